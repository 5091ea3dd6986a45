/*
 * Fetches native ads from a server-to-server endpoint and turns the JSON reply into
 * LibNativeAdInfo objects. handle checks the activity and app ID, captures the user agent, starts
 * the parent's timer and hands the work to a RequestTask thread. That thread calls
 * buildRequestUrl, httpGet and parseAds in that order and reports through sendResult. handle must
 * run first, because buildRequestUrl reads the appId2 and userAgent fields it sets. parseAds also
 * records one "nwid|adid" key per returned item on the shared ads object.
 */
package com.solrelia.module.lib.natives.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.adapters.LibNativeAdapter;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.service.ActService;
import com.solrelia.module.lib.natives.statistics.AdsCount;
import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.natives.util.LibContent;
import com.solrelia.module.lib.natives.util.LibRequestDomain;
import com.solrelia.module.lib.natives.util.LibScreenCalc;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LibNativeS2sAdapter extends LibNativeAdapter {
	
	/**
	 * Set by handle and read by buildRequestUrl on the request thread.
	 */
	protected String userAgent = "";
	
	/**
	 * Filled from getAppID in handle; it becomes the last path segment of the request URL.
	 */
	private String appId2 = "";
	
	public LibNativeS2sAdapter(Ration ration, Activity activity) {
		super(ration, activity);
	}
	
	@Override
	public void handle(int adIndex) {
		// The list is reset on every call, so a failed request leaves an empty list rather than
		// the ads from the previous round.
		infos = new ArrayList<LibNativeAdInfo>();
		// If the activity has been collected, the method returns without calling sendResult and
		// without starting the timer.
		activity = weakReference.get();
		ads.setAdn(adIndex);
		if (activity == null) {
			return;
		}
		appId2 = getAppID();
		// An empty app ID fails the request at once, reporting 0 ads.
		if (TextUtils.isEmpty(appId2)) {
			ads.setAdr(0);
			sendResult(false, ads);
			return;
		}
		// Spaces are stripped because the user agent is placed into the query string without URL
		// encoding.
		userAgent = GetUserInfo.getUserAgent(activity).replaceAll(" ", "");
		startTimer();
		// 开一个线程请求
		new Thread(new RequestTask(this, adIndex)).start();
	}
	
	@Override
	public void finish() {
		
	}
	
	/**
	 * Runs a blocking GET with TIMEOUT_TIME as both the connect and read timeout, and returns the
	 * body decoded as UTF-8. It returns null for a missing entity, an empty body, or a
	 * ClientProtocolException or IOException. A fresh client is built for each call, and its
	 * connection manager is shut down in finally on every path.
	 */
	final String httpGet(String url) {
		HttpClient httpClient = null;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);

			httpClient = new DefaultHttpClient(params);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				String jsonString = EntityUtils.toString(entity, "UTF-8");

				if (TextUtils.isEmpty(jsonString)) {
					L.e("AdsMOGO SDK", getRation().name + " jsonString is null");
					return null;
				}
				return jsonString;
			} else {
				L.e("AdsMOGO SDK", getRation().name + " entity is null");
				return null;
			}
		} catch (ClientProtocolException e) {
			L.e("AdsMOGO SDK", "Caught ClientProtocolException in getAd()", e);
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "Caught IOException in getAd()", e);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	/**
	 * There are 38 placeholders, filled positionally by the String.format call in buildRequestUrl.
	 * A parameter added here must be added at the same position in that argument list. The host
	 * becomes "api2." plus the domain prefix plus "com".
	 */
	private String requestUrlTemplate = "http://api2.%s%s/native/%s/%s/%s?ad_num=%s&mac=%s&imei=%s&anid=%s&imsi=%s&ua=%s&ip=%s&country=%s&carrier=%s&language=%s&make=%s&model=%s&os=%s&osv=%s&connectiontype=%s&devicetype=%s&loc=%s&lac=%s&cellularid=%s&sd=%s&density=%s&sw=%s&sh=%s&orientation=%s&pkg=%s&format=%s&act=%s&cttitle=%s&ctcat=%s&cturl=%s&ctkw=%s&adsize=%s&utdid=%s";

	/**
	 * Builds the full query from device, network, screen and content values. Any exception inside
	 * is caught and logged, and null is returned, which RequestTask treats as a failed request.
	 */
	protected String buildRequestUrl(int adIndex) {
		String mogoRequestUrl = null;
		try {
			String requestTypeStr = getRation().type + "";
			String appId1 = "337";
			String requestAppId2 = appId2;
			// The ad index from handle is sent as the ad_num parameter.
			String adNumber = adIndex + "";
			String androidId = GetUserInfo.getAndroidId(activity);
			String imei = GetUserInfo.getImei(activity);
			String imsi = GetUserInfo.getImsi(activity);
			String macAdress = GetUserInfo.getIDByMAC(activity);
			String ipAdress = GetUserInfo.getIpAddress();
			String country = CountryCode.getCountryCode(activity);
			// Takes the first five characters of the IMSI. An IMSI shorter than five characters
			// makes substring throw, and the outer catch then turns the whole URL into null.
			String carrier = GetUserInfo.getImsi(activity).substring(0, 5);
			String language = GetUserInfo.getLanguage();
			// Only manufacturer and model are URL-encoded here; the other values go into the
			// template as returned.
			String device = urlEncode(Build.MANUFACTURER);
			String model = urlEncode(Build.MODEL);
			String os = "Android";
			String osv = Build.VERSION.RELEASE;
			String connectionType = GetUserInfo.getS2sNetworkType(activity);
			String deviceType = GetUserInfo.isTabletDevice(activity) ? "5" : "2";
			String serViewLocation = "";
			LibNativeConfigData serverConfigData = getLibNativeConfigData();
			if (serverConfigData != null && !TextUtils.isEmpty(serverConfigData.getLatitudeAndlongitude())) {
				String latitudeAndlongitude = serverConfigData.getLatitudeAndlongitude();
				// The stored pair is swapped before sending: "12.5,45.1" becomes "45.1,12.5". A
				// value without a comma leaves loc empty.
				String[] loc = latitudeAndlongitude.split(",");
				if (loc.length > 1) {
					serViewLocation = loc[1] + "," + loc[0];
				}
			}
			String lac = GetUserInfo.getLac(activity);
			String cellularId = GetUserInfo.getCell(activity);
			String sdCardString = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
			String density = LibScreenCalc.getDensity(activity) + "";
			int[] screenWidthAndHeight = LibScreenCalc.getWidthAndHeight(activity);
			String sh = "";
			String sw = "";
			// Index 0 is the width and index 1 the height. An array shorter than two leaves both
			// sw and sh empty.
			if (screenWidthAndHeight.length > 1) {
				sh = screenWidthAndHeight[1] + "";
				sw = screenWidthAndHeight[0] + "";
			}
			String orientation = LibScreenCalc.getScreenIsHorizontal(activity) ? "2" : "1"; // 1:vertical 2:horizontal
			String pkg = GetUserInfo.getPackageName(activity);
			String format = "J"; // J表示JSON原生广告
			String cttitle = LibContent.title;
			String ctcat = LibContent.cat;
			String cturl = LibContent.url;
			String ctkw = LibContent.keywords;
			String adsize = "80";

			Intent intent = new Intent(activity, ActService.class);
			// resolveService returns non-null only when ActService is declared for this package.
			// The resulting boolean is formatted into the act parameter as "true" or "false".
			ResolveInfo resolveService = activity.getPackageManager().resolveService(intent, 0);
			boolean serActLoaded =  resolveService != null;// 广告激活服务的状态
			String utdid = GetUserInfo.getUtdid(activity);
			mogoRequestUrl = String.format(requestUrlTemplate, LibRequestDomain.getDomainPrefix(), "com", requestTypeStr, appId1, requestAppId2, adNumber, macAdress, imei, androidId, imsi,
					userAgent, ipAdress, country, carrier, language, device, model, os, osv, connectionType, deviceType, serViewLocation, 
					lac, cellularId, sdCardString, density, sw, sh, orientation, pkg, format,serActLoaded,cttitle,ctcat,cturl,ctkw,adsize,utdid);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
		}
		return mogoRequestUrl;
	}
	
	/**
	 * Parses the "ads" array item by item. A missing "ads", "adid", "type", "nwid" or "creative"
	 * key, or a missing required field in whichever creative is chosen, throws. That aborts the
	 * whole batch, and RequestTask reports failure.
	 */
	public final List<LibNativeAdInfo> parseAds(String jsonString) throws Exception {
		List<LibNativeAdInfo> adsList = new ArrayList<LibNativeAdInfo>();
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray adsArray = jsonObject.getJSONArray("ads");
		List<String> adIdList = new ArrayList<String>();
		for (int i = 0; i < adsArray.length(); i++) {
			AdsCount countData = new AdsCount();
			// Each item reassigns the inherited adsMogoNativeAdInfo field; after the loop it holds
			// the last item.
			adsMogoNativeAdInfo = new LibNativeAdInfo();
			JSONObject itemJSONObject = adsArray.getJSONObject(i);
			String adid = itemJSONObject.getString("adid");
			int type = itemJSONObject.getInt("type");
			int nwid = itemJSONObject.getInt("nwid");
			String adIdNwid = nwid +"|"+adid;
			 String iurl = null;
			 String rurl = null;
			// "act" and its iurl and rurl are optional; if any is missing, both URLs stay null or
			// keep what was read before the failure.
			try {
				JSONObject actObject = itemJSONObject.getJSONObject("act");
				 iurl = actObject.getString("iurl");
				 rurl = actObject.getString("rurl");
			} catch (Exception e) {
			}
			// The app ID and nid come from the adapter, not the item; the remaining tracking
			// values are per item.
			countData.setAppid(getAppID());
			countData.setNid(getRation().nid);
			countData.setNwid(nwid);
			countData.setType(type);
			countData.setAdsize("80");
			countData.setAdid(adid);
			JSONObject creativeObject = itemJSONObject.getJSONObject("creative");
			String downloadPkg = null;
			int opt = -1;
			// A missing "opt" leaves -1, which routes the item to the default creative below.
			try {
				opt = itemJSONObject.getInt("opt");
			} catch (Exception e) {
			}
			try {
				downloadPkg = creativeObject.getString("pn");
			} catch (Exception e) {
			}
			// The alternate branches apply only when the item names a package in "pn", carries
			// "opt", and that package is already installed on the device.
			boolean isInstall =  AdHelper.isAppInstalled(activity, downloadPkg);
			L.v("AdsMOGO SDK", "isInstalled: " + isInstall);
			if(!TextUtils.isEmpty(downloadPkg) && opt != -1 && isInstall){
				// Any opt value other than 0 or 1 adds no ad for this item, though its "nwid|adid"
				// key is still recorded after the switch.
				switch (opt) {
				case 0:
					// Case 0 replaces the ad entirely with the nested "ad2" object, including its
					// own ids, creative and tracking lists. adIdNwid is updated so the recorded
					// key names ad2, while appid stays from the outer ad.
					JSONObject itemJSONObject2 = itemJSONObject.getJSONObject("ad2");
					adid = itemJSONObject2.getString("adid");
					type = itemJSONObject2.getInt("type");
					nwid = itemJSONObject2.getInt("nwid");
					countData.setNid(getRation().nid);
					countData.setType(type);
					countData.setAdsize("80");
					countData.setNwid(nwid);
					countData.setAdid(adid);
					adIdNwid = nwid+"|"+adid;
					JSONObject creativeObject_ad2 = itemJSONObject2.getJSONObject("creative");
					String title = creativeObject_ad2.getString("title");
					JSONObject iconObject = creativeObject_ad2.getJSONObject("icon");
					JSONObject imageObject = creativeObject_ad2.getJSONObject("image");
					int iconWidth = iconObject.getInt("w");
					int iconHeight = iconObject.getInt("h");
					String iconUrl = iconObject.getString("url");
					String description = creativeObject_ad2.getString("content");
					int widht = imageObject.getInt("w");
					int height = imageObject.getInt("h");
					String pic = imageObject.getString("url");
					double rating = creativeObject_ad2.getDouble("rating");
					int latype = creativeObject_ad2.getInt("latype");
					String link = creativeObject_ad2.getString("link");
					try {
						// Impression and click URL lists are optional. When absent, setImpList and
						// setClickList are not called for this AdsCount.
						JSONArray impList = itemJSONObject2.getJSONArray("impurl");
						ArrayList<String> impArrayList = new ArrayList<String>();
						for (int j = 0; j < impList.length(); j++) {
							impArrayList.add(impList.getString(j));
						}
						countData.setImpList(impArrayList);
					} catch (Exception e) {
					}
					try {
						JSONArray clkList = itemJSONObject2.getJSONArray("clkurl");
						ArrayList<String> clkArrayList = new ArrayList<String>();
						for (int j = 0; j < clkList.length(); j++) {
							clkArrayList.add(clkList.getString(j));
						}
						countData.setClickList(clkArrayList);
					} catch (Exception e) {
					}
					HashMap<String, Object> adsMogoNativeAdInfo_ad2 = new HashMap<String, Object>();
					adsMogoNativeAdInfo_ad2.put("title", title);
					adsMogoNativeAdInfo_ad2.put("description", description);
					adsMogoNativeAdInfo_ad2.put("link", link);
					adsMogoNativeAdInfo_ad2.put("latype", latype);
					adsMogoNativeAdInfo_ad2.put("rating", rating);
					adsMogoNativeAdInfo_ad2.put("icon_url", iconUrl);// 上下文广告图标图片地址
					adsMogoNativeAdInfo_ad2.put("icon_width", iconWidth);
					adsMogoNativeAdInfo_ad2.put("icon_height", iconHeight);
					adsMogoNativeAdInfo_ad2.put("image_url", pic);// 上下文广告图片地址
					adsMogoNativeAdInfo_ad2.put("image_width", widht);
					adsMogoNativeAdInfo_ad2.put("image_height", height);
					adsMogoNativeAdInfo_ad2.put("ration_name", getRation().name);
					adsMogoNativeAdInfo.setContent(adsMogoNativeAdInfo_ad2);
					// The two-argument listener carries no package or URLs, so clicks on this ad
					// only send the click report.
					adsMogoNativeAdInfo.setLibNativeAdapterListener(new AdClickListener(this,countData));
					adsList.add(adsMogoNativeAdInfo);
					break;
				case 1:
					// Case 1 keeps the outer ad's ids and the item's impurl and clkurl lists, but
					// shows the "creative2" content instead of "creative".
					JSONObject creativeObject_creative2 = itemJSONObject.getJSONObject("creative2");
					String titleObject_creative2 = creativeObject_creative2.getString("title");
					JSONObject iconObject_creative2 = creativeObject_creative2.getJSONObject("icon");
					JSONObject imageObject_creative2 = creativeObject_creative2.getJSONObject("image");
					int iconWidth_creative2 = iconObject_creative2.getInt("w");
					int iconHeight_creative2 = iconObject_creative2.getInt("h");
					String iconUrl_creative2 = iconObject_creative2.getString("url");
					String description_creative2 = creativeObject_creative2.getString("content");
					int widht_creative2 = imageObject_creative2.getInt("w");
					int height_creative2 = imageObject_creative2.getInt("h");
					String pic_creative2 = imageObject_creative2.getString("url");
					double rating_creative2 = creativeObject_creative2.getDouble("rating");
					int latype_creative2 = creativeObject_creative2.getInt("latype");
					String link_creative2 = creativeObject_creative2.getString("link");
					HashMap<String, Object> adsMogoNativeAdInfo_creative2 = new HashMap<String, Object>();
					adsMogoNativeAdInfo_creative2.put("title", titleObject_creative2);
					adsMogoNativeAdInfo_creative2.put("description", description_creative2);
					adsMogoNativeAdInfo_creative2.put("link", link_creative2);
					adsMogoNativeAdInfo_creative2.put("latype", latype_creative2);
					adsMogoNativeAdInfo_creative2.put("rating", rating_creative2);
					adsMogoNativeAdInfo_creative2.put("icon_url", iconUrl_creative2);// 上下文广告图标图片地址
					adsMogoNativeAdInfo_creative2.put("icon_width", iconWidth_creative2);
					adsMogoNativeAdInfo_creative2.put("icon_height", iconHeight_creative2);
					adsMogoNativeAdInfo_creative2.put("image_url", pic_creative2);// 上下文广告图片地址
					adsMogoNativeAdInfo_creative2.put("image_width", widht_creative2);
					adsMogoNativeAdInfo_creative2.put("image_height", height_creative2);
					adsMogoNativeAdInfo_creative2.put("ration_name", getRation().name);
					// 影响展示上报的列表
					try {
						JSONArray impList = itemJSONObject.getJSONArray("impurl");
						ArrayList<String> impArrayList = new ArrayList<String>();
						for (int j = 0; j < impList.length(); j++) {
							impArrayList.add(impList.getString(j));
						}
						countData.setImpList(impArrayList);
					} catch (Exception e) {
					}
					// 影响点击上报的列表
					try {
						JSONArray clkList = itemJSONObject.getJSONArray("clkurl");
						ArrayList<String> clkArrayList = new ArrayList<String>();
						for (int j = 0; j < clkList.length(); j++) {
							clkArrayList.add(clkList.getString(j));
						}
						countData.setClickList(clkArrayList);
					} catch (Exception e) {
					}
					adsMogoNativeAdInfo.setContent(adsMogoNativeAdInfo_creative2);
					adsMogoNativeAdInfo.setLibNativeAdapterListener(new AdClickListener(this,countData));
					adsList.add(adsMogoNativeAdInfo);
					break;
				}	
			}else{
				String title = creativeObject.getString("title");
				JSONObject iconObject = creativeObject.getJSONObject("icon");
				JSONObject imageObject = creativeObject.getJSONObject("image");
				int iconWidth = iconObject.getInt("w");
				int iconHeight = iconObject.getInt("h");
				String iconUrl = iconObject.getString("url");
				String description = creativeObject.getString("content");
				int widht = imageObject.getInt("w");
				int height = imageObject.getInt("h");
				String pic = imageObject.getString("url");
				double rating = creativeObject.getDouble("rating");
				int latype = creativeObject.getInt("latype");
				String link = creativeObject.getString("link");
				try {
					JSONArray impList = itemJSONObject.getJSONArray("impurl");
					ArrayList<String> impArrayList = new ArrayList<String>();
					for (int j = 0; j < impList.length(); j++) {
						impArrayList.add(impList.getString(j));
					}
					countData.setImpList(impArrayList);
				} catch (Exception e) {
				}
				try {
					JSONArray clkList = itemJSONObject.getJSONArray("clkurl");
					ArrayList<String> clkArrayList = new ArrayList<String>();
					for (int j = 0; j < clkList.length(); j++) {
						clkArrayList.add(clkList.getString(j));
					}
					countData.setClickList(clkArrayList);
				} catch (Exception e) {
				}
				HashMap<String, Object> adsMogoNativeAdInfo_creative = new HashMap<String, Object>();
				adsMogoNativeAdInfo_creative.put("title", title);
				adsMogoNativeAdInfo_creative.put("description", description);
				adsMogoNativeAdInfo_creative.put("link", link);
				adsMogoNativeAdInfo_creative.put("latype", latype);
				adsMogoNativeAdInfo_creative.put("rating", rating);
				adsMogoNativeAdInfo_creative.put("icon_url", iconUrl);
				adsMogoNativeAdInfo_creative.put("icon_width", iconWidth);
				adsMogoNativeAdInfo_creative.put("icon_height", iconHeight);
				adsMogoNativeAdInfo_creative.put("image_url", pic);
				adsMogoNativeAdInfo_creative.put("image_width", widht);
				adsMogoNativeAdInfo_creative.put("image_height", height);
				adsMogoNativeAdInfo_creative.put("ration_name", getRation().name);
				adsMogoNativeAdInfo.setContent(adsMogoNativeAdInfo_creative);
				// Only the default path passes latype as the listener's option. An ad with latype
				// 2, a "pn" package that is not installed, and an iurl therefore starts ActService
				// on click, given GET_TASKS.
				adsMogoNativeAdInfo.setLibNativeAdapterListener(new AdClickListener(this,countData,latype,downloadPkg,iurl,rurl));
				adsList.add(adsMogoNativeAdInfo);
			}
			// One key is added per array item, whichever branch ran, so the key list can be longer
			// than the returned ad list.
			adIdList.add(adIdNwid);  // "nwid|adid"
		}
		ads.setAds(adIdList);
		return adsList;
	}
	
	/**
	 * UTF-8 is a required charset on every Java platform, so the fallback that returns the raw
	 * content is not reached in practice.
	 */
	protected static String urlEncode(String content) {
		try {
			return URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return content;
		}
	}
	
}
