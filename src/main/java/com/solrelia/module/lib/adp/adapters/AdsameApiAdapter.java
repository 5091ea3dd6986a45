/*
 * Runs one banner request. handle first checks that the config interface, activity, scheduler and
 * config center are all present and that the ad type is 2. It then starts a timeout, sizes the ad
 * and hands PublishID and CID from the ration key to an AdRequestRunnable on a new thread.
 * parseAdJson stores the image, click and impression URLs and registers the impression URL for
 * counting. Page JavaScript reports back through MyJavaScriptInterface, and every outcome
 * (success, error, timeout or bad key) ends in notifyResult, which passes on only the first result
 * it gets.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsameApiAdapter extends LibAdapter {
	private double density;
	String urlTemplate =
			"http://sammix.adsame.com/s?c=%s&w=%s&h=%s&ud=%s&x=%s&y=%s&_jr=%s&_gys=%s&_pt=android&_cs=%s&_jx=%s&z=sammix&op=1";

	String imgUrl;
	String clkUrl;
	String thrUrl;
	// size of the <img> in the page; the interstitial fills its dialog
	String imgWidth = "320";
	String imgHeight = "50";

	LibConfigCenter configCenter;
	Activity activity;
	LibConfigInterface configInterface;
	double adWidth;
	double adHeight;
	WebView webView;

	public AdsameApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "AdSame API handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}

		activity = activityReference.get();
		if (activity == null) {
			return;
		}

		SchedulerService scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}

		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}

		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			return;
		}

		// Allows 8000 ms beyond the base TIMEOUT_TIME for the request plus the image load;
		// notifyResult cancels the timer when a result arrives first.
		startTimer(TIMEOUT_TIME + 8000);

		density = LibScreenCalc.getDensity(activity);
		// Pixel sizes come from the fixed 320x50 dp banner and the screen density; notifyResult
		// truncates them to int when reporting success.
		adHeight = LibScreenCalc.convertToScreenPixels(50, density);
		adWidth = LibScreenCalc.convertToScreenPixels(320, density);
		try {
			// The ration key must be a JSON object with string fields PublishID and CID; a
			// non-JSON key or a missing field throws, and the catch reports failure at once
			// instead of waiting for the timeout.
			JSONObject jsonObject = new JSONObject(getRation().key);
			String PublishID = jsonObject.getString("PublishID");
			String CID = jsonObject.getString("CID");
			new Thread(new AdRequestRunnable(this, PublishID, CID)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "AdSame api get key err:" + e);
			notifyResult(false, null);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		// Reports failure with the current webView, which may be null.
		notifyResult(false, webView);
		L.e("AdsMOGO SDK", "AdSame api time out");
		return;
	}

	final boolean parseAdJson(String json) {
		if (json == null) {
			L.e("AdsMOGO SDK", "AdSame API parseAdJson json is null");
			return false;
		}
		L.i("AdsMOGO SDK", "adJson:" + json);
		boolean success = false;
		try {
			// getString throws when img, thr or clk is missing, so a response lacking any of them
			// leaves success false.
			JSONObject jsonObject = new JSONObject(json);
			imgUrl = jsonObject.getString("img");
			thrUrl = jsonObject.getString("thr");
			clkUrl = jsonObject.getString("clk");
			if (imgUrl == null && imgUrl == null && clkUrl == null) {
				success = false;
			} else {
				success = true;
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "");
			e.printStackTrace();
		}
		// The list holds only thrUrl and is handed to RIBAdcount only when that counter exists and
		// the URL is non-empty.
		if (RIBAdcount != null && !TextUtils.isEmpty(thrUrl)) {
			ArrayList<String> impUrlList = new ArrayList<String>();
			impUrlList.add(thrUrl);
			RIBAdcount.setImpList(impUrlList);
		}
		return success;
	}

	void reportClick() {
		LibCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/**
	 * Finishing the page counts as a click for this ration through the core, if the core is still
	 * reachable.
	 */
	@Override
	public void onPageComplete() {
		reportClick();
	}


	static String encodeUrl(String str) {
		try {
			// Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; if the charset is rejected the
			// input is returned unchanged.
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}


	/**
	 * Synchronized because imageOnError calls it from the WebView's JavaScript bridge thread. The
	 * timer is stopped even when the activity is gone. Clearing adsMogoCoreListener at the end
	 * turns every later call into a no-op, so only the first result reaches the listener.
	 */
	synchronized void notifyResult(boolean success, ViewGroup adView) {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}

		if (adsMogoCoreListener == null) {
			return;
		}

		if (!success) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView, getRation().type, (int) adWidth, (int) adHeight);
		}
		adsMogoCoreListener = null;
	}


	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	// Maps the active connection to the network code sent to the ad server.
	String getNetworkType(Context context) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives "5", the same code as unrecognised types.
		if (networkInfo == null) {
			return "5";
		}
		String typeName = networkInfo.getTypeName();
		if (typeName.equalsIgnoreCase("mobile")) {
			// Mobile subtypes are grouped by Android network-type constant: for example subtype 1
			// gives "3", subtype 3 gives "2", subtype 13 gives "4", and any unlisted subtype gives
			// "5".
			switch (networkInfo.getSubtype()) {
				case 1:
				case 2:
				case 4:
				case 7:
				case 11:
					typeName = "3";
					break;
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 14:
				case 15:
					typeName = "2";
					break;
				case 13:
					typeName = "4";
					break;
				default:
					typeName = "5";
					break;
			}
		} else if (typeName.equalsIgnoreCase("wifi")) {
			typeName = "1";
		} else {
			// Networks that are neither mobile nor Wi-Fi, such as Ethernet, are sent as unknown too.
			typeName = "5";
		}
		return typeName;
	}

	// The IMSI prefix identifies the mobile operator.
	int getCarrierType(Context context) {
		String imsi = GetUserInfo.getImsi(context);
		// Prefixes 46000 and 46002 share code 3; any prefix not listed gives 4.
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			return 3;
		}
		if (imsi.startsWith("46001")) {
			return 2;
		}
		if (imsi.startsWith("46003")) {
			return 1;
		}
		return 4;
	}

	/**
	 * Its methods are exposed to page JavaScript and run on the WebView's bridge thread, so
	 * imageOnload moves its work onto the config interface's handler.
	 */
	public final class MyJavaScriptInterface {
		final AdsameApiAdapter adapter;

		public MyJavaScriptInterface(AdsameApiAdapter adapter) {
			this.adapter = adapter;
		}

		@JavascriptInterface
		public final void imageOnload() {
			// Uses the configInterface set by handle; if there is no handler, nothing is reported
			// and the request ends only by timeout.
			Handler handler = adapter.configInterface.getHandler();
			if (handler == null) {
				return;
			}
			handler.post(new LoadSucceedRunnable(adapter));
		}


		@JavascriptInterface
		public final void imageOnError() {
			L.e("AdsMOGO SDK", "AdSame image err");
			adapter.notifyResult(false, adapter.webView);
		}



	}
}
