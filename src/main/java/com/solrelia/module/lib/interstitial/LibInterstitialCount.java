/*
 * Holds the fields of one statistics report: device identifiers, app id, channel, ad type, the URL
 * type that LibInterstitialCountService switches on, the network map, the ad being shown, and the
 * third-party impression and click URLs. The Context constructor reads the device identifiers and
 * starts an empty network map. clone gives a separate object whose scalar fields can be changed
 * without touching the original.
 */
package com.solrelia.module.lib.interstitial;

import android.content.Context;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 插屏统计相关
 */
public class LibInterstitialCount{

	/**
	 * When non-empty, this replaces the default third-level domain, but only for request (1) and
	 * blank (2) reports. Shown-ad reports take their domain from showRation instead.
	 */
	private String thirdDomain;
	private String appId;
	private String channel;
	private String uuid;
	private String mac;
	private String imei;
	private String androidId;
	/**
	 * 广告网络类型、标识
	 */
	private LinkedHashMap<String, String> nidAndType;
	/**
	 * 当前展示的广告平台
	 */
	private Ration showRation;
	/**
	 * 广告类型
	 */
	private int adType;
	/**
	 * 版本号
	 */
	private int  version;
	/**
	 * 统计域名类型( 1、请求地址 ； 2、空白请求地址;  3、循环展示地址   4、展示地址  5、点击地址 )
	 */
	private int urlType ;
	/**
	 * 第三方展示地址
	 */
	private List<String> impList;
	/**
	 * 第三方点击地址
	 */
	private List<String> clickList;

	
	public String getThirdDomain() {
 		return thirdDomain;
 	}

	public void setThirdDomain(String thirdDomain) {
 		this.thirdDomain = thirdDomain;
 	}

	public String getAid() {
		return appId;
	}

	public void setAid(String appId) {
		this.appId = appId;
	}

	public String getCn() {
		return channel;
	}

	public void setCn(String channel) {
		this.channel = channel;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getAdtype() {
		return adType;
	}

	public void setAdtype(int adType) {
		this.adType = adType;
	}
	
	public int getV() {
		return version;
	}

	public void setV(int version) {
		this.version = version;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	
	public LinkedHashMap<String, String> getNidAndType() {
		return nidAndType;
	}

	public void setNidAndType(LinkedHashMap<String, String> nidAndType) {
		this.nidAndType = nidAndType;
	}
	

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	
	/**
	 * 返回当前展示的广告平台
	 */
	public Ration getShowRation() {
		return showRation;
	}

	public void setShowRation(Ration showRation) {
		this.showRation = showRation;
	}
	
	public List<String> getImpList() {
		return impList;
	}

	public void setImpList(List<String> impList) {
		this.impList = impList;
	}

	public List<String> getClickList() {
		return clickList;
	}

	public void setClickList(List<String> clickList) {
		this.clickList = clickList;
	}

	
	/**
	 * Each identifier is read once from GetUserInfo at construction and never refreshed.
	 */
	public LibInterstitialCount(Context context){
  		this.uuid = GetUserInfo.getDeviceID(context);
  		this.mac = GetUserInfo.getIDByMAC(context);
		// Colons are stripped, so "aa:bb:cc" is sent as "aabbcc".
		this.mac = this.mac.replace(":", "");
  		this.imei = GetUserInfo.getImei(context);
  		this.androidId = GetUserInfo.getAndroidId(context);
  		// buildUrl writes "337" into every path itself and does not read this field.
  		this.version = 337;  //写死
 		this.nidAndType = new LinkedHashMap<String, String>();
	}

	/**
	 * Leaves every field null, including nidAndType. clone fills the fields in afterwards. Used
	 * alone, it makes buildUrl fail inside its try for types 1 and 2, and nothing is sent.
	 */
	public LibInterstitialCount(){
	}

	/**
	 * The copy shares the same nidAndType map and Ration object with the original, so changes to
	 * either show in both. impList and clickList are not copied and stay null, so the copy sends
	 * no third-party URLs until they are set.
	 */
	@Override
	public LibInterstitialCount clone(){
		LibInterstitialCount _loC = new LibInterstitialCount();
		_loC.setAdtype(this.adType);
		_loC.setNidAndType(this.nidAndType);
		_loC.setAid(this.appId);
		_loC.setCn(this.channel);
		_loC.setUuid(this.uuid);
		_loC.setV(this.version);
		_loC.setUrlType(this.urlType);
		_loC.setMac(this.mac);
		_loC.setImei(this.imei);
		_loC.setAndroidId(this.androidId);
		_loC.setThirdDomain(this.thirdDomain);
 		_loC.setShowRation(this.getShowRation());
		return _loC;
	}

}
