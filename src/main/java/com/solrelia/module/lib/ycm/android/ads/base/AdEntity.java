/*
 * Serializable bean for one ad. It stores its fields as strings: type, click URL, guid, the ad
 * ids, a confirm rectangle, lat, lng and the other values named below. It also holds a map of
 * AdTrack entries by string key and a list of AdMaterial items. There is no logic here, and every
 * field is set and read through plain getters and setters. All string fields start null except
 * ispad, which starts as the empty string. isOpenSys starts false.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdEntity implements Serializable {

	private String type;
	private String clickUrl;
	private String rt;
	private String guid;
	private String adMid;
	private String adCid;
	/**
	 * The confirm rectangle is stored as four strings, so any caller needing numbers must parse
	 * them and handle null or badly formed values.
	 */
	private String confirmX;
	private String confirmY;
	private String confirmWidth;
	private String confirmHeight;
	/**
	 * Null until setTrackList is called; the getter returns this same map object, so changes made
	 * through it change the entity.
	 */
	private HashMap<String, AdTrack> trackList;
	/**
	 * Null until set; getMaterialList hands back the stored list itself rather than a copy.
	 */
	private ArrayList<AdMaterial> materialList;
	/**
	 * Kept here as a String, whereas AdInitData holds its needReset as a boolean.
	 */
	private String needReset;
	/**
	 * Defaults to false when the setter is never called.
	 */
	private boolean isOpenSys = false;
	private String mpp;
	private String lat;
	private String lng;
	private String dst;
	private String aid;
	/**
	 * The only string field with a non-null default, so getIspad returns the empty string rather
	 * than null until it is set.
	 */
	private String ispad="";
	
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAdMid() {
		return adMid;
	}

	public void setAdMid(String adMid) {
		this.adMid = adMid;
	}

	public String getAdCid() {
		return adCid;
	}

	public void setAdCid(String adCid) {
		this.adCid = adCid;
	}

	public String getConfirmX() {
		return confirmX;
	}

	public void setConfirmX(String confirmX) {
		this.confirmX = confirmX;
	}

	public String getConfirmY() {
		return confirmY;
	}

	public void setConfirmY(String confirmY) {
		this.confirmY = confirmY;
	}

	public String getConfirmWidth() {
		return confirmWidth;
	}

	public void setConfirmWidth(String confirmWidth) {
		this.confirmWidth = confirmWidth;
	}

	public String getConfirmHeight() {
		return confirmHeight;
	}

	public void setConfirmHeight(String confirmHeight) {
		this.confirmHeight = confirmHeight;
	}

	/**
	 * Returns the live map, or null if it was never set.
	 */
	public HashMap<String, AdTrack> getTrackList() {
		return trackList;
	}

	public void setTrackList(HashMap<String, AdTrack> trackList) {
		this.trackList = trackList;
	}

	public ArrayList<AdMaterial> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(ArrayList<AdMaterial> materialList) {
		this.materialList = materialList;
	}

	public String getNeedReset() {
		return needReset;
	}

	public void setNeedReset(String needReset) {
		this.needReset = needReset;
	}

	public boolean isOpenSys() {
		return isOpenSys;
	}

	/**
	 * The setter is named setOpenSys while the getter is isOpenSys, both for the isOpenSys field.
	 */
	public void setOpenSys(boolean isOpenSys) {
		this.isOpenSys = isOpenSys;
	}

	public String getMpp() {
		return mpp;
	}

	public void setMpp(String mpp) {
		this.mpp = mpp;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDst() {
		return dst;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getIspad() {
		return ispad;
	}

	public void setIspad(String ispad) {
		this.ispad = ispad;
	}
	
	
}
