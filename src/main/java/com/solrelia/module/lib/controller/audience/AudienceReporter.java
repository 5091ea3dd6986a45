package com.solrelia.module.lib.controller.audience;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibUtilTool;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

public final class AudienceReporter {
	private LibConfigCenter configData;
	private Context context;

	public AudienceReporter(LibConfigInterface configInterface) {
		this.configData = configInterface.getLibConfigCenter();
		this.context = configInterface.getActivityReference().get();
	}

	public final void sendAudience() {
		L.d_developer(ADMOGO, "sendAudiance start");

		String appId = this.configData.getAppid();
		// 每小时最多发送一次
		int checkValue = LibUtilTool.checkUpdateMark(
				this.context, appId);

		boolean isGetLocal = false;
		if (this.configData.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn == 1) {
			isGetLocal = true;
		}

		// Store the last known location and, when allowed, geocode it into country and city
		if (isGetLocal) {
			try {
				String latitudeAndlongitude = "";

				LocationManager location = (LocationManager) this.context
						.getSystemService("location");

				Location currentLocation = location
						.getLastKnownLocation("gps");
				if (currentLocation == null) {
					currentLocation = location
							.getLastKnownLocation("network");
				}

				if (currentLocation == null) {
					L.w(ADMOGO, "location is null");
				} else {
					latitudeAndlongitude = currentLocation.getLatitude() + ","
							+ currentLocation.getLongitude();

					L.i(ADMOGO, "Location success latitudeAndlongitude-->"
							+ latitudeAndlongitude);

					this.configData
							.setLatitudeAndlongitude(latitudeAndlongitude);
					if (checkValue != 0) {
						String googleGeoUrl = "https://maps.google.com/maps/api/geocode/json?latlng="
								+ latitudeAndlongitude
								+ "&sensor=false&language=zh-cn";

						LibNetWorkHelper mHttpClient = new LibNetWorkHelper(
								5000);

						String configFront = mHttpClient
								.getContentByGetType(googleGeoUrl);
						if (TextUtils.isEmpty(configFront)) {
							L.e(ADMOGO, "geocode fail");
						} else {
							String cityCode = parseCountryCode(configFront);
							if (!TextUtils.isEmpty(cityCode)) {
								this.configData.setCountryCode(cityCode);
							}
							String cityName = parseCityName(configFront);
							if (!TextUtils.isEmpty(cityName)) {
								this.configData.setCityName(cityName);
							}
						}
					}
				}
			} catch (Exception e) {
				L.w(ADMOGO, "startLocationAndGeocode is Exception",
						e);
			}
		}

		List<String> temp = LibRequestDomain.getThirdDomains();
		int count = temp.size();
		String domain = LibRequestDomain.getThirdDomains().get(new Random().nextInt(
				count));

		String first = LibRequestDomain.getSecondDomain();

		String uuid = GetUserInfo.getDeviceID(this.context);
		String packageName = GetUserInfo.getPackageName(this.context);
		String version = GetUserInfo.getVersionName(this.context);
		String versionCode = String.valueOf(GetUserInfo.getVersionCode(this.context));

		String networkType = GetUserInfo.getNetworkType(this.context);
		String operators = GetUserInfo.getOperators(this.context);

		String osPlatform = URLEncoder.encode(Build.VERSION.RELEASE);
		String deviceName = URLEncoder.encode(Build.MODEL);
		String screenSize = GetUserInfo.getScreenSize(this.context);

		GetUserInfo.GetxCxPxUxIxnxfxox();
		String residualCapacity = GetUserInfo.getMemoryInfo(this.context);

		String countryCode = this.configData.getCountryCode();
		if (this.configData.getCityName() != null) {
			this.configData.getCityName();
		}
		if (this.configData.getLatitudeAndlongitude() != null) {
			this.configData.getLatitudeAndlongitude();
		}

		String urlAudiance = "http://cfg."
				+ first
				+ domain
				+ "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s&ra=%s&cn=%s&utdid=%s";

		if (checkValue != 0) {
			String audianceUrl = String.format(urlAudiance, new Object[] { appId,
					uuid, "1.6.3", packageName, version, versionCode,
					networkType, operators, osPlatform, deviceName,
					screenSize, residualCapacity, countryCode,
					GetUserInfo.getUtdid(this.context) });
			LibNetWorkHelper httpClient = new LibNetWorkHelper();

			L.d(ADMOGO, audianceUrl);

			int status = httpClient.getStatusCodeByGetType(audianceUrl);
			L.d_developer(ADMOGO, "sendAudiance finish status code-->"
					+ status);
		} else {
			L.d_developer(ADMOGO, "Do not send audianceUrl");
		}
	}

	private static String parseCountryCode(String configFront) {
		String cityCode = "";

		String countryCode = "";
		try {
			JSONObject json = new JSONObject(configFront);
			JSONArray resultArray = json.getJSONArray("results");

			JSONObject resp = resultArray.getJSONObject(0);

			JSONArray addressComponents = resp
					.getJSONArray("address_components");

			for (int i = 0; i < addressComponents.length(); i++) {
				JSONObject component = addressComponents.getJSONObject(i);
				JSONArray addressTypes = component.getJSONArray("types");
				if (addressTypes.length() > 1) {
					String type = addressTypes.getString(1);
					if (type.equals("political")) {
						countryCode = component.getString("short_name");
					}
				}

			}

		} catch (JSONException e) {
			L.e(ADMOGO, "Caught JSONException in parseCityJsonString()", e);
			return cityCode;
		}

		if (TextUtils.isEmpty(countryCode)) {
			return cityCode;
		}
		cityCode = countryCode.toLowerCase();
		return cityCode;
	}

	private static String parseCityName(String configFront) {
		String cityName = "";
		String cityCode = "";
		String countryCode = "";
		try {
			JSONObject json = new JSONObject(configFront);
			JSONArray resultArray = json.getJSONArray("results");

			JSONObject resp = resultArray.getJSONObject(0);

			JSONArray addressComponents = resp
					.getJSONArray("address_components");

			for (int i = 0; i < addressComponents.length(); i++) {
				JSONObject component = addressComponents.getJSONObject(i);
				JSONArray addressTypes = component.getJSONArray("types");
				String type = addressTypes.getString(0);

				if (type.equals("locality")) {
					cityCode = component.getString("long_name");
				} else if (type.equals("administrative_area_level_1")) {
					countryCode = component.getString("long_name");
				}

			}

		} catch (JSONException e) {
			L.e(ADMOGO, "Caught JSONException in parseCityJsonString()", e);
			return cityName;
		}

		if ((!TextUtils.isEmpty(cityCode)) && (!TextUtils.isEmpty(countryCode))) {
			cityName = countryCode + "," + cityCode;
		}
		return cityName;
	}
}
