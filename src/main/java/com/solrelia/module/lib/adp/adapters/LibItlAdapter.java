/*
 * Requests one server-to-server interstitial ad, prepares it and shows it. handle() collects
 * configuration and the host activity, then a worker thread posts device and app parameters,
 * parses the XML reply into adInfo, and either passes a list of network rations to
 * S2sInterstitialCore or builds a WebView for the ad's URL or HTML on the config handler's thread.
 * showInterstitialAd() later presents what was prepared: the pop-up dialog, a rich-media helper, a
 * video activity for video type 8, or a sized full-screen dialog. handleClick() routes each click
 * by the ad's la_type. The fields adInfo, webView, networkHandler, adPop and screenHorizontal
 * carry state between these stages, so parsing must finish before showView() or
 * showInterstitialAd() read them.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.interstitial.InterstitialDialog;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.interstitial.SendCountManager;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.model.obj.S2sAdInfo;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibContent;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.RepeatCheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibItlAdapter extends LibAdapter {
	Activity hostActivity;
	AdConfigHelper adConfigHelper;
	WebView webView;
	S2sInterstitialCore networkHandler;
	/**
	 * Set to true by parseS2sXml as soon as an ad_pop element appears; from then on showView() and
	 * showInterstitialAd() use the InterstitialDialog path instead of a WebView.
	 */
	boolean adPop = false;
	InterstitialDialog interstitialDialog;
	ShowFullScreenDialog fullScreenDialog;
	private double density;
	private String userAgent = "";
	S2sAdInfo adInfo;
	/**
	 * -1 until showView() runs. It becomes 1 when the ad HTML contains the load-action URL, and 0
	 * for URL ads, HTML ads without it, and rich-media ads that reference mraid.js.
	 */
	int jsLoadState = -1;
	int jsCount = 0;
	LibConfigCenter configCenter;
	/**
	 * Starts as the config extra's ach value. showInterstitialAd() replaces it with the ad's own
	 * ach times 1000 when that is nonzero. Each dialog path starts the countdown thread only when
	 * the value is nonzero.
	 */
	private int countdownMillis = 0;
	/**
	 * Read from the config extra's ib value in handle() and passed unchanged to
	 * ShowFullScreenDialog.
	 */
	private int layoutMode = 1;
	RelativeLayout loadingLayout;
	LibConfigInterface configInterface;
	/**
	 * The ration's nid and type as they were at construction. parseS2sXml may overwrite both on
	 * the shared ration, and sendInterstitialRequestResult(false) restores them so a failed
	 * request leaves the ration unchanged.
	 */
	private String originalNid = "";
	private int originalType = 0;
	/**
	 * Script bodies chosen by prepareJs, from the ad's jsurl list or from the config center.
	 * handshake() runs each of them in the WebView, so it depends on prepareJs having set this
	 * list first.
	 */
	private List<String> jsScripts = null;
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the adapter.
	 * showApiAd posts message 1 to it from the worker thread so that the success for a video ad is
	 * reported on this thread.
	 */
	private Handler messageHandler = new Handler(new MessageHandlerCallback());

	/**
	 * Saves the ration's nid and type before any reply can change them.
	 */
	public LibItlAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		originalNid = ration.nid;
		originalType = ration.type;
		L.d("Acme SDK", "start LibItlAdapter");
	}

	/**
	 * Does nothing. AdRequestRunnable calls it for reply status 2, so that status ends the request
	 * without any result being reported from this class.
	 */
	@Override
	public void finish() {

	}

	/**
	 * Entry point for a request. It checks the config interface, reads the countdown and layout
	 * values, resolves the host activity and density, starts the request timer, reads the default
	 * user agent, and then moves the network work to AdRequestRunnable on a new thread.
	 */
	@Override
	public void handle() {
		try {
			configInterface = adsMogoConfigInterfaceReference.get();
			// Without a config interface there is nothing to report to, so the request fails at
			// once.
			if (configInterface == null) {
				sendInterstitialRequestResult(false);
				return;
			}
		} catch (Exception e) {
			L.e("Acme SDK", " s2sInterstitial extra is null:" + e);
		}
		// Any exception while reading the current config data fails the request. A null extra only
		// skips the read and keeps the default countdown of 0 and layout mode of 1.
		try {
			Extra tmpExtra = adsMogoConfigInterfaceReference.get().getLibConfigCenter().adsMogoConfigDataList
					.getCurConfigData().getExtra();
			if (tmpExtra != null) {
				countdownMillis = tmpExtra.ach;
				layoutMode = tmpExtra.ib;
			} else {
				L.e("Acme SDK", " s2sInterstitial extra is null");
			}
		} catch (Exception e) {
			L.e("Acme SDK", " s2sInterstitial extra is null:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		try {
			configCenter = adsMogoConfigInterfaceReference.get().getLibConfigCenter();
		} catch (Exception e) {
			configCenter = null;
		}

		// A missing activity reference or a collected activity ends the method before the timer
		// starts, so nothing is reported for this request.
		WeakReference<Activity> weakContext = adsMogoConfigInterfaceReference.get().getActivityReference();
		if (weakContext == null)
			return;
		hostActivity = weakContext.get();
		if (hostActivity == null)
			return;
		density = LibScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
		
		// The timer allows 15000 more than TIMEOUT_TIME, the value requestAdHtml uses for both its
		// connect and read timeouts, so the HTTP call and the parse can finish before the timer
		// fires.
		startTimer(TIMEOUT_TIME + 15000);
		try {
			// A temporary WebView is created only to read the platform's default user-agent
			// string, which buildS2sParams sends as P11. It is destroyed at once, and on failure
			// the user agent stays empty.
			Context currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
			WebView view = new WebView(currentActivity);
			WebSettings webSettings = view.getSettings();
			userAgent = webSettings.getUserAgentString();
			view.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The HTTP request, the XML parse and any script downloads run on this thread so that
			// the calling thread is never blocked.
			new Thread(new AdRequestRunnable()).start();

		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}

	}

	/**
	 * Worker that performs the request. It builds the URL first, because getRequestUrl sets appid,
	 * which requestAdHtml needs for the signature. It then posts, parses and branches on the
	 * reply's status element.
	 */
	final class AdRequestRunnable implements Runnable {
		public void run() {
			String httpResources = null;
			String requestUrl = getRequestUrl();
			httpResources = requestAdHtml(requestUrl);
			// A null or empty body, meaning a non-200 status, a network error or an empty reply,
			// fails the request.
			if (TextUtils.isEmpty(httpResources)) {
				sendInterstitialRequestResult(false);
				return;
			}

			// Parse exceptions are swallowed here, so adInfo keeps its previous value, which is
			// null on a first request, and the null check below reports the failure.
			try {
				adInfo = parseS2sXml(httpResources);
			} catch (Exception e) {
			}
			if (adInfo != null) {
				// Status 0 shows the ad, 1 fails the request, 2 calls finish(), and any other
				// value goes to showSdkAd() without loading scripts.
				switch (adInfo.getStatus()) {
				case 0:
					// When no networks are listed, the tracking scripts are loaded on this worker
					// thread before showing. Otherwise onCoreFinished() makes the same
					// prepareJs-then-showApiAd pair of calls later.
					if (adInfo.getNetworks() == null || adInfo.getNetworks().size() <= 0) {
						prepareJs();
					}
					showSdkAd();
					break;
				case 1:
					sendInterstitialRequestResult(false);
					break;
				case 2:
					finish();
					break;
				default:
					showSdkAd();
				}
			} else {
				sendInterstitialRequestResult(false);
			}

		}
	}

	/**
	 * Final step for an ad served directly. Video type 8 is reported ready through messageHandler
	 * without building a view. Any other type reads the size hint and posts ShowAdRunnable so the
	 * WebView is built on the config interface handler's thread.
	 */
	final void showApiAd() {
		L.i("Acme SDK", "s2sShowApiAd");
		// Clearing the network list makes a video ad play only from this reply, and isVideo = 1
		// marks the shared ration as a video ration.
		if (adInfo != null && adInfo.getVideoType() == 8) {
			if (adInfo.getNetworks() != null) {
				adInfo.setNetworks(null);
			}
			getRation().isVideo = 1;
			Message msg = new Message();
			msg.what = 1;
			messageHandler.sendMessage(msg);
		} else {
			getRation().isVideo = 0;
			int imgW = 320;
			int imgH = 400;
			// wh holds "width,height". For example "300,250" gives 300 by 250, "abc,250" falls
			// back to 320 by 400 through the catch, and "300" has only one part and keeps the 320
			// by 400 defaults.
			if (!TextUtils.isEmpty(adInfo.getWh())) {
				String[] s = adInfo.getWh().split(",");
				if (s != null && s.length > 1) {
					try {
						imgW = Integer.parseInt(s[0].toString());
						imgH = Integer.parseInt(s[1].toString());
					} catch (Exception e) {
						imgW = 320;
						imgH = 400;
					}
				}
			}
			density = LibScreenCalc
					.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
			LibScreenCalc.convertToScreenPixels(imgW, density);
			LibScreenCalc.convertToScreenPixels(imgH, density);

			// Without the config interface's handler the view is never built and no result is
			// reported here, so the request ends only when the timer fires.
			Handler handler = adsMogoConfigInterfaceReference.get().getHandler();
			if (handler == null)
				return;
			handler.post(new ShowAdRunnable());
		}

	}

	/**
	 * Posts the form-encoded parameters to the request URL with two headers and returns the body
	 * text only for HTTP 200. Any other status or any exception returns null. The finally block
	 * shuts down the connection manager on every path.
	 */
	final String requestAdHtml(String requestUrl) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost request = new HttpPost(requestUrl);
		request.setHeader("AuthKey", "YOUR_AUTH_KEY");

		// buildS2sParams has to run before the signature is computed, because it assigns the
		// rationKey and mac fields used next.
		ArrayList<NameValuePair> pairs = buildS2sParams();

		// The signature is the MD5 of the concatenation "337" + appid + ration type + ration key +
		// MAC. For example appid "A1", type 27, key "K" and MAC "m" sign the text "337A127Km".
		// appid comes from the earlier getRequestUrl call.
		String ttt = "337" + appid + getRation().type + rationKey + mac;
		request.setHeader("Signature", MD5.MD5Encode(ttt));

		HttpResponse response = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			request.setEntity(entity);

			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = null;
				strResult = EntityUtils.toString(response.getEntity());
				return strResult;
			} else {
				L.e("Acme SDK", "S2S StatusCode :" + response.getStatusLine().getStatusCode());
				return null;
			}

		} catch (Exception e) {
			L.e("Acme SDK", "httpRequesGetHtml err:" + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Assigned as a side effect of getRequestUrl and read by requestAdHtml for the signature.
	 */
	private String appid;
	/**
	 * Assigned by buildS2sParams with the MAC exactly as returned. getRequestUrl uses its own
	 * local copy with the colons removed, so the signature uses this colon-keeping value.
	 */
	private String mac;
	/**
	 * Assigned by buildS2sParams from the ration key and used both as P01 and in the signature.
	 */
	private String rationKey;

	/**
	 * Fills requestUrlTemplate with the domains, platform code, appid, ad type and four device
	 * identifiers. It also stores appid in the field as a side effect. A formatting exception
	 * returns null.
	 */
	final String getRequestUrl() {
		String imei = GetUserInfo.getImei(hostActivity);
		String aid = GetUserInfo.getAndroidId(hostActivity);
		// Colons are removed for the URL only. For example "AA:BB:CC" becomes "AABBCC".
		String mac = GetUserInfo.getIDByMAC(hostActivity).replace(":", "");
		String utdid = GetUserInfo.getDeviceID(hostActivity);
		appid = adsMogoConfigInterfaceReference.get().getLibConfigCenter().getAppid();
		String adsType = getRation().type + "";
		String platform = "337";
		try {
			String requestUtl = String.format(requestUrlTemplate, LibRequestDomain.getSecondDomain(),
					chooseThirdDomain(), platform, appid, adsType, imei, aid, mac, utdid);
			return requestUtl;
		} catch (Exception e) {
			L.e("Acme SDK", "getRequestUtl err:" + e);
			return null;
		}
	}

	/**
	 * Nine placeholders, filled in this order: second domain, third domain, platform, appid, ad
	 * type, imei, anid, mac and uuid.
	 */
	private String requestUrlTemplate = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
	/**
	 * Three placeholders: scheme, host prefix and host middle. showView passes a quote followed by
	 * the scheme as the first argument, so the result starts with an opening quote and can be
	 * spliced into an HTML attribute.
	 */
	String hostTemplate = "%s://%s.%s.example";

	/**
	 * Returns the ration's thirdDomain when it is set and non-empty. Otherwise it picks one entry
	 * of LibRequestDomain's list at random and stores it on the ration, so later requests reuse
	 * the same choice. Any exception, including the one Random.nextInt throws for an empty list,
	 * sets and returns "com".
	 */
	private String chooseThirdDomain() {
		try {
			if (getRation().thirdDomain != null && !getRation().thirdDomain.equals("")) {
				return getRation().thirdDomain;
			} else {
				Random domainRnd = new Random();
				ArrayList<String> domains = LibRequestDomain.getThirdDomains();
				int domainIndex = domainRnd.nextInt(domains.size());
				getRation().thirdDomain = domains.get(domainIndex);
				return getRation().thirdDomain;
			}
		} catch (Exception e) {
			getRation().thirdDomain = "com";
			return "com";
		}
	}

	/**
	 * Collects the device, app, screen, location and content fields for the form body. It returns
	 * null when there is no activity, and it assigns the rationKey and mac fields that
	 * requestAdHtml needs for its signature header.
	 */
	private ArrayList<NameValuePair> buildS2sParams() {
		Activity currentActivity = null;
		try {
			currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
		}
		if (currentActivity == null)
			return null;
		rationKey = getRation().key;
		String P02 = "0";
		String P03 = "0";
		String P04 = "2";

		String P05 = GetUserInfo.getApplicationName(currentActivity);
		String P11 = userAgent; // useragent

		mac = GetUserInfo.getIDByMAC(currentActivity);
		String P13 = GetUserInfo.getImei(currentActivity);
		String P14 = GetUserInfo.getImsi(currentActivity);
		String P16 = GetUserInfo.getS2sNetworkType(currentActivity);
		L.d("Acme SDK", "s2s p16:" + P16);
		// Takes the first five characters of the IMSI. An IMSI shorter than five characters throws
		// here.
		String P17 = GetUserInfo.getImsi(currentActivity).substring(0, 5);
		String P18 = urlEncode(Build.MODEL);

		String P19 = "";
		P19 = "Android_" + android.os.Build.VERSION.RELEASE;

		String P20 = "";
		String P21 = "";
		// P20 takes the second element of the returned array and P21 the first; both stay empty if
		// the array has fewer than two entries.
		int[] widthHeightPixels = LibScreenCalc.getWidthAndHeight(currentActivity);
		if (widthHeightPixels.length > 1) {
			P20 = widthHeightPixels[1] + "";
			P21 = widthHeightPixels[0] + "";
		}
		// sent as "longitude,latitude"
		String ll = "";
		ll = adsMogoConfigInterfaceReference.get().getLibConfigCenter().getLatitudeAndlongitude();
		String P22 = "";
		if (!TextUtils.isEmpty(ll)) {
			String[] tt = ll.split(",");
			if (tt != null && tt.length > 1) {
				// Reverses the two parts of the stored pair. For example "31.2,121.5" is sent as
				// "121.5,31.2". Values with fewer than two parts leave P22 empty.
				P22 = tt[1] + "," + tt[0];
			}
		}
		L.i("Acme SDK", "p22---->ll:" + ll + "p22:" + P22);
		// 0 for test mode, 1 otherwise
		String P23 = "1";
		if (getRation().testmodel) {
			P23 = "0";
		}
		String P24 = GetUserInfo.getLanguage();
		L.d("Acme SDK", "s2s p24:" + P24);
		// androidID
		String P25 = GetUserInfo.getAndroidId(currentActivity);
		String P26 = urlEncode(Build.MANUFACTURER);
		String P27 = "0";
		boolean status = GetUserInfo.IsCanUseSdCard();
		if (status) {
			P27 = "1";
		} else {
			P27 = "0";
		}
		// LAC
		String P28 = GetUserInfo.getLac(currentActivity);
		String P29 = GetUserInfo.getCell(currentActivity);
		// Sent as Java prints the double, for example 2.0 becomes "2.0". This is the density read
		// in handle().
		String P30 = density + "";

		String P31 = GetUserInfo.getPackageName(currentActivity);

		// 1 portrait, 2 landscape
		String P32 = "";
		// Kept in a field because showInterstitialAd() later uses the same orientation to choose
		// how the image size maps onto the screen.
		screenHorizontal = LibScreenCalc.getScreenIsHorizontal(currentActivity);
		if (screenHorizontal) {
			P32 = "2";
		} else {
			P32 = "1";
		}
		String P33 = "128";
		String P35 = LibUtil.cpaServiceState;
		// 2 for tablets, 1 otherwise
		String P37 = "1";
		if (GetUserInfo.isTabletDevice(currentActivity)) {
			P37 = "2";
		}
		String P39 = "";
		P39 = GetUserInfo.getConnectWifis(currentActivity);
		String P40 = "";
		String P41 = "";
		String P42 = "";
		String P43 = "";
		// These four content fields come from LibContent's static values as they are when the
		// request is built.
		P40 = LibContent.title;
		P41 = LibContent.cat;
		P42 = LibContent.url;
		P43 = LibContent.keywords;
		L.d("Acme SDK", "s2s chaping P39: " + P39);
		L.d("Acme SDK", "s2s P37:" + P37);
		L.d("Acme SDK", "s2s chaping P40: " + P40);
		L.d("Acme SDK", "s2s chaping P41: " + P41);
		L.d("Acme SDK", "s2s chaping P42: " + P42);
		L.d("Acme SDK", "s2s chaping P43: " + P43);

		// The server receives the pairs in this order, with the keys P01 to P43 (some numbers are
		// skipped), then adsize and utdid.
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

		pairs.add(new BasicNameValuePair("P01", rationKey));
		pairs.add(new BasicNameValuePair("P02", P02));
		pairs.add(new BasicNameValuePair("P03", P03));
		pairs.add(new BasicNameValuePair("P04", P04));
		pairs.add(new BasicNameValuePair("P05", P05));
		pairs.add(new BasicNameValuePair("P11", P11));
		pairs.add(new BasicNameValuePair("P12", mac));
		pairs.add(new BasicNameValuePair("P13", P13));
		pairs.add(new BasicNameValuePair("P14", P14));
		pairs.add(new BasicNameValuePair("P16", P16));
		pairs.add(new BasicNameValuePair("P17", P17));
		pairs.add(new BasicNameValuePair("P18", P18));
		// P19 always starts with "Android_", so these three checks always pass and P19, P20 and
		// P21 are always sent.
		if (!TextUtils.isEmpty(P19)) {
			pairs.add(new BasicNameValuePair("P19", P19));
		}
		if (!TextUtils.isEmpty(P19)) {
			pairs.add(new BasicNameValuePair("P20", P20));
		}
		if (!TextUtils.isEmpty(P19)) {
			pairs.add(new BasicNameValuePair("P21", P21));
		}
		pairs.add(new BasicNameValuePair("P22", P22));
		pairs.add(new BasicNameValuePair("P23", P23));
		pairs.add(new BasicNameValuePair("P24", P24));
		pairs.add(new BasicNameValuePair("P25", P25));
		pairs.add(new BasicNameValuePair("P26", P26));
		pairs.add(new BasicNameValuePair("P27", P27));
		pairs.add(new BasicNameValuePair("P28", P28));
		pairs.add(new BasicNameValuePair("P29", P29));
		pairs.add(new BasicNameValuePair("P30", P30));
		pairs.add(new BasicNameValuePair("P31", P31));
		pairs.add(new BasicNameValuePair("P32", P32));
		pairs.add(new BasicNameValuePair("P33", P33));
		pairs.add(new BasicNameValuePair("P35", P35));
		pairs.add(new BasicNameValuePair("P37", P37));
		pairs.add(new BasicNameValuePair("P39", P39));
		pairs.add(new BasicNameValuePair("P40", P40));
		pairs.add(new BasicNameValuePair("P41", P41));
		pairs.add(new BasicNameValuePair("P42", P42));
		pairs.add(new BasicNameValuePair("P43", P43));
		// The ad size sent with every request is fixed at "6".
		pairs.add(new BasicNameValuePair("adsize", "6"));
		pairs.add(new BasicNameValuePair("utdid", GetUserInfo.getUtdid(currentActivity)));

		return pairs;
	}

	/**
	 * false until buildS2sParams records the orientation. It is true for a horizontal screen, and
	 * that selects the swapped size arithmetic in showInterstitialAd().
	 */
	private boolean screenHorizontal = false;

	/**
	 * Posted by showApiAd to the config interface's handler so that showView() creates its WebView
	 * on that handler's thread.
	 */
	final class ShowAdRunnable implements Runnable {
		public void run() {
			showView();
		}

	}

	/**
	 * Builds the view for a parsed ad without showing it. Pop-up ads only need a title. Rich-media
	 * ads whose HTML references mraid.js get an LibRMWebView with the bridge scripts inserted.
	 * Every other ad gets an AdViewContainer that showInterstitialAd() fills later.
	 */
	private void showView() {
		Activity currentActivity = null;
		try {
			currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
		}
		if (currentActivity == null) {
			return;
		}
		if (adInfo == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		// A pop-up ad succeeds only with a non-blank title. It uses the shared InterstitialDialog,
		// whose listener is this adapter, and no WebView is created.
		if (adPop) {
			if (adInfo.getTitle() != null && !adInfo.getTitle().trim().equals("")) {
				interstitialDialog = InterstitialDialog.getInstance();
				interstitialDialog.setListener(new ItlDialogListener(this));
				sendInterstitialRequestResult(true);
				return;
			}
			sendInterstitialRequestResult(false);
			return;
		}
		// For rich media the HTML comes from rmHtml, which parseS2sXml downloaded from ad_url, or
		// else from ad_html. It is loaded only when it references mraid.js.
		if (adInfo.getRm() == 1) {
			boolean hasMraid = false;
			webView = new LibRMWebView(currentActivity, new ItlRmViewListener(this), false);
			webView.setOnTouchListener(new ItlClickListener(this));
			if (!TextUtils.isEmpty(adInfo.getAd_url())) {
				String rmHtml = adInfo.getRmHtml();
				// indexOf(...) > 0 means a reference at the very start of the HTML is not counted.
				if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
					hasMraid = true;
					// swap the mraid.js reference for the bridge and mraid scripts
					rmHtml = rmHtml.replace("\"mraid.js\"",
							String.format(hostTemplate, "\"http", "my", "acme")
							+ "/SDK/IOS/rm/acmeRM/android_acme_bridge.js\"></script><script type=\"application/javascript\" src=\""
							+ String.format(hostTemplate, "http", "my", "acme")
							+ "/SDK/IOS/rm/acmeRM/android_mraid.js\"");
				}
				L.d("Acme SDK", ">>rmHtml>>" + rmHtml);
				if (hasMraid) {
					// ad_url is the base URL, so relative links in the fetched page resolve
					// against the address it was fetched from.
					webView.loadDataWithBaseURL(adInfo.getAd_url(), rmHtml, "text/html", "UTF-8", null);
				}
			} else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
				String adHtml = adInfo.getAd_html();
				if (adHtml.indexOf("mraid.js") > 0) {
					hasMraid = true;
					adHtml = adHtml.replace("\"mraid.js\"",
							String.format(hostTemplate, "\"http", "my", "acme")
							+ "/SDK/IOS/rm/acmeRM/android_acme_bridge.js\"></script><script type=\"application/javascript\" src=\""
							+ String.format(hostTemplate, "http", "my", "acme")
							+ "/SDK/IOS/rm/acmeRM/android_mraid.js\"");
				}
				L.d("Acme SDK", ">>rmHtml>>" + adHtml);
				if (hasMraid) {
					webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
				}
			}
			// The rich-media path returns without reporting a result, and startTimer(10000) bounds
			// how long it may wait. Rich-media HTML without mraid.js falls through to the ordinary
			// AdViewContainer path below.
			if (hasMraid) {
				startTimer(10000);
				jsLoadState = 0;
				return;
			}
		}
		// configCenter's JS-count flag, set by prepareJs, is passed to the container when it is
		// built.
		webView = new AdViewContainer(currentActivity, configCenter.getIsJsCount());
		webView.setWebViewClient(new LibItlWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// A URL ad is reported ready at once. The URL itself is loaded only in
		// showInterstitialAd().
		if (!TextUtils.isEmpty(adInfo.getAd_url())) {
			jsLoadState = 0;
			sendInterstitialRequestResult(true);
		} else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
			String adHtml = adInfo.getAd_html();
			String loadAction = String.format(hostTemplate, "admediator", "www", "admediator") + "?action=load";
			// jsLoadState becomes 1 when the HTML already contains the load-action URL and 0
			// otherwise.
			jsLoadState = adHtml.indexOf(loadAction) != -1 ? 1 : 0;
			L.d("Acme SDK", "s2s acmeJs : " + jsLoadState);
			// The src of the image tag that carries a real_ad attribute is passed to
			// ItlImageEncodeTask on a new thread. This method reports no result on this path, and
			// the src is null when no such image exists.
			String img = findRealAdSrc(adInfo.getAd_html());
			new Thread(new ItlImageEncodeTask(this, img)).start();
		} else {
			L.e("Acme SDK", "s2s Ad_url and Ad_html is null");
			sendInterstitialRequestResult(false);
		}
		// Set after the branches, so this touch listener is attached even when the request has
		// just been reported as failed.
		webView.setOnTouchListener(new ItlTouchTracker(this));
	}

	/**
	 * Stacks the ad view and the loading overlay in one layout. Both fill the parent and are
	 * centered. The overlay is added second, so it draws above the ad until hideLoadingLayout()
	 * hides it. Either argument may be null and is then skipped.
	 */
	private RelativeLayout getAdContainerRL(WebView view, RelativeLayout loadingRelativeLayout) {
		RelativeLayout rl = new RelativeLayout(hostActivity);
		RelativeLayout.LayoutParams viewRL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		viewRL.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (view != null) {
			rl.addView(view, viewRL);
		}
		if (loadingRelativeLayout != null) {
			rl.addView(loadingRelativeLayout, viewRL);
		}
		return rl;
	}

	/**
	 * GONE removes the overlay from layout, so the ad below receives touches.
	 */
	void hideLoadingLayout() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The container listener is told the clicked URL, sid and type before the click is routed, but
	 * only when the view is an AdViewContainer.
	 */
	void notifyAndHandleClick(String clickUrl) {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onClickUrl(clickUrl, adInfo.getSid(), adInfo.getType() + "");
		}
		handleClick(clickUrl);
	}

	/**
	 * Runs the same steps as a status-0 reply without networks: load the tracking scripts, then
	 * show the directly served ad.
	 */
	void onCoreFinished() {
		prepareJs();
		showApiAd();
	}

	/**
	 * A non-null network list, even an empty one, goes to S2sInterstitialCore, which is created
	 * once per adapter and then asked to remove its current adapter. Without a list the ad is
	 * shown directly. A null adInfo fails the request.
	 */
	void showSdkAd() {
		L.i("Acme SDK", "s2sShowSdkAd");
		if (adInfo != null) {
			ArrayList<Ration> networks = adInfo.getNetworks();
			if (networks != null) {
				if (networkHandler == null) {
					networkHandler = new S2sInterstitialCore(this, (LibInterstitial) configInterface, networks);
				}
				networkHandler.removeCurrentAdapter();
				return;
			}
			showApiAd();
		} else {
			L.e("Acme SDK", "s2sShowSdkAd s2s is null");
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Routes a click by the ad's landing type. It refreshes hostActivity and returns silently when
	 * the activity, adInfo or URL is missing. Most branches report onAdClicked and count the click
	 * themselves only when configCenter says scripts are not counting. Branches that do not return
	 * early then close any full-screen dialog.
	 */
	final void handleClick(String clickUrl) {
		try {
			Activity currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
			hostActivity = currentActivity;
		} catch (Exception e1) {
		}
		if (hostActivity == null) {
			return;
		}
		if (adInfo == null){
			return;
		}
		if (TextUtils.isEmpty(clickUrl)){
			return;
		}	
		Uri uri = Uri.parse(clickUrl);
		// These config script URLs are passed along to the download, info-dialog and browser
		// helpers with the click.
		List<String> clk_url = adsMogoConfigInterfaceReference.get().getLibConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getJsUrls();
		// When the ad came from ad_url2 or ad_html2, la_type2 decides the action instead of
		// la_type.
		int la_type = adInfo.isDownloadExtension() ? adInfo.getLa_type2() : adInfo.getLa_type();
		// la_type 1 sends the URI with ACTION_SENDTO. A failed start is only recorded, and the
		// click is still reported and counted.
		if (la_type == 1) {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				hostActivity.startActivity(intent);
			} catch (Exception e) {
				L.e("Acme SDK", "s2s Can't mailto:" + e);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		} else if (la_type == 2) {
			// la_type 2 with lat "0" downloads directly, after an optional confirmation. Any other
			// lat value opens ShowInfoDialog with the app's icon, description and images.
			if (adInfo.getLat().trim().equals("0")) {
				if (configInterface.getDownloadIsShowDialog()){
					String title = "";
					String message = "";
					String pOk = "";
					String pNo = "";
					String country = configCenter.getCountryCode();
					// The country code is compared ignoring case, so "CN" and "cn" both get the
					// Chinese dialog text. Any other code gets the English text.
					if (country.equalsIgnoreCase("cn")) {
						title = "提示";
						message = "确定要下载吗?";
						pOk = "确认";
						pNo = "取消";
					} else {
						title = "Message";
						message = "Are you sure you want to download?";
						pOk = "OK";
						pNo = "Cancel";
					}

					AlertDialog.Builder p = new AlertDialog.Builder(hostActivity);
					p.setMessage(message).setTitle(title)
							.setPositiveButton(pOk, new UserDownloadConfirmListener(clickUrl, clk_url))
							.setNegativeButton(pNo, new ItlCancelClickListener(this));
					p.create();
					p.show();
					
					if (webView != null && webView instanceof AdViewContainer) {
						String adId = "";
						String adSrc = getRation().type + "";
						String title2 = adInfo.getTitle();
						String type = adInfo.getPromptInstall() + "";
						((AdViewContainer) webView).eventListener.onDownloadPrompt(adId, adSrc, title2, type);
					}
					// Returning here skips closing the full-screen dialog at the end of the
					// method, so the ad stays open while the user decides.
					return;
				}
				
				LibUtilTool.startDownload(adInfo.getPromptInstall(), clickUrl, adInfo.getTitle(), hostActivity
						,adInfo.getPkg(),adInfo.getIurl(),adInfo.getRurl(),adInfo.getDurl(),clk_url);
				
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).eventListener.onAdClicked(2);
				}
				if (!configCenter.getIsJsCount()) {
					sendInterstitialClickCount();
				}
			} else {
				// Orientations other than landscape, such as undefined, leave isHorizontal false,
				// the same as portrait.
				Configuration mConfiguration = hostActivity.getResources().getConfiguration();
				int ori = mConfiguration.orientation;
				boolean isHorizontal = false;
				if (ori == Configuration.ORIENTATION_LANDSCAPE) {
					isHorizontal = true;
				} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
					isHorizontal = false;
				}
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).eventListener.onAdClicked(2);
				}
				LibInterstitialCore interstitialCore = adsMogoInterstitialCoreReference.get();
				// This path only reports onAdClicked and opens the dialog. It does not call
				// sendInterstitialClickCount itself; ItlCoreListener receives the dialog's events.
				ShowInfoDialog showInfoDialog = new ShowInfoDialog(hostActivity, adInfo.getAppIcon(), adInfo.getTitle(),
						adInfo.getApp_desc(), adInfo.getAppImage(), clickUrl, adInfo.getPromptInstall(), adInfo.getPkg(), adInfo.getIurl(), adInfo.getRurl(), adInfo.getDurl(), isHorizontal, configCenter.getPngSize(),
						new ItlCoreListener(this, interstitialCore), clk_url);
				showInfoDialog.show();
				if (webView != null && webView instanceof AdViewContainer) {
					String adId = "";
					String adSrc = getRation().type + "";
					String title2 = adInfo.getTitle();
					String type = adInfo.getPromptInstall() + "";
					((AdViewContainer) webView).eventListener.onDownloadPrompt(adId, adSrc, title2, type);
				}
			}
		} else if (la_type == 3) {
			// la_type 3 opens the in-app LibWebView activity. The adapter is registered in
			// JsSingleton and SendClickSingleton under its toString() key, and that key is passed
			// in the bundle so the activity can find it.
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(1);
			}
			
			L.d("Acme SDK", "s2s La_type : 3");
			SendClickSingleton.getInstance();
			JsSingleton.getInstance();
			final String sId = this.toString();
			try {
				JsSingleton.getAdapters().put(sId, this);
				SendClickSingleton.getAdapters().put(sId, this);
				Intent intent = new Intent(hostActivity, LibWebView.class);
				Bundle bundle = new Bundle();
				// When none of the four download fields is set, only the link is passed. Otherwise
				// all four are passed together with the link.
				if (TextUtils.isEmpty(adInfo.getDurl()) && TextUtils.isEmpty(adInfo.getIurl())
						&& TextUtils.isEmpty(adInfo.getRurl()) && TextUtils.isEmpty(adInfo.getPkg())) {
					bundle.putString("link", clickUrl);
				} else {
					bundle.putString("durl", adInfo.getDurl());
					bundle.putString("iurl", adInfo.getIurl());
					bundle.putString("rurl", adInfo.getRurl());
					bundle.putString("pkg", adInfo.getPkg());
					bundle.putString("link", clickUrl);
				}
				bundle.putString("mogo_title", adInfo.getTitle());
				bundle.putInt("promptInstall", adInfo.getPromptInstall());
				bundle.putString("sendClickSingleton",sId);
				intent.putExtras(bundle);
				hostActivity.startActivity(intent);
				if (!configCenter.getIsJsCount()) {
					sendInterstitialClickCount();
				}
			} catch (Exception e1) {
				// If the activity cannot start, the adapter is removed from both maps so they do
				// not hold it, and the URL opens through AdHelper's browser helper instead.
				try {
					SendClickSingleton.getAdapters().remove(sId);
					JsSingleton.getAdapters().remove(sId);
					AdHelper.openInBrowser(hostActivity, clk_url,clickUrl);
					if (webView != null && webView instanceof AdViewContainer) {
						((AdViewContainer) webView).eventListener.onAdClicked(2);
					}
					if (!configCenter.getIsJsCount()) {
						sendInterstitialClickCount();
					}
				} catch (Exception e) {
					L.e("Acme SDK","s2s startActivity err:"+e);
				}
			}
		} else if (la_type == 4){
			// la_type 4 uses the same ACTION_SENDTO intent as la_type 1. The error text written on
			// failure is the only difference.
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				hostActivity.startActivity(intent);
			} catch (Exception e) {
				L.e("Acme SDK", "s2s Can't sms:" + e);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		} else if (la_type == 5) {
			try {
				// la_type 5 opens the dialer. FLAG_ACTIVITY_NEW_TASK is added only here.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				hostActivity.startActivity(intent);
			} catch (Exception e) {
				L.e("Acme SDK", "s2s Can't call:" + e);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		} else if (la_type == 7){
			try {
				AdHelper.openInBrowser(hostActivity, clk_url,clickUrl);
			} catch (Exception e) {
				L.e("Acme SDK","s2s startActivity err:"+e);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		} else if (la_type == 10) {
			String lowerCase = clickUrl.toLowerCase();
			if (lowerCase.endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "audio/*"); 
					hostActivity.startActivity(intent);
				} catch (Exception e) {
					L.e("Acme SDK", "s2s startActivity err(mp3):" + e);
				}
			} else if (lowerCase.endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/*");
					hostActivity.startActivity(intent);
				} catch (Exception e) {
					L.e("Acme SDK", "s2s startActivity err(mp4):" + e);
				}
			} else {
				AdHelper.openInBrowser(hostActivity, clk_url, clickUrl);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		} else if (la_type == 11) {
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
			try {
				if (clickUrl.contains("://")) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setData(uri);
					hostActivity.startActivity(intent);
				} else {
					Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(adInfo.getPkg());
					hostActivity.startActivity(intent);
				}
			} catch (Exception e) {
				L.w("Acme SDK", "onclick open activity err:" + e);
				Toast.makeText(hostActivity, "打开应用失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other la_type value opens the URI with ACTION_VIEW. The click is counted only if
			// the activity starts, and onAdClicked is not sent.
			try {
				Intent mIntent = new Intent();
				mIntent.setAction(android.content.Intent.ACTION_VIEW);
				mIntent.setData(uri);
				hostActivity.startActivity(mIntent);	
				if (!configCenter.getIsJsCount()) {
					sendInterstitialClickCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// When a full-screen dialog exists, the container listener is told the ad closed before
		// the dialog is dismissed.
		if (fullScreenDialog != null) {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer)(webView)).eventListener.onAdClosed();
			}
			fullScreenDialog.closeDialog();
		}
	}

	/**
	 * Holds the URL and tracking list from the click, but reads the title, package and download
	 * URLs from adInfo when the button is pressed.
	 */
	class UserDownloadConfirmListener implements DialogInterface.OnClickListener {
		String url;
		List<String> list;
		UserDownloadConfirmListener(String url, List<String> list) {
			this.url = url;
			this.list = list;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			LibUtilTool.startDownload(adInfo.getPromptInstall(), url, adInfo.getTitle(), hostActivity, adInfo.getPkg(), adInfo.getIurl(),adInfo.getRurl(),adInfo.getDurl(), list);

			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).eventListener.onAdClicked(2);
			}
			if (!configCenter.getIsJsCount()) {
				sendInterstitialClickCount();
			}
		}
	}
	
	/**
	 * Turns the reply into an S2sAdInfo in two phases. First a light pass reads pn and opt. If app
	 * pn is installed, opt may rewrite the XML, and any ad2 block is stripped. Then a pull parse
	 * fills the entity, network rations and URL lists. Finally it fetches rich-media HTML and
	 * registers the tracking lists. It returns null when the rewrite finds nothing usable.
	 */
	public final S2sAdInfo parseS2sXml(String s2sXml) throws XmlPullParserException, IOException {
		L.v("Acme SDK", "s2s parseS2sXml:" + s2sXml);
		// 0 makes the main parse read ad_url and ad_html; 1 makes it read ad_url2 and ad_html2
		// instead and mark the ad as a download extension.
		int type = 0;
		try {
			ItlParams params = parseParams(new ByteArrayInputStream(s2sXml.getBytes()), "pn", "opt");
			String pn = "";
			String opt = "";
			if (params != null) {
				pn = params.getFirstValue();
				opt = params.getSecondValue();
			}
			L.e("Acme SDK", "pn == " + pn + " opt == " + opt);
			// When either value is missing, the whole first phase is skipped, including the ad2
			// stripping below.
			if (TextUtils.isEmpty(pn) || TextUtils.isEmpty(opt)) {
				
			} else {
				boolean isAppInstalled = RepeatCheck.isAppInstalled(adsMogoConfigInterfaceReference
						.get().getActivityReference().get(), pn);
				if (isAppInstalled) {
					// opt 0: drop duplicate ad, opt 1: use download extension
					int time = Integer.parseInt(opt);
					switch (time) {
					case 0:
						// With ad2 present, the document is rebuilt with status 1, the ad2 content
						// without its own tag, and the networks and sdk URL blocks. Status 1 makes
						// AdRequestRunnable report a failed request.
						if (s2sXml.indexOf("<ad2>") != -1) {
							String ad2TagV = extractTag("ad2",s2sXml);
							String networksTagV = extractTag("networks",s2sXml);
							String imp_urlTagV = extractTag("sdkimp_url",s2sXml);
							String clk_urlTagV = extractTag("sdkclk_url",s2sXml);
							s2sXml = "<?xml version=\"1.0\"?>" + "<MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + "<status>1</status>"
									+ ad2TagV + networksTagV + imp_urlTagV + clk_urlTagV + "</MogoADJson>";
							L.d("Acme SDK","Remove duplicate  : " + s2sXml);
						} else if (s2sXml.indexOf("<networks>") != -1) {
							String networksTagV = extractTag("networks",s2sXml);
							String imp_urlTagV = extractTag("sdkimp_url",s2sXml);
							String clk_urlTagV = extractTag("sdkclk_url",s2sXml);
							s2sXml = "<?xml version=\"1.0\"?>" + "<MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
									+ "<status>0</status>"
									+ "<type>" + originalType + "</type>"
									+ networksTagV + imp_urlTagV + clk_urlTagV + "</MogoADJson>";
							L.d("Acme SDK","Remove duplicate  : " + s2sXml);
						} else {
							L.e("Acme SDK","Remove duplicate : ad2 does not exist");
							return null;
						}
						break;
					case 1:
						// Any of ad_url2, ad_html2 or networks selects type 1. With none of them
						// there is no alternative ad, and null is returned.
						if (s2sXml.indexOf("<ad_url2>") != -1 && s2sXml.indexOf("<ad_html2>") != -1) {
							type = 1;
							L.d("Acme SDK","Download extensions : ad_url2 and ad_html2 is exist ");
						} else if (s2sXml.indexOf("<ad_url2>") != -1) {
							type = 1;
							L.d("Acme SDK","Download extensions : ad_url2 is exist ");
						} else if (s2sXml.indexOf("<ad_html2>") != -1) {
							type = 1;
							L.d("Acme SDK","Download extensions : ad_html2 is exist ");
						} else if (s2sXml.indexOf("<networks>") != -1) {
							type = 1;
						} else {
							L.e("Acme SDK","Download extensions : ad_url2 and ad_html2 not exist");
							return null;
						}
						break;
					}
				} else {
					L.e("Acme SDK", "未安装");
				}
				
				// The inner text of the first ad2 block is removed everywhere it occurs, and then
				// the empty tag pair is removed. For example "<ad2><x/></ad2>" becomes
				// "<ad2></ad2>" and then nothing.
				if (s2sXml.indexOf("<ad2>") != -1) {
					String ad2TagV = extractTag("ad2",s2sXml);
					s2sXml = s2sXml.replace(ad2TagV, "");
					s2sXml = s2sXml.replace("<ad2></ad2>", "");
				}
			}
			
		} catch (Exception e) {
			L.e("Acme SDK", e.getMessage());
		}
		// Codes for urlFlag, which records the most recent container tag so that each following
		// url element goes into the matching list. A container tag sets it and it is never reset,
		// so url elements keep going into that list until another container tag appears.
		final int NONE = -1;
		final int IMP_URL = 0;
		final int CLK_URL = 1;
		final int AD_MOVIE = 2;
		final int JSURL = 3;
		final int MATRIX = 4;
		final int RMP = 5;
		final int RMC = 6;
		int urlFlag = NONE;
		// AD_MOVIE after an ad_res tag, so that a type element sets the video type instead of the
		// ad type. It is reset at every END_TAG event the loop sees.
		int imgTypeFlag = NONE;
		S2sAdInfo entity = null;
		XmlPullParser xmlPullParser = null;
		Ration temp = null;
		HashMap<String, String> callBalancePair = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		xmlPullParser = factory.newPullParser();
		xmlPullParser.setInput(new ByteArrayInputStream(s2sXml.getBytes()), "UTF-8");

		L.i("Acme SDK", "PullParseXML start");
		String nodeName = "";
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Elements read with nextText() finish inside that call on their own end tag, and
			// next() then moves past it. Only end tags of container elements, such as nw or
			// ad_res, reach the END_TAG case.
			nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				// Elements before the MogoADJson root are ignored, because every later branch
				// requires the entity to exist.
				if ("MogoADJson".equals(nodeName)) {
					entity = new S2sAdInfo();
				} else if ("status".equals(nodeName) && entity != null) {
					entity.setStatus(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("pit".equals(nodeName) && entity != null) {
					entity.setPromptInstall(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("ad_url".equals(nodeName) && entity != null && type == 0) {
					entity.setAd_url(xmlPullParser.nextText());
				} else if ("ad_html".equals(nodeName) && entity != null && type == 0) {
					entity.setAd_html(xmlPullParser.nextText());
				} else if ("ad_pop".equals(nodeName) && entity != null) {
					// adPop is a field of the adapter, not of the entity, so it stays true for
					// this adapter after any reply containing ad_pop.
					adPop = true;
				} else if ("title".equals(nodeName) && entity != null) {
					entity.setTitle(xmlPullParser.nextText());
				} else if ("desc".equals(nodeName) && entity != null) {
					entity.setDesc(xmlPullParser.nextText());
				} else if ("logo_H".equals(nodeName) && entity != null) {
					entity.setLogo_h(xmlPullParser.nextText());
				} else if ("logo_L".equals(nodeName) && entity != null) {
					entity.setLogo_l(xmlPullParser.nextText());
				} else if ("confirm".equals(nodeName) && entity != null) {
					entity.setConfirm(xmlPullParser.nextText());
				} else if ("cancel".equals(nodeName) && entity != null) {
					entity.setCancel(xmlPullParser.nextText());
				} else if ("clk".equals(nodeName) && entity != null) {
					entity.setClk(xmlPullParser.nextText());
				} else if ("clktype".equals(nodeName) && entity != null) {
					entity.setClktype(xmlPullParser.nextText());
				} else if ("ad_url2".equals(nodeName) && entity != null && type == 1) {
					entity.setAd_url(xmlPullParser.nextText());
					entity.setDownloadExtension(true);
				} else if ("ad_html2".equals(nodeName) && entity != null && type == 1) {
					entity.setAd_html(xmlPullParser.nextText());
					entity.setDownloadExtension(true);
				} else if ("la_type".equals(nodeName) && entity != null) {
					entity.setLa_type(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("la_type2".equals(nodeName) && entity != null) {
					entity.setLa_type2(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("wh".equals(nodeName) && entity != null) {
					entity.setWh(xmlPullParser.nextText());
				} else if ("rm".equals(nodeName) && entity != null) {
					entity.setRm(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("sid".equals(nodeName) && entity != null) {
					entity.setSid(xmlPullParser.nextText());
				} else if ("adid".equals(nodeName) && entity != null) {
					entity.setAdid(xmlPullParser.nextText());
				} else if ("adsize".equals(nodeName) && entity != null) {
					entity.setAdSize(Integer.parseInt(xmlPullParser.nextText()));
				} else if ("name".equals(nodeName) && entity != null) {
					entity.setTitle(xmlPullParser.nextText());
				} else if ("ach".equals(nodeName) && entity != null){
					entity.setAch(Integer.parseInt(xmlPullParser.nextText()));
				}  else if ("imp_url".equals(nodeName) && entity != null) {
					urlFlag = IMP_URL;
				} else if ("clk_url".equals(nodeName) && entity != null) {
					urlFlag = CLK_URL;
				}else if ("jsurl".equals(nodeName) && entity != null) {
					urlFlag = JSURL;
				} else if ("sdkimp_url".equals(nodeName) && entity != null) {
					urlFlag = RMP;
				} else if ("sdkclk_url".equals(nodeName) && entity != null) {
					urlFlag = RMC;
				} else if ("durl".equals(nodeName) && entity != null) {
					entity.setDurl(xmlPullParser.nextText());
				} else if ("iurl".equals(nodeName) && entity != null) {
					entity.setIurl(xmlPullParser.nextText());
				} else if ("rurl".equals(nodeName) && entity != null) {
					entity.setRurl(xmlPullParser.nextText());
				} else if ("pkg".equals(nodeName) && entity != null) {
					entity.setPkg(xmlPullParser.nextText());
				}
				else if ("ad_res".equals(nodeName) && entity != null) {
					urlFlag = AD_MOVIE;
					imgTypeFlag = AD_MOVIE;
				} else if ("type".equals(nodeName) && entity != null) {
					switch (imgTypeFlag) {
					case AD_MOVIE: {
						entity.setVideoType(Integer.parseInt(xmlPullParser.nextText()));
					}
						break;
					default:
						entity.setType(Integer.parseInt(xmlPullParser.nextText()));
						// A plain type also overwrites the shared ration's type. On failure the
						// construction-time value is restored from originalType.
						getRation().type = entity.getType();
						break;
					}
						
				} else if ("closable".equals(nodeName) && entity != null) {
					entity.setVideoClosable(Integer.parseInt(xmlPullParser.nextText()));
				} else if (("clkUrl".equals(nodeName)) && entity != null) {
					entity.setVideoClkUrl(xmlPullParser.nextText());
				} else if (("ext".equals(nodeName)) && entity != null) {
					entity.setVideoExt(xmlPullParser.nextText());
				} else if ("url".equals(nodeName) && entity != null) {
					switch (urlFlag) {
					case IMP_URL: {
						if (entity.getImp_url() == null) {
							ArrayList<String> temp1 = new ArrayList<String>();
							temp1.add(xmlPullParser.nextText());
							entity.setImp_url(temp1);
						} else {
							entity.getImp_url().add(xmlPullParser.nextText());
						}
					}
						break;
					case AD_MOVIE: {
						entity.setVideoUrl(xmlPullParser.nextText());
					}
						break;
					case CLK_URL: {
						if (entity.getClk_url() == null) {
							ArrayList<String> temp2 = new ArrayList<String>();
							temp2.add(xmlPullParser.nextText());
							entity.setClk_url(temp2);
						} else {
							entity.getClk_url().add(xmlPullParser.nextText());
						}
					}
						break;
					case JSURL: {
						if (entity.getMogo_adjs_url() == null) {
							ArrayList<String> temp1 = new ArrayList<String>();
							temp1.add(xmlPullParser.nextText());
							entity.setMogo_adjs_url(temp1);
						} else {
							entity.getMogo_adjs_url().add(xmlPullParser.nextText());
						}
					}
						break;
					case MATRIX: {
						if (entity.getAppImage() == null) {
							ArrayList<String> temp1 = new ArrayList<String>();
							temp1.add(xmlPullParser.nextText());
							entity.setAppImage(temp1);
						} else {
							entity.getAppImage().add(xmlPullParser.nextText());
						}
					}
						break;
						
					case RMP: {
						if (entity.getSdk_imp_url() == null) {
							ArrayList<String> temp1 = new ArrayList<String>();
							temp1.add(xmlPullParser.nextText());
							entity.setSdk_imp_url(temp1);
						} else {
							entity.getSdk_imp_url().add(xmlPullParser.nextText());
						}
					}
						break;
					case RMC: {
						if (entity.getSdk_clk_url() == null) {
							ArrayList<String> temp1 = new ArrayList<String>();
							temp1.add(xmlPullParser.nextText());
							entity.setSdk_clk_url(temp1);
						} else {
							entity.getSdk_clk_url().add(xmlPullParser.nextText());
						}
					}
						break;

					default:
						break;
					}
				} else if ("ssid".equals(nodeName) && entity != null) {
					entity.setSsid(xmlPullParser.nextText());
				} else if ("networks".equals(nodeName) && entity != null) {
					// nw entries are added only after a networks tag has created this list.
					entity.setNetworks(new ArrayList<Ration>());
				} else if ("nw".equals(nodeName) && entity != null) {
					temp =  new Ration(); 
					// The network's ration type is the integer value of the nw tag's first
					// attribute. A missing or non-numeric attribute throws out of this method, and
					// AdRequestRunnable swallows the exception.
					temp.type = Integer.parseInt(xmlPullParser.getAttributeValue(0));
					callBalancePair  = new HashMap<String, String>();
				} else if ("lat".equals(nodeName) && entity != null) {
					entity.setLat(xmlPullParser.nextText());
				} else if ("package".equals(nodeName) && entity != null) {
					entity.setPn(xmlPullParser.nextText());
				} else if ("icon".equals(nodeName) && entity != null) {
					entity.setAppIcon(xmlPullParser.nextText());
				} else if ("des".equals(nodeName) && entity != null) {
					entity.setApp_desc(xmlPullParser.nextText());
				} else if ("images".equals(nodeName) && entity != null) {
					urlFlag = MATRIX;
					entity.setAppImage(new ArrayList<String>());
				} else if (callBalancePair != null && entity != null){
					// child values of a network entry
					callBalancePair.put(nodeName, xmlPullParser.nextText());
				}

			}
				break;
			case XmlPullParser.END_TAG: {
				imgTypeFlag = NONE;

				// Closing an nw entry turns its children into the ration key. Two or more children
				// become a JSON object string. A single child becomes its bare value, for example
				// "<nw t=\"5\"><id>abc</id></nw>" gives key "abc". An entry with no children, or
				// with an empty value, is dropped.
				if (callBalancePair != null) {
					String tmp = "";
					if (callBalancePair.size() > 1) {
						tmp = mapToJson(callBalancePair);
					} else {
						Iterator<String> iter = callBalancePair.keySet().iterator();
						if (iter.hasNext()) {
							tmp = callBalancePair.get(iter.next());
						}
					}
					if (!TextUtils.isEmpty(tmp) && temp != null){
						temp.key = tmp;
						if (entity.getNetworks() != null) {
							entity.getNetworks().add(temp);
						}
					}
					
					callBalancePair.clear();
					callBalancePair = null;
				}
			}
				break;
			}

			eventType = xmlPullParser.next();
		}
		L.i("Acme SDK", "PullParseXML end");
		try {
			// Rich-media ads with an ad_url have their page downloaded here, on the worker thread,
			// so that showView() can load it as HTML. A null entity throws here and the catch only
			// records it.
			if (entity.getRm() == 1 && !TextUtils.isEmpty(entity.getAd_url())) {

				LibNetWorkHelper libNetWorkHelper = new LibNetWorkHelper();
				entity.setRmHtml(libNetWorkHelper.getContentByGetType(entity.getAd_url()));
				L.e("Acme SDK","adurl to rehtml");
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("Acme SDK","adurl to rehtml err:"+e);
		}
		try {
			if (entity != null) {
				if (!TextUtils.isEmpty(entity.getAdid())) {
					int ntcode = entity.getType();
					// For types 1027 and 2027 with an adid, the shared ration's nid becomes that
					// adid, and a failed request restores it.
					if (ntcode == 1027 || ntcode == 2027) {
						getRation().nid = entity.getAdid();
					}
				}
				
				// The click and impression URL lists are handed to RIBInterstitialCount as soon as
				// they are parsed; sendInterstitialRequestResult clears them again on failure.
				if (entity.getClk_url() != null) {
					RIBInterstitialCount.setClickList(entity.getClk_url());
				}
				if (entity.getImp_url() != null) {
					RIBInterstitialCount.setImpList(entity.getImp_url());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("Acme SDK","s2sEntity adid e:"+e);
		}
		return entity;
	}

	/**
	 * Serializes the map through JSONObject, for example {"a":"1","b":"2"}. It returns null for a
	 * null map or a serialization error.
	 */
	private static String mapToJson(HashMap<String, String> map) {
		String jsonStr = null;
		if (map == null)  
			return null;
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(map);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
			return null;
		}
		return jsonStr;
	}
	
	
	/**
	 * A single-pass reader that returns the text of elements named oneStr and twoStr inside a
	 * MogoADJson root, at any depth. When a name repeats, the last value wins. It returns null
	 * when the root is missing or the XML cannot be parsed.
	 */
	private ItlParams parseParams(InputStream inputStream, String oneStr, String twoStr) {
		ItlParams params = null;
		XmlPullParser xmlPullParser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");

			String nodeName = "";
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if ("MogoADJson".equals(nodeName)) {
						params = new ItlParams();
					} else if (oneStr.equals(nodeName) && params != null){
						params.setFirstValue(xmlPullParser.nextText());
					} else if (twoStr.equals(nodeName) && params != null) {
						params.setSecondValue(xmlPullParser.nextText());
					}
				}
					break;
				}

				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			return null;
		}
		return params;
	}
	
	/**
	 * Holds the two values read by parseParams; in parseS2sXml these are the texts of pn and opt.
	 */
	class ItlParams {
		private String firstValue;
		private String secondValue;
		public String getFirstValue() {
			return firstValue;
		}
		public void setFirstValue(String firstValue) {
			this.firstValue = firstValue;
		}
		public String getSecondValue() {
			return secondValue;
		}
		public void setSecondValue(String secondValue) {
			this.secondValue = secondValue;
		}
	}
	
	/**
	 * Returns the text between the first opening tag and the next closing tag, wrapped in the tag
	 * again. ad2 content is the exception and is returned bare. For example "networks" in
	 * "<a><networks>X</networks></a>" gives "<networks>X</networks>", and ad2 gives "X". A missing
	 * or empty element gives "". The tag becomes part of a regular expression, so names with
	 * special regex characters would need escaping.
	 */
	private static String extractTag(String tag, String response) {  
		String extraction = "";  
		try {  
			if (response.indexOf("<" + tag + ">") != -1) {  
				String[] temp1 = response.split("<" + tag + ">");  
				if (temp1 == null || temp1.length <= 1) {  
					return extraction;  
				}  
				String[] temp2 = temp1[1].split("</" + tag + ">");  
				if (temp2 == null || temp2.length <= 0) {  
					return extraction;  
				}  
				extraction = temp2[0];  
			}  
		} catch (Exception e) {  
			L.e("Acme SDK", e.getMessage());  
		}  
		// ad2 content is returned without its enclosing tag
		if ((!extraction.equals("") && (!tag.equals("ad2")))) {  
			return "<" + tag + ">" + extraction + "</" + tag + ">";  
		}  
		return extraction;  
	}

	/**
	 * URL-encodes the value as UTF-8, for example "Model X" becomes "Model+X". It returns the
	 * input unchanged if the encoding is unsupported.
	 */
	private static String urlEncode(String input) {  
		try {  
			return URLEncoder.encode(input, "utf-8");  
		} catch (UnsupportedEncodingException e) {  
		}  
		return input;  
	}  
	
	final class MessageHandlerCallback implements android.os.Handler.Callback {
		
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				// video ad is ready
				sendInterstitialRequestResult(true);
				break;
			}
			}
			// Returning false lets Handler's own handleMessage run as well.
			return false;
		}
	}
	
	/**
	 * Reads the whole response at the URL into memory in 4096-byte chunks. It returns null on any
	 * error, and the finally block closes the stream and disconnects on every path.
	 */
	static byte[] downloadImage(String adUrl) {
		InputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(adUrl);
			conn = (HttpURLConnection) url.openConnection();
			inputStream = conn.getInputStream();
			outputStream = new ByteArrayOutputStream();
			int len = -1;
			byte[] buf = new byte[4096];
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			inputStream.close();
			conn.disconnect();
			L.i("Acme SDK", "load Image success");
			return outputStream.toByteArray();
		} catch (Exception e) {
			L.e("Acme SDK", e.getMessage());
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns the src of the first img tag that also has a real_ad attribute, whichever order the
	 * two attributes appear in, or null if there is none. For example '<img real_ad="1"
	 * src="a.png">' gives "a.png" from group 1, and '<img src="b.jpg" real_ad="">' gives "b.jpg"
	 * from group 2.
	 */
	static String findRealAdSrc(String html) {
		String adSrc = null;
		try {
			// src of the <img> carrying a real_ad attribute
			String adImg = "<img[^>]+real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>|<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]+real_ad\\s*=\\s*['\"][^'\"]*['\"][^>]*>";
			Pattern pattern = Pattern.compile(adImg, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(html);
			while (matcher.find()) {
				L.i("Acme SDK", matcher.group() + "," + matcher.groupCount());
				// This pattern always has two groups, so the check always passes. The loop handles
				// only the first match and then breaks.
				if (matcher.groupCount() == 2) {
					adSrc = matcher.group(1);
					if (adSrc == null) {
						adSrc = matcher.group(2);
					}
				}
				break;
			}
		} catch (Exception e) {
			L.e("Acme SDK", e.getMessage());
		}
		return adSrc;
	}
	@Override
	public Ration click() {
		return null;
	}
	
	/**
	 * Reports the request as failed, which also restores the ration's nid and type.
	 */
	@Override
	public void requestTimeOut()
	{
		L.e("Acme SDK","s2s time out");
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * The WebView reference is dropped without being destroyed before the parent class clears its
	 * own state.
	 */
	@Override
	public void clearCache(){
		if (webView != null){
			
			webView = null;
		}
		super.clearCache();
	}
	
	/**
	 * Presents whatever the request prepared, checked in order: a network ad the core has loaded,
	 * the pop-up dialog, a type-8 video in the LibWebView activity, a rich-media view through
	 * AdConfigHelper, or a URL/HTML ad in a sized full-screen dialog. It does nothing when the
	 * activity is gone or finishing.
	 */
	@Override
	public void showInterstitialAd() {
		Activity currentActivity = null;
		try {
			currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
		} catch (Exception e) {
		}
		if (currentActivity == null)
			return;
		if (currentActivity.isFinishing()) {
			return;
		}
		
		super.showInterstitialAd();
		
		if (currentActivity.isFinishing())
			return;
		if (networkHandler != null && networkHandler.adLoaded) {
			networkHandler.tryShow(false);
			return;
		}
		if (adPop) {
			interstitialDialog.show(currentActivity, adInfo.getTitle(), adInfo.getLogo_h(), adInfo.getLogo_l(),
					adInfo.getDesc(), adInfo.getConfirm(), adInfo.getCancel());
			return;
		} else {
			if (adInfo.getVideoType() == 8) {
				SendCountManager.getInstance();
				final String sId = this.toString();
				try {
					// Registered under the same toString() key that is passed to the activity, and
					// removed again if the activity cannot start.
					// onInterstitialVideoSendResult(false) also removes it.
					SendCountManager.getAdapters().put(sId, this);
					Intent intent = new Intent(currentActivity, LibWebView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("promptInstall", adInfo.getPromptInstall());
					bundle.putSerializable("s2s", adInfo);
					bundle.putBoolean("isItl",true);
					bundle.putString("adsMogoInterstitialSendCount",sId);
					intent.putExtras(bundle);
					currentActivity.startActivity(intent);
				} catch (Exception e) {
					SendCountManager.getAdapters().remove(sId);
					Log.e("Acme SDK", "You havn't register LibWebView at AndroidManifest");
					sendInterstitialRequestResult(false);
				} 
			} else {
				if (webView != null && adInfo != null) {
					if (adInfo.getRm() == 1) {
						// The close button is shown unless the rich-media view asks for a custom
						// close. If the cast fails, the button stays.
						boolean hasCloseBtn = true;
						try {
							hasCloseBtn = !((LibRMWebView) webView).getUseCustomClose();
						} catch (Exception e) {

						}
						try {
							if (webView != null && webView instanceof LibRMWebView) {
								((LibRMWebView)webView).onShowFull();
							}
						} catch (Exception e) {
						}
						// ach is in seconds here; for example 5 becomes a 5000 countdown.
						if (adInfo.getAch() != 0) {
							countdownMillis = ((adInfo.getAch()) * 1000);
						} 
						adConfigHelper = new AdConfigHelper(currentActivity);
						adConfigHelper.setAdapter(this);
						adConfigHelper.showView(webView,hasCloseBtn);
						adConfigHelper.show();
						sendInterstitialShowSucceed();
					} else {
						// The ad content is loaded only now; showView() only configured the view.
						if (!TextUtils.isEmpty(adInfo.getAd_url())) {
							webView.loadUrl(adInfo.getAd_url());
						} else if (!TextUtils.isEmpty(adInfo.getAd_html())) {
							webView.loadDataWithBaseURL(null, adInfo.getAd_html(), "text/html", "UTF-8", null);
						} else {
							sendInterstitialRequestResult(false);
							L.e("Acme SDK", "ad_url and ad_html is null");
						}
						
						int[] resolutions = LibScreenCalc.getWidthAndHeight(currentActivity);
						if (resolutions == null || resolutions.length < 2) {
							sendInterstitialRequestResult(false);
							return;
						}
						
						// A missing size hint counts as "320,400". A hint with one part, or with
						// non-numeric parts, fails the request instead of falling back.
						String[] s = (TextUtils.isEmpty(adInfo.getWh()) ? "320,400" : adInfo.getWh()).split(",");
						if (s == null || s.length < 2) {
							sendInterstitialRequestResult(false);
							return;
						}
						float imgWidth;
						float imgHeight;
						try {
							imgWidth = Integer.parseInt(s[0].toString());
							imgHeight = Integer.parseInt(s[1].toString());
						} catch (Exception e) {
							L.e("Acme SDK", "get imgWAndH err:" + e);
							sendInterstitialRequestResult(false);
							return;
						}
						ProgressBar progressBar2 = new ProgressBar(hostActivity);
						RelativeLayout loadingRelativeLayout = new RelativeLayout(hostActivity);
						// The spinner is 30 density-independent pixels square; for example 90 px
						// at density 3.0. The backdrop is black at alpha 100 of 255.
						RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(
								(int) (30 * density), (int) (30 * density));
						progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);
						loadingRelativeLayout.setBackgroundColor(Color.BLACK);
						loadingRelativeLayout.getBackground().setAlpha(100);
						loadingRelativeLayout.addView(progressBar2, progressParam);
						loadingLayout = loadingRelativeLayout;
						
						RelativeLayout container = getAdContainerRL(webView, loadingLayout);
						// adSize 5 selects cover scaling. Any other size uses the hinted pixel
						// size as it is.
						boolean isFullScreen = adInfo.getAdSize() == 5;
						
						if (adInfo.getAch() != 0) {
							countdownMillis = ((adInfo.getAch()) * 1000);
						} 
						fullScreenDialog = new ShowFullScreenDialog(currentActivity, isFullScreen, countdownMillis, layoutMode,configCenter.isShowMask());
						fullScreenDialog.setLibAdapter(this);
						
						if (isFullScreen) {
							// scale the ad to cover the screen and offset the overflow
							if (screenHorizontal) {
								// Landscape compares the image width with the second screen value.
								// Cover scaling uses the larger ratio, so the image fills both
								// dimensions and half the overflow on one axis becomes an offset.
								double hRatio1 = resolutions[1] / imgWidth;
								double hRatio2 = resolutions[0] / imgHeight;
								hRatio1 = (hRatio1 >= hRatio2 ? hRatio1 : hRatio2);
								int reW = (int) (imgWidth * hRatio1);
								int reH = (int) (imgHeight * hRatio1);
								int w = 0;
								int h = 0;
								int iCount1 = reW - resolutions[1];
								int iCount2 = reH - resolutions[0];
								if (iCount1 > iCount2) {
									w = (iCount1) / 2;
								} else if (iCount2 > iCount1) {
									h = (iCount2) / 2;
								} 
								fullScreenDialog.showFullAdDialog(container, true, reW, reH, w, h);
								if (countdownMillis != 0) {
									fullScreenDialog.startThread();
								}
							} else {
								// For example, screen values {720, 1280} and a 320x400 image give
								// ratios 2.25 and 3.2. Using 3.2 gives 1024x1280, which overflows
								// the width by 304, so w = 152 and h = 0.
								double hRatio1 = resolutions[0] / imgWidth;
								double hRatio2 = resolutions[1] / imgHeight;
								hRatio1 = (hRatio1 >= hRatio2 ? hRatio1 : hRatio2);
								int reW = (int) (imgWidth * hRatio1);
								int reH = (int) (imgHeight * hRatio1);
								int w = 0;
								int h = 0;
								int iCount1 = reW - resolutions[0];
								int iCount2 = reH - resolutions[1];

								if (iCount1 > iCount2) {
									w = iCount1 / 2;
								} else if (iCount2 > iCount1) {
									h = iCount2 / 2;
								} 
								fullScreenDialog.showFullAdDialog(container, true, reW, reH, w, h);
								if (countdownMillis != 0) {
									fullScreenDialog.startThread();
								}
							}
						} else {
							if (screenHorizontal) {
								// Landscape passes the hinted height and width in swapped order.
								fullScreenDialog.showFullAdDialog(container, true, (int) imgHeight, (int) imgWidth, true);
								if (countdownMillis != 0) {
									fullScreenDialog.startThread();
								}
							} else {
								fullScreenDialog.showFullAdDialog(container, true, (int) imgWidth, (int) imgHeight, true);
								if (countdownMillis != 0) {
									fullScreenDialog.startThread();
								}
							}
						}
						sendInterstitialShowSucceed();
					}
				}
			}
		}
	}

	@Override
	public boolean onInterstitialVideoSendClick() {
		L.d("Acme SDK", "onInterstitialVideoSendClick");
		if (adInfo == null || TextUtils.isEmpty(adInfo.getVideoClkUrl())) {
			return false;
		}
		handleClick(adInfo.getVideoClkUrl());
		return true;
	}

	@Override
	public void onInterstitialVideoSendCloseed() {
		sendInterstitialCloseed(false);
	}

	@Override
	public void onInterstitialVideoSendResult(boolean result) {
		// A failed video result removes this adapter from SendCountManager under the same
		// toString() key used at registration. A successful one reports the ad as shown.
		if (result == false) {
			SendCountManager.getInstance();
			String sId = this.toString();
			try {
				SendCountManager.getAdapters().remove(sId);
			} catch (Exception e) {
			}
		} else {
			sendInterstitialShowSucceed();
		}
	}
	
	@Override
	public void onInterstitialVideoEndSendResult() {
		super.onInterstitialVideoEndSendResult();
		// The play-end listener fires once and is then cleared, so a repeated end event does not
		// call it again.
		if (null != adsMogoCorePlayEndListener) {
			adsMogoCorePlayEndListener.playEnd();
			adsMogoCorePlayEndListener = null;
		}
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("Acme SDK", "LibItlAdapter closeInterstitialAD");
		// Closes whichever presenter was used: the full-screen dialog, with a closed event for
		// containers, or the rich-media helper after telling the RM view it left full screen.
		if (fullScreenDialog != null) {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer)(webView)).eventListener.onAdClosed();
			}
			fullScreenDialog.closeDialog();
		} 
		if (adConfigHelper != null) {
			try {
				if (webView != null && webView instanceof LibRMWebView) {
					((LibRMWebView)webView).onCloseFull();
				}
			} catch (Exception e) {
			}
			adConfigHelper.dismiss();
		} 
	}
	@Override
	public void sendInterstitialShowSucceed() {
		// Pop-up ads have no container view, so only WebView ads report onAdShown. Network
		// impressions are sent with the ad's type and adid before the parent class's show report.
		if (!adPop) {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer)(webView)).eventListener.onAdShown();
			}
		}
		if (networkHandler != null && adInfo != null) {
			networkHandler.sendImpUrls(false, adInfo.getType()+"", adInfo.getAdid());
		}
		super.sendInterstitialShowSucceed();
	}
	@Override
	public void sendInterstitialRequestResult(boolean result) {
		// If the network core has already loaded and finished an interstitial, the success is
		// turned straight into a show. The core's flag is reset, the reply's own tracking lists
		// are restored, and no request result is reported.
		if (result) {
			if (networkHandler != null && networkHandler.adLoaded
					&& networkHandler.interstitialEnded) {
				L.i("Acme SDK", "sendInterstitialRequestResult is Succeed and showInterstitialAd");
				networkHandler.adLoaded = false;
				if (this.adInfo != null && RIBInterstitialCount != null) {
					RIBInterstitialCount.setImpList(adInfo.getImp_url());
					RIBInterstitialCount.setClickList(adInfo.getClk_url());
				}
				showInterstitialAd();
				return;
			} 
		}
		setRequestSucceed(result);
		// Stops the request timer started in handle(), or the 10000 one from the rich-media path,
		// once a result is recorded.
		shoutdownTimer();
		if (!result) {
			this.getRation().nid = originalNid;
			this.getRation().type = originalType;
		}
		if (result && webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onAdLoaded(webView,this.adInfo.getSid(),this.adInfo.getType() + "");
		}
		if (null == RIBInterstitialCount) {
			L.e("Acme SDK","RIBInterstitialCount is null");
			return;
		}
		// Records the current ration as "nid_type", for example "abc_27", used as both key and
		// value.
		RIBInterstitialCount.getNidAndType().put(getRation().nid + "_" + getRation().type,
				getRation().nid + "_" + getRation().type);
		// With a listener, exactly one success or failure is reported and the listener is then
		// cleared. Tracking lists are cleared on failure, or on success when the network core
		// already loaded. After that the core, if there is one, is asked to show.
		if (adsMogoCoreListener != null) {
			if (!result) {
				if (RIBInterstitialCount != null) {
					RIBInterstitialCount.setImpList(null);
					RIBInterstitialCount.setClickList(null);
				}
				adsMogoCoreListener.requestAdFail(null);
			} else {
				if (networkHandler != null && networkHandler.adLoaded) {
					if (RIBInterstitialCount != null) {
						RIBInterstitialCount.setImpList(null);
						RIBInterstitialCount.setClickList(null);
					}
				}
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
			if (networkHandler != null) {
				networkHandler.showInterstitialAd();
				return;
			}
		} else {
			// Without a listener, a video ad is closed, and a failed non-video request clears the
			// tracking lists and ends the interstitial.
			if (adInfo != null && adInfo.getVideoType() == 8) {
				sendInterstitialCloseed(false);
			} else {
				if (!result) {
					if (RIBInterstitialCount != null) {
						RIBInterstitialCount.setImpList(null);
						RIBInterstitialCount.setClickList(null);
					}
					coreSendInterstitialEnd();
				}
			}
		}
	}
	
	@Override
	public void sendInterstitialClickCount() {
		// Network click URLs go out first, with adid and type, and then the parent class counts
		// the click.
		if (networkHandler != null && adInfo != null) {
			networkHandler.sendClickUrls(adInfo.getAdid(), adInfo.getType()+"");
		}
		super.sendInterstitialClickCount();
	}
	
	@Override
	public void sendAdapterIswait(boolean result) {
		super.sendAdapterIswait(result);
		// The wait state is also passed to the container's listener when the view is an
		// AdViewContainer.
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onWait(result);
		}
	}
	
	@Override
	public void sendAdapterCancel() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onCancel();
		}
	}
	
	@Override
	public void openMogoBrowser() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onBrowserOpen();
		}
	}

	@Override
	public void mogoBrowserFinish() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onBrowserFinish();
		}
	}

	@Override
	public void mogoBrowserClose() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onBrowserClose();
		}
	}

	@Override
	public void mogoBrowserJump() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).eventListener.onBrowserJump();
		}
	}
	
	/**
	 * Runs each prepared script in the WebView as a javascript: URL and then loads one init
	 * script. The init script receives platform codes, impression and click lists, the image size,
	 * request, impression and click URL templates, the joined nid and type list, appid and country
	 * code. It does nothing but record a message when there is no WebView.
	 */
	public final void handshake() {
		if (webView != null) {
			
			for (int i = 0; i < jsScripts.size(); i++) {
				String jsUrl1 = new StringBuilder("javascript:").append(jsScripts.get(i)).toString();
				webView.loadUrl(jsUrl1);
			}
			String platform = "";
			boolean hasAccelerometer = LibUtil
					.hasAccelerometer(adsMogoConfigInterfaceReference.get().getActivityReference().get());
			if (hasAccelerometer) {
				// The platform codes are "24,25" when the device has an accelerometer and "25"
				// otherwise.
				platform = "24,25";
			} else {
				platform = "25";
			}
			JSONArray imp_url = new JSONArray();
			if (adInfo != null && adInfo.getImp_url() != null && adInfo.getImp_url().size() > 0) {
				ArrayList<String> imp = adInfo.getImp_url();
				for (int i = 0; i < imp.size(); i++){
					imp_url.put(imp.get(i));
				}
			}
			JSONArray clk_url = new JSONArray();
			if (adInfo != null && adInfo.getClk_url() != null && adInfo.getClk_url().size() > 0) {
				ArrayList<String> clk = adInfo.getClk_url();
				for (int i = 0; i < clk.size(); i++) {
					clk_url.put(clk.get(i));
				}
			}
			String strImg_w = "";
			String strImg_h = "";
			if (adInfo != null) {
				// An empty size hint gives "320" and "400". A hint without a comma leaves both
				// strings empty, and the catch only guards the array reads.
				if (!TextUtils.isEmpty(adInfo.getWh())) {
					String[] s = adInfo.getWh().split(",");
					if (s != null && s.length > 1) {
						try {
							strImg_w = s[0];
							strImg_h = s[1];
						} catch (Exception e) {
							strImg_w = "320";
							strImg_h = "400";
						}
					}
				} else{
					strImg_w = "320";
					strImg_h = "400";
				}
			}
			String sUserId = "0";
			// The three URL templates share one host and differ only in their path segment. Their
			// {0} to {9} placeholders stay unfilled here.
			String strUrl = new StringBuilder("http://ins.").append(LibRequestDomain.getSecondDomain())
					.append(LibRequestDomain.getThirdDomain())
					.append("/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}").toString();
			String strUrlImp = new StringBuilder("http://ins.").append(LibRequestDomain.getSecondDomain())
					.append(LibRequestDomain.getThirdDomain())
					.append("/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}").toString();
			String strUrlClk = new StringBuilder("http://ins.").append(LibRequestDomain.getSecondDomain())
					.append(LibRequestDomain.getThirdDomain())
					.append("/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}").toString();

			HashMap<String,String> nidAndType = RIBInterstitialCount.getNidAndType();
			if (nidAndType == null)
				nidAndType = new HashMap<String, String>();
			// the current nid|type is included only while joining
			nidAndType.put(getRation().nid+"|"+getRation().type, getRation().nid+"|"+getRation().type);
			String tempStr = LibUtil.joinMapValues(nidAndType);
			nidAndType.remove(getRation().nid+"|"+getRation().type);
			
			String strPostProc = String.format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}", LibRequestDomain.getSecondDomain(),
					LibRequestDomain.getThirdDomain());
			String jsScript = LibUtil.buildInitScript(
					(Context) adsMogoConfigInterfaceReference.get().getActivityReference().get(),
					platform, 6, strUrl, strUrlImp, strUrlClk, strPostProc, tempStr,
					"" + getRation().type, getRation().nid, adsMogoConfigInterfaceReference.get()
							.getLibConfigCenter().getAppid(),
					adsMogoConfigInterfaceReference.get().getLibConfigCenter().getCountryCode(), imp_url, clk_url,
					strImg_w, strImg_h, sUserId);
			L.e("Acme SDK", "握手JS   " + jsScript);
			webView.loadUrl(jsScript);
		} else {
			L.d("Acme SDK", "记载JS，握手时webview为null");
		}
	}
	
	/**
	 * Chooses the tracking scripts and records whether scripts count clicks. Each ad jsurl is read
	 * from SharedPreferences under its own URL or fetched with a 5000 timeout and cached. If every
	 * script loads, those are used. Otherwise non-empty config-center scripts are used, and
	 * failing that the JS-count flag is turned off. adInfo must be set before this runs.
	 */
	public final void prepareJs() {
		Activity currentActivity = null;
		try {
			currentActivity = adsMogoConfigInterfaceReference.get().getActivityReference()
					.get();
		} catch (Exception e1) {
		}
		if (currentActivity == null)
			return;
		ArrayList<String> adJsUrls = adInfo.getMogo_adjs_url();
		ArrayList<String> tempArrList = new ArrayList<String>();
		String jsCache = "adomogojs";
		SharedPreferences prefs = currentActivity.getSharedPreferences(jsCache,Context.MODE_PRIVATE);
		if (adJsUrls != null && adJsUrls.size() > 0) 
		{
			for (int i = 0; i < adJsUrls.size(); i++) 
			{
				String jsUrl = adJsUrls.get(i);
				L.e("Acme SDK", "s2s Interstitial ad js url ==  " + jsUrl);
				String jsStr = "";
				// fetch and cache the script when it is not cached yet
				if(TextUtils.isEmpty(prefs.getString(jsUrl,"")))
				{
					L.e("Acme SDK", "s2s Interstitial ad js " + " 从网络获取并缓存");
					LibNetWorkHelper helper = new LibNetWorkHelper(5000);
					jsStr = helper.getContentByGetType(jsUrl);
					// commit() writes synchronously on this worker thread. An empty download is
					// cached as "" too, so the next call fetches it again.
					prefs.edit().putString(jsUrl, jsStr).commit();
				}
				else
				{
					L.e("Acme SDK", "s2s Interstitial ad js " + "缓存中读取" );
					jsStr = prefs.getString(jsUrl,"");	
				}
				// One empty script discards every script collected so far and stops the loop, so a
				// partial set is never used.
				if (TextUtils.isEmpty(jsStr)) {
					L.e("Acme SDK", "s2s Interstitial ad js " + "存在异常");
					tempArrList = new ArrayList<String>();
					break;
				} else {
					tempArrList.add(jsStr);
				}
			}
				
		} else {
			L.e("Acme SDK", "s2s Interstitial js url" + " 没有返回");
		}
		
		if (tempArrList.size() >0) 
		{
				L.e("Acme SDK", "使用AD中的js");
				jsScripts = tempArrList;
				configCenter.setIsJsCount(true);
				return;
		}
		
		// without scripts from the ad, fall back to the getinfo scripts, else count the old way
			try {
				// Both the config-center fallback and the exception path decide the flag that
				// handleClick and UserDownloadConfirmListener read before counting clicks
				// themselves.
				if (configCenter.getMogo_js() != null && configCenter.getMogo_js().size() > 0) {
					L.e("Acme SDK", "使用getinfo中的js");
					jsScripts = configCenter.getMogo_js();
					configCenter.setIsJsCount(true);
					return;
				} else {
					L.e("Acme SDK", "之前逻辑发送统计");
					configCenter.setIsJsCount(false);
					return;
				}
			} catch (Exception e) {
				L.e("Acme SDK", "之前逻辑发送统计");
				configCenter.setIsJsCount(false);
				return;
			}
		}
}
