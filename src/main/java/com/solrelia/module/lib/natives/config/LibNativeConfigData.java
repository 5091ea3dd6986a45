/*
 * Holds one parsed native configuration: an Extra block, a list of Ration entries, a browser list,
 * a country code and location text. The constructor creates an empty Extra and ration list, so
 * getExtra and getRationList return non-null values until a setter replaces them. browserList,
 * cityName and latitudeAndlongitude start null, and countryCode starts empty. ConfigLoader reads
 * getExtra().timestamp from it.
 */
package com.solrelia.module.lib.natives.config;

import com.solrelia.module.lib.natives.model.Extra;
import com.solrelia.module.lib.natives.model.Ration;

import java.util.ArrayList;
import java.util.List;

public class LibNativeConfigData {

	private Extra extra = null;
	private ArrayList<Ration> rationList = null;
	private List<String> browserList = null;
	private String countryCode = "";
	private String cityName;
	private String latitudeAndlongitude;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLatitudeAndlongitude() {
		return latitudeAndlongitude;
	}

	public void setLatitudeAndlongitude(String latitudeAndlongitude) {
		this.latitudeAndlongitude = latitudeAndlongitude;
	}

	public LibNativeConfigData() {
		extra = new Extra();
		rationList = new ArrayList<Ration>();
	}

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public ArrayList<Ration> getRationList() {
		return rationList;
	}

	public void setRationList(ArrayList<Ration> rationlist) {
		this.rationList = rationlist;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countrycode) {
		this.countryCode = countrycode;
	}

	public List<String> getBrowserList() {
		return browserList;
	}

	public void setBrowserList(List<String> browserList) {
		this.browserList = browserList;
	}
}
