/*
 * Fetches one ad from a remote dispatch service on a scheduler thread, turns its JSON reply into
 * an ad object, shows it in a WebView and reacts when the user taps it. handle() must run first:
 * it loads the activity and config center, which notifyAdResult, reportClick and handleClick all
 * read later. parseAd maps the reply into mobileAd's fields. createWebView loads the ad markup
 * with a JavaScript bridge, and the bridge callbacks lead to notifyAdResult, which reports success
 * or failure. handleClick sends click tracking and then opens an SMS, video, audio or browser
 * target based on the ad's click type.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.model.obj.BXeXiXJXiXnXgMobile;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeiJingMobileApiAdapter extends LibAdapter {

	/**
	 * Built by createWebView and dropped by clearCache; the bridge passes it as the ad view on
	 * image errors.
	 */
	WebView webView;
	Activity activity;
	LibConfigInterface configInterface;
	LibConfigCenter configCenter;
	/**
	 * Lets handleClick send the click-tracking URLs only once per ad request; handle() sets it
	 * back to true.
	 */
	private boolean clickPending=true; 

	/**
	 * APIURL
	 */
	public String dispatchUrl = "http://app.4mp.cn/dispatch" + "?key=%s"
			+ "&plat=%s" + "&appid=%s" + "&packagename=%s" + "&uuid=%s"
			+ "&client=%s" + "&operator=%s" + "&adspacetype=%s" + "&ip=%s"
			+ "&os_version=%s" + "&aw=%s" + "&ah=%s" + "&timestamp=%s"
			+ "&sign=%s" + "&density=%s" + "&pw=%s" + "&ph=%s";
	
	/**
	 * Holds the parsed ad; handleClick and createWebView check it for null before reading it.
	 */
	BXeXiXJXiXnXgMobile mobileAd=null;
	
	public BeiJingMobileApiAdapter(LibConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "BeiJingMobile API");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> atyRef = configInterface.getActivityReference();
		if (atyRef == null) {
			return;
		}
		activity = atyRef.get();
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
		clickPending=true;
		// Ad type 2 gets a longer timeout and a 320x50 size in density-independent units,
		// converted to screen pixels; notifyAdResult later passes this size to requestAdSuccess.
		if (configCenter.getAdType() == 2) {
			startTimer(TIMEOUT_TIME + 8000);

			density = LibScreenCalc.getDensity(activity);

			bannerHeight = LibScreenCalc.convertToScreenPixels(50, density);
			bannerWidth = LibScreenCalc.convertToScreenPixels(320, density);
		}
		boolean result = scheduler.scheduleNow(
				new BeiJingMobileRequestTask(this), 0L, TimeUnit.SECONDS);
		if (result) {
			notifyAdResult(false, null);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
	}

	/**
	 * Reads only the first entry of data.ad and the first entry of clkinfos. Any key missing for
	 * the chosen display or click type throws JSONException, and the method then returns null
	 * instead of a partly filled ad.
	 */
	static BXeXiXJXiXnXgMobile parseAd(String json) {
		BXeXiXJXiXnXgMobile ad = new BXeXiXJXiXnXgMobile();
		try {
			JSONObject object = new JSONObject(json);// 把JSON字符串转换为JSON对象
			JSONObject data = object.getJSONObject("data");// 获取对象中的data
			JSONArray adArray = data.getJSONArray("ad");// 获取data中的ad，注意ad是Array

			JSONObject adInfo = (JSONObject) adArray
					.get(0);// 取ad数组第一个对象
			JSONObject creative = adInfo.getJSONObject("creative");// 获取ad对象中的creative
			JSONObject displayinfoTemp = creative.getJSONObject("displayinfo");// 获取creative中的displayinfo

			int type = displayinfoTemp.getInt("type");// 获取displayinfo中的类型

			ad.setAd_type(type);// 把获得的广告类型添加到广告信息中
			/** 利用JSONObject取出广告内容信息，这是取创意信息对象的displayinfo对象 */
			JSONObject displayinfo = creative.getJSONObject("displayinfo");
			// Display types 1 and 4 carry an image URL, 2 carries text, icon and background
			// colour, and 3 carries raw HTML in "body"; any other type sets only ad_type.
			switch (type) {
			case 1:
				ad.setImg(displayinfo.getString("img"));
				break;
			case 2:
				//text是广告的文字，icon是广告的小图标，backgroundcolor是背景色
				JSONObject text = displayinfo.getJSONObject("text");
				String adtext = text.getString("adtext");

				JSONObject icon = displayinfo.getJSONObject("icon");
				String iconurl = icon.getString("iconurl");
				String backgroundcolor = displayinfo
						.getString("backgroundcolor");

				ad.setBackgroundcolor(backgroundcolor);
				ad.setAdtext(adtext);
				ad.setIconurl(iconurl);

				break;
			case 3:
				//html代码
				String htmlcode = displayinfo.getString("body");
				ad.setBody(htmlcode);
				break;
			case 4:
				ad.setImg(displayinfo.getString("img"));
				break;
			default:
				break;
			}
			/** 利用JSONObject的getJSONObject方法，取出trackers对象 */
			JSONObject trackers = creative.getJSONObject("trackers");
			/** 提取出trackers对象中clicks数组中的所有数据 */
			JSONArray clicks_Array = trackers.getJSONArray("clicks");

			// Click tracking URLs from every entry of trackers.clicks are merged into one list, so
			// two entries with 2 and 3 URLs give a list of 5.
			for (int i = 0; i < clicks_Array.length(); i++) {
				JSONObject clicks_JSONObj = (JSONObject) clicks_Array.get(i);
				JSONArray clicks_Array_Urls = clicks_JSONObj
						.getJSONArray("urls");
				for (int j = 0; j < clicks_Array_Urls.length(); j++) {
					ad.getClick_count().add(clicks_Array_Urls.getString(j));// 添加了统计网址
				}

			}
			/** 获取trackers中的display统计信息 */
			JSONObject display = trackers
					.getJSONObject("display");
			JSONArray display_Array = display.getJSONArray("urls");
			for (int i = 0; i < display_Array.length(); i++) {
				ad.getDisplay_count().add(display_Array.getString(i));
			}

			JSONArray clkinfos = creative.getJSONArray("clkinfos");
			JSONObject clkinfo = (JSONObject) clkinfos.get(0);
			int clkinfoType = clkinfo.getInt("type");
			ad.setClick_type(clkinfoType);
			// Click type 3 stores a "tel:" URI in url, and type 5 stores the SMS number and text
			// in separate fields; types 1, 2, 4, 6 and 7 store the raw url.
			switch (clkinfoType) {
			case 1:
				ad.setUrl(clkinfo.getString("url"));
				break;
			case 2:
				ad.setAppname(clkinfo.getString("appname"));// app名称
				ad.setUrl(clkinfo.getString("url"));// url存放地址
				break;
			case 3:
				//打电话
				ad.setUrl("tel:" + clkinfo.getString("tel"));
				break;
			case 4:
				//放视频
				ad.setUrl(clkinfo.getString("url"));
				break;
			case 5:
				//发短信
				ad.setSms_tel(clkinfo.getString("tel"));
				ad.setSms_text(clkinfo.getString("text"));
				break;
			case 6:
				ad.setUrl(clkinfo.getString("url"));
				break;
			case 7:
				ad.setUrl(clkinfo.getString("url"));
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return ad;
	}

	private void reportClick() {
		// Type 2 counts the click on the core and type 128 on the interstitial core; for any other
		// type, or when the core has been collected, nothing is counted.
		if (configCenter.getAdType() == 2) {
			if (adsMogoCoreReference != null) {
				LibCore core = adsMogoCoreReference.get();
				if (core != null) {
					core.countClick(getRation());
				}
			}
		} else if (configCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null) {
				LibInterstitialCore core = adsMogoInterstitialCoreReference
						.get();
				if (core != null) {
					core.countClick(getRation());
				}
			}
		}

	}

	/**
	 * 非视频播放的，当页面加载完毕时候
	 */
	@Override
	public void onPageComplete() {
		// Counts the click once the page has loaded, which is how a click opened through the
		// in-app browser path of handleClick gets counted.
		reportClick();
	}

	/**
	 * 签名字符串
	 * 
	 * @param params
	 *            需要签名的参数
	 * @param secret
	 *            签名参数
	 * @return 签名结果
	 */
	public static String sign(HashMap<String, String> params, String secret) {
		// The TreeMap sorts the parameters by key, so insertion order has no effect. For example,
		// {b=2, a=1} with secret "s" becomes "a=1b=2s", with no separators between pairs, before
		// hashing.
		Map<String, String> treeMap = new TreeMap<String, String>(params);
		Set<Map.Entry<String, String>> treeMapEntries = treeMap.entrySet();

		StringBuilder stringBuilder = new StringBuilder();

		for (Map.Entry<String, String> entry : treeMapEntries) {
			stringBuilder.append(entry.getKey()).append("=")
					.append(entry.getValue());
		}

		stringBuilder.append(secret);

		byte[] materials = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			materials = md.digest(stringBuilder.toString().getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		stringBuilder = new StringBuilder();
		// Writes each MD5 byte as two lowercase hex digits; a byte of 0x0A gives "a" from
		// toHexString, padded to "0a", so the result is always 32 characters.
		for (int i = 0; i < materials.length; i++) {
			String temp = Integer.toHexString(materials[i] & 0xFF);
			if (temp.length() == 1) {
				stringBuilder.append("0");
			}
			stringBuilder.append(temp);
		}

		return stringBuilder.toString();
	}

	private double density;
	private double bannerHeight;
	private double bannerWidth;

	/**
	 * Stops the timeout timer first. The listener is cleared after one report, so a later call,
	 * such as one from the timer or a second bridge callback, does not report again; nothing is
	 * reported while the activity is finishing.
	 */
	void notifyAdResult(boolean result, ViewGroup adView) {
		shoutdownTimer();
		if (activity == null) {
			return;
		}

		if (!activity.isFinishing()) {

			if (adsMogoCoreListener != null) {
				if (!(result)) {
					adsMogoCoreListener.requestAdFail(adView);
				} else {
					// Success is reported only for ad types 2 and 128, and type 2 also passes the
					// pixel size computed in handle().
					if (configCenter.getAdType() == 2) {
						adsMogoCoreListener.requestAdSuccess(adView,
								115,
								(int) bannerWidth, (int) bannerHeight);
					} else if (configCenter.getAdType() == 128) {
						adsMogoCoreListener.requestAdSuccess(adView,
								115);
					}
				}
				adsMogoCoreListener = null;
			}
		}
	}

	/**
	 * Exposed to page scripts under the name "javaScriptInterface" by createWebView.
	 */
	public final class MyJavaScriptInterface {
		final BeiJingMobileApiAdapter bjma;

		public MyJavaScriptInterface(BeiJingMobileApiAdapter bjma) {
			this.bjma = bjma;
		}

		/**
		 * Called from page script when the ad image loads; posts the success task to the UI
		 * handler instead of reporting from the JavaScript thread.
		 */
		@JavascriptInterface
		public final void adsmogoImageOnload() {
			Handler uiHandler = bjma.configInterface.getHandler();
			if (uiHandler == null) {
				return;
			}
			uiHandler.post(new BeiJingMobileSuccessTask(bjma));

		}

		/**
		 * Reports failure directly, passing the current WebView.
		 */
		@JavascriptInterface
		public final void adsmogoImageOnError() {
			L.e("AdsMOGO SDK", "image err");
			bjma.notifyAdResult(false, bjma.webView);
		}
	}

	/**
	 * 处理用户点击事件
	 */
	public final void handleClick() {
		// For type 128 the interstitial is closed before the click target opens.
		if (configCenter.getAdType() == 128) {
			closeInterstitialAD();
		}

		if (activity == null) {
			return;
		}
		// Click tracking is sent only when URLs exist and no earlier click on this ad sent them.
		if (mobileAd != null && mobileAd.getClick_count().size() > 0&&clickPending) {
			// 点击计费事件
			new UrlStatusThread(BeiJingMobileApiAdapter.this, mobileAd.getClick_count()).start();
			//执行一次后就把他注销了
			clickPending=false;
		}
		// The SMS, video and audio cases count the click right away and return, whether or not the
		// activity starts; failures are only logged.
		if (mobileAd != null && mobileAd.getClick_type() == 5) {
			//如果获取到的广告的clktype=5，发送短信
			reportClick();
			try {
				Uri uri = Uri.parse("smsto:" + mobileAd.getSms_tel());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", mobileAd.getSms_text());
				activity.startActivity(it);
				return;
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ",e);
				return;
			}
		} else if (mobileAd != null && mobileAd.getClick_type() == 4) {
			reportClick();//先网络统计，然后打开视频连接
			try {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(mobileAd.getUrl()), "video/*");
				activity.startActivity(it);
				return;
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "beiJingMoblie API video error ",e);
				return;
			}
		} else if (mobileAd != null && mobileAd.getClick_type() == 6) {
			//如果获取到的广告的clktype=6，从网络上获取播放音频。
			reportClick();//先网络统计，然后播放音频
			try {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(mobileAd.getUrl()), "audio/*");
				activity.startActivity(it);
				return;
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "BeiJingMobile API audio error ",e);
				return;
			}
		}
		SendClickSingleton.getInstance();
		// The adapter is registered under its own toString() and the same key goes into the
		// bundle, so the browser activity and the registry share it.
		String key = this.toString();

		try {
			Intent intent = new Intent(activity, LibWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", mobileAd.getUrl());
			SendClickSingleton.getAdapters().put(key, this);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			// If the in-app browser cannot start, the registry entry is removed, the URL goes to
			// the system viewer, and the click is counted here.
			SendClickSingleton.getAdapters().remove(key);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mobileAd.getUrl()));
			activity.startActivity(intent);
			reportClick();
		}
	}

	/**
	 * 用广告的html代码创建WebView
	 */
	void createWebView(String html) {
		if (activity != null) {
			// JavaScript must be on for the markup to call the bridge's onload and onerror
			// methods.
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.addJavascriptInterface(new MyJavaScriptInterface(this),
					"javaScriptInterface");
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new BeiJingMobileWebViewClient(this, (byte) 0));
			// The touch listener is added only for display type 3, the raw-HTML ads from parseAd.
			if (mobileAd != null && mobileAd.getAd_type() == 3) {
				webView.setOnTouchListener(new BeiJingMobileTouchListener(this));
			}
		}
	}

}
