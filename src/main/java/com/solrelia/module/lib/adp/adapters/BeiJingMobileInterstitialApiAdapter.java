/*
 * Fetches, renders and shows a full-screen interstitial ad for one ration. handle() checks the
 * config, activity, scheduler and config center, then schedules a BeiJingMobileRequestTask2 for
 * this adapter. parseAd turns a JSON reply into a BXeXiXJXiXnXgMobile, and loadAdContent renders
 * HTML in a WebView whose script callbacks report load success or failure. showInterstitialAd puts
 * that WebView in a ShowFullScreenDialog and fires impression trackers, while handleClick fires
 * click trackers once and opens SMS, media or a link by click type. configInterface and
 * configCenter are set only in handle(), so it must run before the others.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.model.obj.BXeXiXJXiXnXgMobile;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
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

public class BeiJingMobileInterstitialApiAdapter extends LibAdapter {

	WebView webView;
	LibConfigInterface configInterface;
	LibConfigCenter configCenter;

	/**
	 * The parsed ad, null until assigned. showInterstitialAd and loadAdContent check it for null
	 * before use.
	 */
	BXeXiXJXiXnXgMobile mobileAd = null;
	/**
	 * Fixed size handed unchanged to showFullAdDialog.
	 */
	private int dialogWidth = 480;
	private int dialogHeight = 700;

	public BeiJingMobileInterstitialApiAdapter(LibConfigInterface config,
			Ration ration) {
		super(config, ration);
	}

	// 北京移动获取精准广告的URL
	public String dispatchUrl = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s"
			+ "&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s"
			+ "&sign=%s&density=%s&pw=%s&ph=%s";

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "BeiJingMobile API");
		// The config is held weakly. Each early return below ends the request without reporting
		// any result.
		this.configInterface = adsMogoConfigInterfaceReference.get();

		if (null == configInterface) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (null == activityReference) {
			return;
		}
		Activity activity = activityReference.get();
		if (null == activity) {
			return;
		}
		SchedulerService scheduler = configInterface.getScheduler();
		if (null == scheduler) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();

		if (null == configCenter) {
			return;
		}
		
		// Reset for every request so the new ad's click trackers can fire once; handleClick clears
		// it after the first tracked click.
		clickCountPending = true;
		// Ad type 128 is the interstitial case, as countClick routes it to LibInterstitialCore.
		// Only that type starts a timer of 15000 plus TIMEOUT_TIME.
		if (configCenter.getAdType() == 128) {
			startTimer(15000 + TIMEOUT_TIME);
		}
		if (scheduler.scheduleNow(new BeiJingMobileRequestTask2(this), 0,
				TimeUnit.SECONDS)) {
			this.sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		this.sendInterstitialRequestResult(false);
		L.e("AdsMOGO SDK", "BeiJingMobile API time out");
	}
	
	@Override
	public Ration click() {

		// This adapter returns no ration here; its click handling lives in handleClick.
		return null;
	}

	@Override
	public void finish() {

	}

	@Override
	public void clearCache() {
		// Only drops the reference. Nothing else is done to the WebView here.
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public boolean onClickCloseButton() {
		// Returns false when the interstitial core has been collected; otherwise the core decides.
		boolean closeOpt = false;
		LibInterstitialCore interstitialCore = adsMogoInterstitialCoreReference
				.get();
		if (interstitialCore != null) {
			closeOpt = interstitialCore.handleCloseButton();
		}
		return closeOpt;
	}

	private ShowFullScreenDialog fullScreenDialog;
	private boolean clickCountPending = true;

	@Override
	public void showInterstitialAd() {

		// Requires handle() to have set configInterface and configCenter first.
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		// A finishing activity cannot host the dialog, so nothing is shown and no success is
		// reported.
		if (activity != null && !activity.isFinishing()) {
			super.showInterstitialAd();
			fullScreenDialog = new ShowFullScreenDialog(activity, false,
					0,
					1,
					configCenter.isShowMask());
			fullScreenDialog.setLibAdapter(this);
			// Shows the WebView built by loadAdContent at dialogWidth by dialogHeight.
			fullScreenDialog.showFullAdDialog(webView, true, dialogWidth,
					dialogHeight, true);
			boolean countImpressionFirst = false;
			// Impression trackers fire on a separate thread only when the ad lists display URLs. A
			// null ad skips tracking but is still reported as a successful show.
			if (null != mobileAd) {
				countImpressionFirst = mobileAd.getDisplay_count().size() > 0;
				if(countImpressionFirst){
					new UrlStatusThread2(this, mobileAd.getDisplay_count())
					.start();
				}
			}
			this.sendInterstitialShowSucceed();
		}
	};

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "BeiJingMobile closeInterstitialAD");
		// The dialog is null when the ad was never shown, so only the base class close runs.
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	/**
	 * 解析返回来的Json数据
	 */
	static BXeXiXJXiXnXgMobile parseAd(String str){
		// Reads data.ad[0].creative. Any missing key, wrong type or empty array throws
		// JSONException, which makes the method return null, so callers must check. Only the first
		// ad and the first clkinfos entry are used.
		BXeXiXJXiXnXgMobile mobileAd = new BXeXiXJXiXnXgMobile();
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
			jsonObject = jsonObject.getJSONObject("data");
			jsonArray = jsonObject.getJSONArray("ad");
			jsonObject = (JSONObject) jsonArray.get(0);
			JSONObject creativeJSONObject = jsonObject.getJSONObject("creative");
			JSONObject displayinfoJsonObject = creativeJSONObject.getJSONObject("displayinfo");
			int dis_type = displayinfoJsonObject.getInt("type");
			mobileAd.setAd_type(dis_type);
			displayinfoJsonObject = creativeJSONObject.getJSONObject("displayinfo");
			// The display type picks the fields read. Types 1 and 4 read an image URL, type 2
			// reads text, icon URL and background color, and type 3 reads an HTML body. Other
			// types set no content.
			switch (dis_type) {
			case 1:
				mobileAd.setImg(displayinfoJsonObject.getString("img"));
				break;
			// 文字广告
			case 2:
				JSONObject adtextJsonObject = displayinfoJsonObject.getJSONObject("text");
				String adtext = adtextJsonObject.getString("adtext");
				JSONObject iconurJsonObject = displayinfoJsonObject.getJSONObject("icon");
				String iconurl = iconurJsonObject.getString("iconurl");
				String backgroundcolor = displayinfoJsonObject.getString("backgroundcolor");
				mobileAd.setBackgroundcolor(backgroundcolor);
				mobileAd.setAdtext(adtext);
				mobileAd.setIconurl(iconurl);
				break;
			case 3:
				mobileAd.setBody(displayinfoJsonObject.getString("body"));
				break;
			case 4:
				mobileAd.setImg(displayinfoJsonObject.getString("img"));
				break;
			default:
				break;
			}	
			JSONObject trackersJSONObject = creativeJSONObject.getJSONObject("trackers");
			JSONArray clicksJsonArray = trackersJSONObject.getJSONArray("clicks");
			// Click trackers are flattened across all groups in order. For example, clicks
			// [{urls:[a,b]},{urls:[c]}] gives click_count [a,b,c].
			for (int i = 0; i < clicksJsonArray.length(); i++) {
				JSONObject clicksJsonObject = (JSONObject) clicksJsonArray.get(i);
				JSONArray urlJsonArray = clicksJsonObject.getJSONArray("urls");
				for (int j = 0; j < urlJsonArray.length(); j++) {
					String url = urlJsonArray.getString(j);
					mobileAd.getClick_count().add(url);
				}
			}
			// trackers.display is required; if it is absent the whole parse returns null.
			JSONObject displayJsonObject = trackersJSONObject.getJSONObject("display");
			JSONArray displayUrlJsonArray = displayJsonObject.getJSONArray("urls");
			for (int k = 0; k < displayUrlJsonArray.length(); k++) {
				String url = displayUrlJsonArray.getString(k);
				mobileAd.getDisplay_count().add(url);
			}
			
			JSONArray clkInfoJsonArray = creativeJSONObject.getJSONArray("clkinfos");
			JSONObject clkInfoObject = (JSONObject) clkInfoJsonArray.get(0);
			int click_type = clkInfoObject.getInt("type");
			mobileAd.setClick_type(click_type);
			// Click type 3 becomes a tel: URL, and type 5 stores an SMS number and text with no
			// URL. Types 1, 2, 4, 6 and 7 store the given url, and type 2 also stores an app name.
			switch (click_type) {
			case 1:
				mobileAd.setUrl(clkInfoObject.getString("url"));
				break;
			case 2:
				mobileAd.setAppname(clkInfoObject.getString("appname"));
				mobileAd.setUrl(clkInfoObject.getString("url"));
			break;
			// 发起呼叫
			case 3:
				mobileAd.setUrl("tel:" + clkInfoObject.getString("tel"));
				break;
			case 4:
				mobileAd.setUrl(clkInfoObject.getString("url"));
				break;
				// 发送短信息
			case 5:
				mobileAd.setSms_tel(clkInfoObject.getString("tel"));
				mobileAd.setSms_text(clkInfoObject.getString("text"));
				break;
			// 跳转播放器
			case 6:
				mobileAd.setUrl(clkInfoObject.getString("url"));
				break;
			case 7:
				mobileAd.setUrl(clkInfoObject.getString("url"));
				break;
			default:
				break;
			}
			return mobileAd;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void countClick() {
		// Clicks are routed by ad type: type 2 goes to LibCore and type 128 to
		// LibInterstitialCore. Any other type, or a collected core, counts nothing.
		if (configCenter.getAdType() == 2) {
			if (adsMogoCoreReference != null) {
				LibCore core = adsMogoCoreReference.get();
				if (core != null) {
					core.countClick(this.getRation());
				}
			}
		} else if (configCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null) {
				LibInterstitialCore core = adsMogoInterstitialCoreReference
						.get();
				if (core != null) {
					core.countClick(this.getRation());
				}
			}
		}
	}

	@Override
	public void onPageComplete() {
		// A completed page counts one click through the same routing as countClick.
		countClick();
	}

	/**
	 * 北京移动签名认证
	 **/
	public static String md5Sign(HashMap<String, String> params, String appkey) {

		// 按照首单词字母升序排列
		TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
		Set<Map.Entry<String, String>> entrys = treeMap.entrySet();
		StringBuilder paramBuilder = new StringBuilder();
		// 拼接
		for (Map.Entry<String, String> param : entrys) {
			// Pairs are joined as key=value with no separator between them, then the app key is
			// appended. For example, {b:2, a:1} with key k is signed as the string a=1b=2k.
			paramBuilder.append(param.getKey()).append("=")
					.append(param.getValue());
		}
		paramBuilder.append(appkey);

		MessageDigest messageDigest = null;
		byte[] digest = null;
		try {
			// MD5 is taken over the UTF-8 bytes of the joined string.
			messageDigest = MessageDigest.getInstance("MD5");
			digest = messageDigest.digest(paramBuilder.toString().getBytes(
					"UTF-8"));

		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		paramBuilder = new StringBuilder();
		int curDigest;
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xff maps a negative byte into 0-255, so byte -1 gives ff rather than a
			// sign-extended value. The 16 digest bytes yield 32 lowercase hex characters.
			curDigest = digest[i] & 0xff;
			String hexString = Integer.toHexString(curDigest);
			// 当不足两位的时候根据命令的不足两个数在转换过程中会产生一个单个数，需补0
			if (hexString.length() == 1) {
				paramBuilder.append("0");
			}
			paramBuilder.append(hexString);
		}
		return paramBuilder.toString();
	}

	/**
	 * Page script reaches these methods as javaScriptInterface. Its image load and error callbacks
	 * become the request's success or failure result.
	 */
	public final class MyJavaScriptInterface {
		
		final BeiJingMobileInterstitialApiAdapter adapter;
		
		public MyJavaScriptInterface(BeiJingMobileInterstitialApiAdapter adapter){
			this.adapter = adapter;
		}
		
		@JavascriptInterface
		public final void adsmogoImageOnload() {
			adapter.sendInterstitialRequestResult(true);
		}

		@JavascriptInterface
		public final void adsmogoImageOnError() {
			L.e("AdsMOGO SDK", "image err");
			adapter.sendInterstitialRequestResult(false);
		}
	}

	/**
	 * 创建广告WebView并加载返回的HTML内容
	 */
	void loadAdContent(String html) {
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		// A missing activity is reported here as a failed request, whereas handle() returns
		// silently.
		if (null == activityReference) {
			this.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = activityReference.get();
		if (null == activity) {
			this.sendInterstitialRequestResult(false);
			return;
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Registers the bridge under the name javaScriptInterface so the loaded HTML can report
		// whether its image loaded.
		webView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"javaScriptInterface");
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new BeiJingMobileWebViewClient2(this));
		// Only ads of display type 3, whose content is an HTML body, get the touch listener.
		if (mobileAd != null && mobileAd.getAd_type() == 3) {
			webView.setOnTouchListener(new BeiJingMobileInterstitialTouchListener(this));
		}
	}

	/**
	 * 处理点击
	 */
	public final void handleClick() {
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (null == activityReference) {
			return;
		}
		Activity activity = activityReference.get();
		if (null == activity) {
			return;
		}
		// An interstitial closes its dialog before the click target is opened.
		if (configCenter.getAdType() == 128) {
			this.closeInterstitialAD();
		}
		if (activity != null) {
			// 点击跟踪

			if (mobileAd != null && mobileAd.getClick_count().size() > 0 && clickCountPending) {
				// clickCountPending limits the click trackers to one firing per loaded ad, even if
				// the user clicks again.
				new UrlStatusThread2(this, mobileAd.getClick_count()).start();
				clickCountPending = false;
			}
			// 发送短信
			if (mobileAd != null && mobileAd.getClick_type() == 5) {
				// SMS, video and audio clicks are counted before the intent starts, so a launch
				// that fails is still counted.
				countClick();
				try {
					// An smsto: URI with the stored number opens a message composer with sms_body
					// prefilled.
					Uri uri = Uri.parse("smsto:" + mobileAd.getSms_tel());
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", mobileAd.getSms_text());
					activity.startActivity(it);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "beiJingMoblie API send sms error ", e);
				}

			}// 启动视频播放器
			else if (mobileAd != null && mobileAd.getClick_type() == 4) {
				countClick();
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(mobileAd.getUrl());
					intent.setDataAndType(uri, "video/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "beiJingMoblie API video error ", e);
				}
			}// 启动音频播放器
			else if (mobileAd != null && mobileAd.getClick_type() == 6) {
				countClick();
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(mobileAd.getUrl());
					intent.setDataAndType(uri, "audio/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "BeiJingMobile API audio error ", e);
				}

			} else {
				SendClickSingleton.getInstance();
				// This is the same handoff as the WebView client: the adapter is registered in
				// SendClickSingleton under its toString(), and the key travels as the
				// sendClickSingleton extra.
				String key = toString();
				try {
					Intent intent = new Intent(activity, LibWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", mobileAd.getUrl());
					SendClickSingleton.getAdapters().put(key, this);
					bundle.putString("sendClickSingleton", key);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} catch (Exception e) {
					// 异常，标准处理
					SendClickSingleton.getAdapters().remove(key);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(mobileAd.getUrl());
					intent.setData(uri);
					activity.startActivity(intent);
					countClick();
				}
			}
		}
	}
}
