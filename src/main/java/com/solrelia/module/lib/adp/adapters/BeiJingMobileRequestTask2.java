/*
 * Runs one interstitial ad request. It gathers device, network and screen data from the activity,
 * signs it, fetches a JSON reply over HTTP GET, parses it into the adapter's mobileAd and builds
 * an HTML body by ad type. A missing activity, an empty reply, a status other than "100", an
 * unparsable ad, a missing field, an unknown type, a missing handler or any thrown exception
 * reports failure through sendInterstitialRequestResult(false). On success the HTML is posted to
 * the adapter's handler in a BeiJingMobileLoadHtmlTask, so the WebView work runs on that handler's
 * thread rather than here.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求广告线程
 */
final class BeiJingMobileRequestTask2 implements Runnable {
	private BeiJingMobileInterstitialApiAdapter adapter;

	BeiJingMobileRequestTask2(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The activity is held weakly; both a null reference and a collected activity end the
		// request as failed before any network work.
		WeakReference<Activity> weakReference = this.adapter.configInterface
				.getActivityReference();
		if (weakReference == null) {
			this.adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			this.adapter.sendInterstitialRequestResult(false);
			return;
		}

		try {
			// Fixed request values sit beside device-derived ones, with appid taken from the
			// ration key; every value goes both into the signed map and into the URL.
			String key = "mogo";
			String plat = "3";
			String appid = adapter.getRation().key;
			String pname = GetUserInfo.getPackageName(activity);
			String uuid = GetUserInfo.getImei(activity);
			String clinet = "1";
			String providersName = GetUserInfo.getProvidersName(activity);
			String operator = "0";
			// The carrier name becomes an operator code: three known names give 1, 2 or 3, and any
			// other name gives 4.
			if (providersName.equals("中国移动")) {
				operator = "1";
			} else if (providersName.equals("中国联通")) {
				operator = "2";
			} else if (providersName.equals("中国电信")) {
				operator = "3";
			} else {
				operator = "4";
			}
			String adspacetype = "1";
			String ip = GetUserInfo.getIpAddress();
			String os_version = Build.VERSION.RELEASE;
			// Size defaults to 480 by 700 with space type 1. Ad type 2 switches to 320 by 50. Ad
			// type 128 uses 780 by 400 in landscape or 480 by 700 otherwise, with space type 2.
			// Other ad types keep the defaults.
			String aw = "480";
			String ah = "700"; 
			if (adapter.configCenter.getAdType() == 2) {
				adspacetype = "1";
				aw = "320";
				ah = "50";
			} else if (adapter.configCenter.getAdType() == 128) {
				boolean isHorizontal = LibScreenCalc
						.getScreenIsHorizontal(activity);
				if (isHorizontal) {
					aw = "780";
					ah = "400";
				} else {
					aw = "480";
					ah = "700";
				} 
				adspacetype = "2";
			} 
			String timestamp = new Date().getTime() + ""; // 时间戳
			String density = LibScreenCalc.getDensity(activity) + "";
			// pw and ph are filled only when the array has at least two entries; otherwise both
			// stay empty strings in the map and the URL.
			int[] wh = LibScreenCalc.getWidthAndHeight(activity);
			String pw = "";
			String ph = "";
			if (wh.length > 1) {
				pw = wh[0] + "";
				ph = wh[1] + "";
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("key", key);
			map.put("plat", plat);
			map.put("appid", appid);
			map.put("packagename", pname);
			map.put("uuid", uuid);
			map.put("client", clinet);
			map.put("operator", operator);
			map.put("adspacetype", adspacetype);
			map.put("ip", ip);
			map.put("os_version", os_version);
			map.put("aw", aw);
			map.put("ah", ah);
			map.put("timestamp", timestamp);
			map.put("density", density);
			map.put("pw", pw);
			map.put("ph", ph);

			// 签名
			String hkey = BeiJingMobileInterstitialApiAdapter.md5Sign(map, key);
			// dispatchUrl must hold seventeen placeholders in this order, because String.format
			// fills them by position and reordering the arguments would put values under the wrong
			// fields.
			final String reurl = String.format(this.adapter.dispatchUrl, key,
					plat, appid, pname, uuid, clinet, operator, adspacetype,
					ip, os_version, aw, ah, timestamp, hkey, density, pw, ph);
			L.d("AdsMOGO SDK", "BeiJingMobile api reurl:" + reurl);

			// A new helper is built for each request with the adapter's TIMEOUT_TIME; an empty or
			// null reply is treated as a failed request.
			LibNetWorkHelper mHelper = new LibNetWorkHelper(
					BeiJingMobileInterstitialApiAdapter.TIMEOUT_TIME);
			String htmlStr = mHelper.getContentByGetType(reurl);
			L.i("AdsMOGO SDK", "BeiJingMobile api htmlStr:" + htmlStr);

			if (TextUtils.isEmpty(htmlStr)) {
				this.adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", "BeiJingMobile api htmlStr is null");
				return;
			}

			// The reply must be JSON whose status string equals "100"; a missing status key throws
			// JSONException, which ends in the catch as a failure.
			JSONObject obj = new JSONObject(htmlStr);
			String status = obj.getString("status");
			if (!status.equals("100")) {
				this.adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", "BeiJingMobile api status is not 100  status == " + status);
				return;
			}

			// The parsed ad is stored on the adapter before it is used, so the WebView client can
			// later read its ad type when handling taps and page finish.
			this.adapter.mobileAd = BeiJingMobileInterstitialApiAdapter
					.parseAd(htmlStr);
			if (adapter.mobileAd == null) {
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}
			// Each generated body starts with a UTF-8 meta tag and a style that zeroes padding and
			// margins and drops link underlines; type 3 replaces it entirely with the server's
			// body.
			String body = "<meta http-equiv='Content-Type' " +
					"content='text/html; charset=UTF-8' />" +
					"<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
			// Each case needs its own fields and fails the request when they are empty; server
			// URLs and text are HTML-escaped before being inserted into the templates.
			switch (this.adapter.mobileAd.getAd_type()) {
			case 1: {
				// 点击跳转的url 与 图片链接
				if (!TextUtils.isEmpty(adapter.mobileAd.getUrl()) && !TextUtils.isEmpty(adapter.mobileAd.getImg())) {
					// Image ads need both a click URL and an image. Ad type 2 gets a fixed 320 by
					// 50 image, type 128 fills the page at 100% width and height, and any other ad
					// type leaves the body as the header alone.
					if (adapter.configCenter.getAdType() == 2) {
						String imgTemp = "<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" "
							+ "onload=\"window.javaScriptInterface.adsmogoImageOnload();\"  width='320' height='50' src='%s'></img></a>";
						body += String.format(imgTemp, TextUtils.htmlEncode(adapter.mobileAd.getUrl()),
								TextUtils.htmlEncode(adapter.mobileAd.getImg()));
					} else if (adapter.configCenter.getAdType() == 128) {
						String imgTemp = "<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" "
							+ "onload=\"window.javaScriptInterface.adsmogoImageOnload();\"  width='%s' height='%s' src='%s'></img></a>";
						// pw and ph are reused as percentage strings; the request has already been
						// sent, so their pixel values are no longer needed.
						pw = "100%";
						ph = "100%";
						body += String.format(imgTemp, TextUtils.htmlEncode(adapter.mobileAd.getUrl()), pw, ph,
								TextUtils.htmlEncode(adapter.mobileAd.getImg()));
					}
				} else {
					this.adapter.sendInterstitialRequestResult(false);
					return;
				} 
				break;
			}
			case 2: {
				// 图标加文字，背景颜色由广告指定
				if (!TextUtils.isEmpty(adapter.mobileAd.getIconurl()) && !TextUtils.isEmpty(adapter.mobileAd.getAdtext())) {
					// Icon-and-text layout in a 320 by 50 box: a 44 px icon on the left and the
					// text in a 267 px wide table. The color gets a '#' prefix, so
					// getBackgroundcolor is expected without one, and String.valueOf turns a null
					// click URL into the text null.
					String iconTemp = "<div style='width:320px;height:50px;background-color:%s'><a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" "
							+ "style='width:44px;height:44px;float:left;padding-bottom:3; "
							+ "padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> "
							+ "<table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >"
							+ "<tr height=\"50\"><td height=\"50\"align=\"left\" >%s"
							+ "</td></tr></table></a></div>";
					body += String.format(iconTemp, TextUtils.htmlEncode("#" + adapter.mobileAd.getBackgroundcolor()), 
							TextUtils.htmlEncode(String.valueOf(adapter.mobileAd.getUrl())),
							TextUtils.htmlEncode(adapter.mobileAd.getIconurl()), TextUtils.htmlEncode(adapter.mobileAd.getAdtext()));
				} else {
					this.adapter.sendInterstitialRequestResult(false);
					return;
				}
				break;
			}
			case 3: {
				// 直接使用返回的 body
				if (!TextUtils.isEmpty(adapter.mobileAd.getBody())) {
					// The server's HTML is used as is, without escaping; for this type the WebView
					// client reports success on page finish and does not treat link loads as
					// clicks.
					body = adapter.mobileAd.getBody();
				} else {
					this.adapter.sendInterstitialRequestResult(false);
					return;
				}
				break;
			}
			case 4: {
				// 静态图片
				if (!TextUtils.isEmpty(adapter.mobileAd.getImg())) {
					// A static image needs only the image URL; the click URL passes through
					// String.valueOf, so a null one becomes the literal text null in the href.
					String imgTemp = "<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" "
							+ "onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>";
					body += String.format(imgTemp, TextUtils.htmlEncode(String.valueOf(adapter.mobileAd.getUrl())),
							TextUtils.htmlEncode(adapter.mobileAd.getImg()));
				} else {
					this.adapter.sendInterstitialRequestResult(false);
					return;
				} 
				break;
			}
			// Ad types outside 1 to 4 are rejected.
			default:
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}
			// The handler is fetched only after the body is built; without one the finished HTML
			// cannot be handed on, and the request fails.
			Handler handler = this.adapter.configInterface.getHandler();
			if (handler == null) {
				this.adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", "BeiJingMobile api handler is null");
				return;
			}
			
			final String webViewContent = body;
			Runnable sendLoadedRunnable = new BeiJingMobileLoadHtmlTask(adapter, webViewContent);
			handler.post(sendLoadedRunnable);
			
		} catch (Exception e) {
			// Any exception, including JSON errors or null values hit while reading fields, is
			// logged and ends as a failed request.
			e.printStackTrace();
			L.e("AdsMOGO SDK", "BeiJingMobile api RequestAd error : "
					+ e.getMessage());
			this.adapter.sendInterstitialRequestResult(false);
		}
	}
}
