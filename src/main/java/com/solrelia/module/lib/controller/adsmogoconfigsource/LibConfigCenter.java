/*
 * Mutable settings for one ad placement, read by the config sources and tasks in this package,
 * together with two static Hashtable caches shared by the whole process. The ad type is the main
 * switch. Type 32 skips the network check and uses the splash timer path, 128 selects the
 * fullscreen section of the offline file, and 2, 128 and 16 trigger the JS download. Express mode
 * chooses which source chain is built. adsMogoConfigDataList collects the configurations that the
 * sources load.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import com.solrelia.module.lib.model.LibConfigDataList;
import com.solrelia.module.lib.util.LibType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LibConfigCenter {
	private String appid;
	private ViewGroup view;
	private int adType;
	private int width;
	private int height;
	private int pngSize;
	/**
	 * Starts at 1 until a setter changes it.
	 */
	private int adps = 1;
	private ViewGroup customView;
	
	private boolean manualRefresh;

	public ViewGroup getCustomView() {
		return customView;
	}

	public void setCustomView(ViewGroup customView) {
		this.customView = customView;
	}

	/**
	 * OfflineConfigSource keys entries by appid + adType + countryCode, so "abc", 128 and "cn"
	 * give "abc128cn". Hashtable synchronizes each call, so separate threads can put and get
	 * without extra locking.
	 */
	public static Hashtable<String, LibConfigData> configCache = new Hashtable<String,LibConfigData>();
	public static Hashtable<String,LibConfigData> configCacheAlt = new Hashtable<String,LibConfigData>();
	/**
	 * 是否第三方js上报
	 */
	private boolean jsCount = false;
	/**
	 * 获取的第三方js上报字符串
	 */
	private List<String> mogoJs = new ArrayList<String>();
	
	/**
	 * Filled by RefreshConfigTask with downloaded script bodies. It is set to an empty list when
	 * any one script fails.
	 */
	public List<String> getMogo_js() {
		return mogoJs;
	}

	public void setMogo_js(List<String> mogoJs) {
		this.mogoJs = mogoJs;
	}
	public boolean getIsJsCount() {
		return jsCount;
	}

	public void setIsJsCount(boolean jsCount) {
		this.jsCount = jsCount;
	}

	/**
	 * 国别
	 */
	private String countryCode;
	/**
	 * 经纬度
	 */
	private String latitudeAndlongitude;
	/**
	 * 是否联网成功
	 */
	private boolean sendDataed = false;
	/**
	 * 定位信息
	 */
	private Location mogoLocation;
	
	private int adSize;
	
	/**
	 * 是否旋转自定义广告
	 */
	private boolean rotateDefinedAd = false;
	/**
	 * When true, RefreshConfigTask builds the Fast ram/rom/service chain; otherwise it builds the
	 * Normal one.
	 */
	private boolean expressMode;
	/**
	 * 是否显示遮罩
	 */
	private boolean showMask = true;
	private LibType libType;
	/**
	 * The config list is created here, so it is non-null after construction unless the public
	 * field is reassigned.
	 */
	public LibConfigCenter() {
		adsMogoConfigDataList = new LibConfigDataList();
	}
	
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	/**
     * 广告配置列表
     */
    public LibConfigDataList adsMogoConfigDataList;
	
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		// The id is lower-cased and trimmed, so " AbC " is stored as "abc"; a null id is stored as
		// null.
		if(appid != null)
			appid = appid.toLowerCase().trim();
		this.appid = appid;
	}

	public ViewGroup getView() {
		return view;
	}


	public void setView(ViewGroup view) {
		this.view = view;
	}

	

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isRotate_DEFINED_AD() {
		return rotateDefinedAd;
	}

	public void setRotate_DEFINED_AD(boolean rotate_DEFINED_AD) {
		this.rotateDefinedAd = rotate_DEFINED_AD;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}



	private String cityName;

	/**
	 * 获取express模式
	 */
	public boolean isExpressMode() {
		return expressMode;
	}

	/**
	 * 设置express模式
	 */
	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}

	public String getLatitudeAndlongitude() {
		return latitudeAndlongitude;
	}

	public void setLatitudeAndlongitude(String latitudeAndlongitude) {
		this.latitudeAndlongitude = latitudeAndlongitude;
	}

	public int getPngSize() {
		return pngSize;
	}

	public void setPngSize(int pngSize) {
		this.pngSize = pngSize;
	}

	public boolean isSendDataed() {
		return sendDataed;
	}

	public void setSendDataed(boolean sendDataed) {
		this.sendDataed = sendDataed;
	}

	public Location getMogoLocation() {
		return mogoLocation;
	}

	public void setMogoLocation(Location mogoLocation) {
		this.mogoLocation = mogoLocation;
	}

	public int getAdSize() {
		return adSize;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public boolean isManualRefresh() {
		return manualRefresh;
	}

	public void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}

	public int getAdps() {
		return adps;
	}

	public void setAdps(int adps) {
		this.adps = adps;
	}

	public boolean isShowMask() {
		return showMask;
	}

	public void setShowMask(boolean showMask) {
		this.showMask = showMask;
	}

	public LibType getLibType() {
		return libType;
	}

	public void setLibType(LibType libType) {
		this.libType = libType;
	}
}
