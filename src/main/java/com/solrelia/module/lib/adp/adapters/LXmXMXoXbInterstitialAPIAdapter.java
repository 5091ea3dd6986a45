/*
 * Fetches and shows one full-screen interstitial ad through an HTTP API. handle() checks the same
 * dependency chain as the banner adapter, accepts only ad type 128, starts a timeout, takes the
 * screen size for the ad and schedules an InterstitialRequestTask. The static parseResponse and
 * createWebView fill adResponse and webView, and every failure goes out through
 * sendInterstitialRequestResult(false). showInterstitialAd then places webView in a
 * ShowFullScreenDialog and closeInterstitialAD closes it. handle() must have run before them,
 * since it sets configInterface, configCenter and the size.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.model.obj.LXmXMXoXb;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LXmXMXoXbInterstitialAPIAdapter extends LibAdapter {

	LibConfigInterface configInterface;
	LibConfigCenter configCenter;
	private ShowFullScreenDialog dialog;

	WebView webView;
	LXmXMXoXb adResponse;

	/**
	 * Nine positional %s slots, in order accountId, adunit, bundleid, uid, minprice, adformat, ua,
	 * height, width. The other parameters are fixed.
	 */
	static String adUrlFormat = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";

	int adFormat = 2;
	int adWidth = 320;
	int adHeight = 50;

	public LXmXMXoXbInterstitialAPIAdapter(LibConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		// A missing dependency returns without any request result being sent.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (null == configInterface)
			return;
		WeakReference<Activity> actReference = configInterface
				.getActivityReference();
		if (null == actReference)
			return;
		Activity activity = actReference.get();
		if (null == activity)
			return;
		SchedulerService service = configInterface.getScheduler();
		if (null == service)
			return;
		configCenter = configInterface.getLibConfigCenter();
		if (null == configCenter)
			return;
		// Only ad type 128 is served. The timer gets TIMEOUT_TIME plus 15000, a longer margin than
		// the banner's 8000.
		if (configCenter.getAdType() == 128) {
			startTimer(TIMEOUT_TIME + 15000);
			adFormat = 8;// 插屏
			int[] widthAndHeight = null;
			// Index 0 is taken as width and index 1 as height. An array of one element or fewer
			// leaves the 320x50 defaults in place.
			widthAndHeight = LibScreenCalc.getWidthAndHeight(activity);
			if (widthAndHeight.length > 1) {
				adWidth = widthAndHeight[0];
				adHeight = widthAndHeight[1];
			}
			boolean notice = service.scheduleNow(
					new InterstitialRequestTask(this, this, getRation()), 0,
					TimeUnit.SECONDS);
			// A true return from scheduleNow counts as a failed request.
			if (notice)
				sendInterstitialRequestResult(false);
		} else {
			L.e("Example SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
		}

	}

	final void reportClick() {
		LibInterstitialCore interstitialCore;
		// Type 2 counts on the banner core and type 128 on the interstitial core. Since handle()
		// proceeds only for 128, clicks from a request it started go to the interstitial core.
		if (configCenter.getAdType() == 2) {
			LibCore adsMogoCore = null;
			if (adsMogoCoreReference != null
					&& (adsMogoCore = adsMogoCoreReference.get()) != null)
				adsMogoCore.countClick(getRation());
		} else if (configCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null
					&& (interstitialCore = adsMogoInterstitialCoreReference
							.get()) != null)
				interstitialCore.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("Example SDK", "LmMob Finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		if (null != webView) {
			webView.clearView();
			webView = null;
		}
	}

	static String urlEncode(String url) {
		try {
			return URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	@Override
	public void requestTimeOut() {
		L.e("Example SDK", "LmMbob API time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// Uses the configInterface set by handle(). If the activity is gone or finishing, this
		// stops quietly, so neither the dialog nor the show-succeeded signal happens.
		WeakReference<Activity> actReference = configInterface
				.getActivityReference();
		if (null == actReference)
			return;
		Activity activity = actReference.get();
		if (null == activity || activity.isFinishing())
			return;
		super.showInterstitialAd();
		dialog = new ShowFullScreenDialog(activity);
		dialog.setLibAdapter(this);
		// The dialog gets three quarters of each dimension with integer division. A 1080x1920
		// screen gives 810x1440, and the 320x50 defaults give 240x37.
		dialog.showFullAdDialog(webView, true, adWidth * 3 / 4, adHeight * 3
				/ 4);
		// The show signal is sent only after the dialog has been asked to display.
		sendInterstitialShowSucceed();
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("Example SDK", "LibItlAdapter closeInterstitialAD");
		// dialog exists only once showInterstitialAd got past its checks. A close before that runs
		// only the base handling.
		if (null != dialog)
			dialog.closeDialog();
	}

	/**
	 * 生成设备信息（厂商/型号/android/系统版本），已urlencode
	 */
	static String buildUserAgent() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(Build.MANUFACTURER + "/");
		buffer.append(Build.MODEL + "/");
		buffer.append("android/");
		buffer.append(Build.VERSION.RELEASE);
		return urlEncode(buffer.toString());
	}

	/**
	 * 解析广告请求返回的json，失败时通知请求失败
	 */
	static void parseResponse(LXmXMXoXbInterstitialAPIAdapter adapter, String json) {
		if (TextUtils.isEmpty(json)) {
			L.w("Example SDK", "LmMob request Fail at json is null");
			// A null or empty reply fails before any parsing.
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		try {
			L.w("Example SDK", json);
			JSONObject object = new JSONObject(json);
			// A fresh LXmXMXoXb replaces any earlier response before the status is checked, so a
			// rejected reply still overwrites adResponse.
			adapter.adResponse = new LXmXMXoXb();
			adapter.adResponse.setStatuscode(object.getInt("statuscode"));
			if (adapter.adResponse.getStatuscode() != 200) {
				L.w("Example SDK", "LmMob request Fail at statuscode:"
						+ adapter.adResponse.getStatuscode());
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			adapter.adResponse.setType(object.getInt("type"));
			JSONObject campaign = object.getJSONObject("data").getJSONObject("camp1");
			adapter.adResponse.setClickurl(campaign.getString("clickurl"));
			JSONObject beaconObject = campaign.getJSONObject("beacon");
			int beaconNum = beaconObject.getInt("beaconnum");
			Vector<String> beacons = new Vector<String>();
			// Reads beacon1 up to beacon<beaconnum>. A count of 2 reads beacon1 and beacon2, and 0
			// gives an empty list.
			for (int index = 0; index < beaconNum; index++) {
				beacons.add(beaconObject.getString("beacon" + (index + 1)));
			}
			adapter.adResponse.setBeacon(beacons);
			// Types 2 and 5 use imgurl, 3 uses txt, and 8 puts iconurl into the imgurl field.
			// Other types fail. Accepted types send no result from here.
			switch (adapter.adResponse.getType()) {
			case 2:
			case 5:
				adapter.adResponse.setImgurl(campaign.getJSONObject("content").getString("imgurl"));
				break;
			case 3:
				adapter.adResponse.setTxt(campaign.getJSONObject("content").getString("txt"));
				break;
			case 8:
				adapter.adResponse.setImgurl(campaign.getJSONObject("content").getString("iconurl"));
				break;
			default:
				L.w("Example SDK", "LmMob type error");
				adapter.sendInterstitialRequestResult(false);
				break;
			}
		} catch (Exception e) {
			L.w("Example SDK", "LmMob analysis json Fail :" + e);
			adapter.sendInterstitialRequestResult(false);
		}
	}

	/**
	 * 创建展示广告html的WebView，取不到Activity时通知请求失败
	 */
	static void createWebView(LXmXMXoXbInterstitialAPIAdapter adapter, String html) {
		// Unlike the banner version, a vanished activity here is reported as a request failure
		// rather than ignored.
		WeakReference<Activity> actReference = adapter.configInterface
				.getActivityReference();
		if (null == actReference) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = actReference.get();
		if (null == activity) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		adapter.webView = new WebView(activity);
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		adapter.webView.setHorizontalScrollBarEnabled(false);
		adapter.webView.setVerticalScrollBarEnabled(false);
		adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		adapter.webView.setWebViewClient(new InterstitialWebViewClient(adapter, (byte) 0));
	}

}
