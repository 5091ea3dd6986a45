/*
 * Serializable record of one tracking event type and its list of URLs; AdParse builds one per
 * "tracking" entry, keyed by its "et" value. The list is stored as passed, not copied.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;

public class AdTrack implements Serializable {
	//监测事件类型
	private String type;
	//监测url地址
	private ArrayList<String> trackUrlList;
	public AdTrack(String type,ArrayList<String> trackUrlList)
	{
		this.type = type;
		this.trackUrlList = trackUrlList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<String> getTrackUrlList() {
		return trackUrlList;
	}
	public void setTrackUrlList(ArrayList<String> trackUrlList) {
		this.trackUrlList = trackUrlList;
	}
	
}
