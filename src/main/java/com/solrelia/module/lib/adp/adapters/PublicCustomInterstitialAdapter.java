/*
 * Fetches, renders, shows and handles clicks for a custom interstitial ad. handle() checks that
 * the configuration and activity are live, reads the close delay and dialog style, starts a
 * timeout timer and launches a background load task; requestCustomAd builds a request URL for the
 * ration type and parses the JSON reply into a PXuXbXlXiXcXCustom. loadAdContent then chooses by
 * ad type between an s2s handler message, HTML posted as a UrlLoadTask, or a ContentDisplayTask.
 * loadHtml builds either a rich media view or a plain view whose image onload and onError
 * callbacks decide the request result, and showInterstitialAd places that view in a dialog sized
 * to the screen. The fields customAd, webView, configCenter and the video state are shared between
 * these steps, the listener helpers and handleAdClick.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.adview.AdVideoView;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.service.CountService;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.interstitial.InterstitialDialog;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.interstitial.SendCountManager;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.model.obj.PXuXbXlXiXcXCustom;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.model.obj.S2sAdInfo;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.OfflineImageCache;
import com.solrelia.module.lib.util.RepeatCheck;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class PublicCustomInterstitialAdapter extends PublicCustomSuperAdapter {

	/**
	 * Taken from the weak reference in handle(); later code reads its handler and download-dialog
	 * flag through it, so handle() has to run first.
	 */
	LibConfigInterface configInterface;
	LibConfigCenter configCenter;

	/**
	 * Read by buildHtml, loadHtml, showInterstitialAd, handleAdClick and sendHandshakeJs, several
	 * of which dereference it without a null check, so it must be set before they run.
	 */
	public PXuXbXlXiXcXCustom customAd;

	private double density;// 屏幕密度

	/**
	 * 320 and 50 density units converted with the screen density in handle(); sendHandshakeJs
	 * passes the two values to the page as the horizontal and vertical ad size.
	 */
	private double screenWidthPx;// 320*的px转化

	private double bannerHeightPx;// 50*的px转换

	// interstitial
	private ShowFullScreenDialog fullScreenDialog;

	AdVideoView videoView = null;
	TextView videoOverlay = null;
	/**
	 * Keeps startVideo from starting the poll thread and playback a second time for the same
	 * video.
	 */
	boolean videoStarted = false;
	/**
	 * Position saved by PauseVideo; ResumeVideo seeks there once and then stores -1 so that a
	 * later resume without a pause does not seek.
	 */
	private int videoPosition;
	boolean videoPaused = false;

	/**
	 * Matches one CJK unified ideograph in the range U+4E00 to U+9FA5; playVideo percent-encodes
	 * each such character before it parses the URI.
	 */
	private String chineseCharRegex = "[\\u4e00-\\u9fa5]";

	boolean initialized = true;

	/**
	 * Stays empty until playVideo receives an .mp4 URL; it then holds the cache directory plus the
	 * MD5 of that URL.
	 */
	String cachedVideoPath = "";

	/** 关闭按钮延时出现的时间 */
	private int closeDelay;

	/** 弹框样式 */
	private int dialogStyle = 1;

	/** 屏幕是否为横屏 */
	private boolean horizontal = false;

	/**
	 * Dialog used only for rich media ads; closeInterstitialAD dismisses it after telling the page
	 * it has left full screen.
	 */
	AdConfigHelper wrapperDialog;

	/**
	 * Set by loadHtml; when true, showInterstitialAd treats webView as a LibRMWebView and shows it
	 * in wrapperDialog instead of the full-screen dialog.
	 */
	private boolean richMediaMode = false;
	private Activity activity;
	InterstitialDialog confirmDialog;
	/**
	 * Scripts chosen by loadHtml, either from the ad or from the config center, and replayed by
	 * sendHandshakeJs.
	 */
	private List<String> jsList = null;
	public Handler adapterHandler = new VideoCountdownHandler(this);
	Handler s2sHandler = new ShowVideoHandler(this);

	public PublicCustomInterstitialAdapter(LibConfigInterface parent,
			Ration ration) {
		super(parent, ration);
		L.v("AdsMOGO SDK",
				"start public custom Api Adapter ");

	}

	/**
	 * None of the early returns reports anything; only a failure while reading the extra config or
	 * while starting the load thread reports a failed request.
	 */
	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> ar;
		if ((ar = configInterface.getActivityReference()) == null) {
			return;
		}
		activity = ar.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}

		// Reset for every new request, so state left by a previous request does not carry over.
		initialized = true;

		SchedulerService scheduler;
		// Only the presence of a scheduler is checked; the load itself runs on a plain Thread
		// below.
		if ((scheduler = configInterface.getScheduler()) == null) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}

		// 获取延迟关闭时间和弹框样式
		try {
			Extra extra;
			if ((extra = configCenter.adsMogoConfigDataList
					.getCurConfigData().getExtra()) != null) {
				// The close delay comes from the extra config; for rich media ads
				// showInterstitialAd can replace it with the ad's own ach value.
				closeDelay = extra.ach;
				dialogStyle = extra.ib;

			} else {
				L.e("AdsMOGO SDK",
						" publicCustom extra is null");
			}
		} catch (Exception e) {
			// Any exception here, such as a missing config data entry, fails the request before
			// the timer has started.
			L.e("AdsMOGO SDK",
					"publicCustom extra is null:" + e);
			sendInterstitialRequestResult(false);
			return;
		}

		// The timer runs 8000 ms longer than the HTTP timeout used in requestCustomAd, so the page
		// and image still have time after the reply; requestTimeOut reports a failure.
		startTimer(TIMEOUT_TIME + 8000);
		density = LibScreenCalc.getDensity(activity);
		screenWidthPx = LibScreenCalc.convertToScreenPixels(320, density);
		bannerHeightPx = LibScreenCalc.convertToScreenPixels(50, density);

		boolean isShutdown = false;
		try {
			(new Thread(new CustomAdLoadTask(this, (byte) 0))).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			L.e("AdsMOGO SDK",
					"scheduler.schedule err:" + ex);
			// A failure to start the load thread is remembered and reported as a failed request
			// just below.
			isShutdown = true;
		}
		if (isShutdown) {
			L.e("AdsMOGO SDK",
					"isShutdown");
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * Returns null when the activity is gone, customAd is missing or the type is not 1, 6 or 7;
	 * loadAdContent treats a null or empty result as a failed request.
	 */
	final String buildHtml() {
		Activity activity = null;

		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}

		if (activity == null) {
			return null;
		}

		// Stored in the field as well, because showInterstitialAd later reads it to choose how the
		// dialog is laid out.
		horizontal = LibScreenCalc
				.getScreenIsHorizontal(activity);

		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";

		if (customAd == null) {
			return null;
		}

		switch (customAd.type) {
		// Text ads replace the whole meta and style header with the ad's own markup.
		case 6:
			html = customAd.adText;
			break;
		case 7:
		case 1:
			String imgsrc = null;
			// Landscape screens use imageLink1, portrait screens imageLink.
			if (horizontal) {
				imgsrc = customAd.imageLink1;
			} else {
				imgsrc = customAd.imageLink;
			}
			try {
				// Only ration type 48 uses the offline cache: a non-null cached string replaces
				// the URL; otherwise the online URL stays and, when the extra config's addownload
				// is 1, a download into the cache is requested.
				if ((getRation() != null)
						&& (getRation().type == 48)) {
					L.i(
							"AdsMOGO SDK",
							"PREMIUMAD get img cache");
					String imgcache = OfflineImageCache.readImageAsBase64(
							configCenter.getAdType(),
							configCenter.getAppid(), imgsrc, customAd.cid);
					if (imgcache != null) {
						L.v(
								"AdsMOGO SDK",
								"PREMIUMAD imgsrc  is offlineCache");
						imgsrc = imgcache;
					} else if ((configCenter.adsMogoConfigDataList
							.getCurConfigData().getExtra() != null)
							&& (configCenter.adsMogoConfigDataList
									.getCurConfigData().getExtra().addownload == 1)) {
						L.v("AdsMOGO SDK",
								"PREMIUMAD imgsrc is On-line");
						OfflineImageCache.downloadImageIfAbsent(activity,
								configCenter.getAdType(),
								configCenter.getAppid(), imgsrc, customAd.cid);
					} else {
						L.v(
								"AdsMOGO SDK",
								"PREMIUMAD imgsrc is On-line");
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (imgsrc != null) {
				// HTML-encoding keeps quotes in the URL from ending the single-quoted src
				// attribute.
				imgsrc = TextUtils.htmlEncode(imgsrc);
			}
			// The onload and onError handlers call the bridge that loadHtml registers as
			// javaScriptInterface, so whether the image loads decides the outcome of the request.
			html += String
					.format("<a href='http://www.adcdefg.com'><img onError=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							"100%", "100%", imgsrc);
			break;
		default:
			html = null;
			break;
		}

		return html;
	}

	// When ad finished
	@Override
	public void finish() {
		// Dropping both listeners means no later result or close event reaches them.
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener = null;
		}
		L.e("AdsMOGO SDK",
			"Ad Finished");
	}

	// This will be called when the ad container is tearing down to alert the
	// network adapter to clean up any allocated resources.
	@Override
	public void clearCache() {

		// Releases the views this adapter created before the parent class does its own cleanup.
		if (webView != null) {
			webView.clearCache(true);
			webView.clearView();
			webView = null;
		}

		if (videoView != null) {
			videoView = null;
		}
		super.clearCache();

	}

	@Override
	public Ration click() {
		return null;
	}

	private void startCountService(int type) {
		Activity activity = null;

		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}

		// The service starts only when customAd.al is 1 and the ration type is neither 45 nor 9;
		// the intent carries the package name, start time, app and device identifiers.
		if (customAd.al != 1 || type == 45 || type == 9)
			return;

		L.d("AdsMOGO SDK",
				"start CountService");
		Intent intent = new Intent(activity, CountService.class);
		intent.putExtra("package_name", customAd.pn);
		intent.putExtra("package_time", System.currentTimeMillis());
		intent.putExtra("appid", configCenter.getAppid());
		intent.putExtra("cid", customAd.cid);
		intent.putExtra("uuid", GetUserInfo.getDeviceID(activity));
		intent.putExtra("country", configCenter.getCountryCode());
		intent.putExtra("adtype", "1");
		intent.putExtra("type", getRation().type + "");
		intent.putExtra("actype", "3");
		intent.putExtra("secondDomain", LibRequestDomain.getSecondDomain());
		activity.startService(intent);
	}

	/**
	 * Returns null when the activity is gone, when building the URL fails or the type is
	 * unsupported (both also report failure), or when the reply is empty or the network fails
	 * (which are only logged).
	 */
	public final PXuXbXlXiXcXCustom requestCustomAd(String account, int rationType) {
		PXuXbXlXiXcXCustom customAd = null;
		String url = "";
		L.d("AdsMOGO SDK",
				"req mogo getPublicCustom");
		Activity activity = null;
		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null) {
			return null;
		}
		String key_s = "";
		try {
			String appid = configCenter.getAppid();
			String adType = "";
			String countryCode = null;
			String printType = "2";
			String wifiOrOther = null;
			String cityName = null;
			String uuid = null;
			String imei = null;
			String androidId = null;
			String mac = null;
			// Ad type 128 maps to "6" and ad type 8 to "11"; any other ad type leaves an empty
			// string.
			if (configCenter.getAdType() == 128) {
				adType = "6";
			} else if (configCenter.getAdType() == 8) {
				adType = "11";

			}
			countryCode = configCenter.getCountryCode();
			uuid = GetUserInfo.getDeviceID(activity);
			wifiOrOther = GetUserInfo.getNetworkType(activity);
			cityName = configCenter.getCityName();
			imei = GetUserInfo.getImei(activity);
			androidId = GetUserInfo.getAndroidId(activity);
			mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
			if (TextUtils.isEmpty(cityName)) {
				cityName = "n";
			}
			// URLEncoder writes spaces as '+', which are rewritten as %20; for example "New York"
			// becomes "New%20York".
			cityName = URLEncoder.encode(cityName, "UTF-8").replace("+", "%20");
			// Any country code that is not exactly two characters long, including null, falls back
			// to "cn".
			if (TextUtils.isEmpty(countryCode) || (countryCode.length() != 2)) {
				countryCode = "cn";
			}

			// Ration type 45 uses the exchange URL, 27 the signed URL, 48 the premium URL, 54 the
			// recommend URL, and every other type the custom URL.
			if (rationType == 45) {
				url = String
						.format(LibRequestDomain.urlExchange, appid,
								countryCode, adType, printType, wifiOrOther,
								cityName, 0, 0, 0, uuid, imei, androidId, mac,
								GetUserInfo.getUtdid(activity));
			} else if (rationType == 27) {
				url = String
						.format(LibRequestDomain.urlMogo, appid, countryCode,
								account, adType, printType, wifiOrOther,
								cityName, uuid, imei, androidId, mac,
								GetUserInfo.getUtdid(activity));

				final String keystr = "YOUR_API_SECRET";
				// The hex form of the joined request fields and a constant key is sent below as
				// header "c", only for ration type 27.
				key_s = LibUtilTool.convertToHex(appid + adType + countryCode
						+ printType + wifiOrOther + uuid + account + keystr);

			} else if (rationType == 48) {
				// Only ad types "11" and "6" are accepted for type 48; any other value, including
				// the empty one, fails the request.
				if (adType.equals("11")) {
					url = String
							.format(LibRequestDomain.urlPremium,
									appid,
									countryCode,
									account,
									adType,
									printType,
									wifiOrOther,
									cityName,
									0,
									0,
									0,
									uuid,
									imei,
									androidId,
									mac,
									GetUserInfo
											.getPremiumDeviceType(activity),
									GetUserInfo.getPremiumLanguage(),
									GetUserInfo.getPremiumNetworkType(activity),
									GetUserInfo.getUtdid(activity));
				} else if (adType.equals("6")) {
					url = String
							.format(LibRequestDomain.urlPremium,
									appid,
									countryCode,
									account,
									adType,
									printType,
									wifiOrOther,
									cityName,
									0,
									0,
									0,
									uuid,
									imei,
									androidId,
									mac,
									GetUserInfo
											.getPremiumDeviceType(activity),
									GetUserInfo.getPremiumLanguage(),
									GetUserInfo.getPremiumNetworkType(activity),
									GetUserInfo.getUtdid(activity));
				} else {
					L.e(
							"AdsMOGO SDK",
							"nonsupport type");
					sendInterstitialRequestResult(false);
					return null;
				}
			} else if (rationType == 54) {
				url = String.format(LibRequestDomain.urlRecommend, appid,
						countryCode, account, adType, printType, wifiOrOther,
						cityName, 0, 0, 0, uuid, imei, androidId, mac,
						GetUserInfo.getUtdid(activity));
			} else {
				if (adType.equals("11")) {
					url = String.format(LibRequestDomain.urlCustom, appid,
							countryCode, account, adType, 0, 0, 0, uuid, imei,
							androidId, mac, GetUserInfo.getUtdid(activity));
				} else {
					url = String.format(LibRequestDomain.urlCustom, appid,
							countryCode, account, adType, 0, 0, 0, uuid, imei,
							androidId, mac, GetUserInfo.getUtdid(activity));
				}
			}
		} catch (Exception e) {
			// Any exception while collecting identifiers or formatting the URL fails the request
			// at once.
			L.e("AdsMOGO SDK",
					"getPublicCustom err:" + e);
			sendInterstitialRequestResult(false);
			return null;
		}

		// The path is prefixed with a host chosen at random by buildCusUrl, so repeated requests
		// can go to different hosts.
		String cusUrl = buildCusUrl(url);
		HttpGet httpGet = new HttpGet(cusUrl);
		L.i("AdsMOGO SDK",
				"getAD Url:" + cusUrl);
		if (rationType == 27) {
			httpGet.setHeader("c", key_s);
		}

		DefaultHttpClient httpClient = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts both use TIMEOUT_TIME, which the timer started in handle()
			// exceeds by 8000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);

			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String jsonString;
				// An empty body is logged and leaves customAd null, so the method returns null.
				if (TextUtils.isEmpty(jsonString = EntityUtils.toString(entity,
						"UTF-8"))) {
					L.e("AdsMOGO SDK",
							"PublicCustom jsonString is null");
				} else {
					customAd = parseCustomJson(jsonString);
				}

			} else {
				L.e("AdsMOGO SDK",
						"PublicCustom entity is null");
			}
		} catch (ClientProtocolException x) {
			L.e("AdsMOGO SDK",
					"Caught ClientProtocolException in getAd()", x);
		} catch (IOException e) {
			L.e("AdsMOGO SDK",
					"Caught IOException in getAd()", e);

		} finally {
			if (httpClient != null) {
				// The connection manager is shut down on every path, including after exceptions.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return customAd;
	}

	/**
	 * nextDouble lies in [0, 1), so the index runs from 0 to size - 1; with three domains, 0.7
	 * gives index 2. An empty domain list makes get(0) throw.
	 */
	static String buildCusUrl(String url) {
		Random random = new Random();
		double next = random.nextDouble();

		int third = (int) (next * LibRequestDomain.getThirdDomains().size());

		return "http://cus." + LibRequestDomain.getSecondDomain()
				+ LibRequestDomain.getThirdDomains().get(third) + url;
	}

	public final void sendCountClick() {
		sendInterstitialClickCount();
		L.v("AdsMOGO SDK",
				"sendCountClick finish");
	}

	// Interstitial
	@Override
	public void PauseVideo() {
		if (videoView != null) {
			// playVideo always creates the overlay before the video view, so the overlay exists
			// whenever the video view does.
			videoOverlay.setVisibility(View.GONE);
			videoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		super.PauseVideo();

	}

	@Override
	public void ResumeVideo() {
		super.ResumeVideo();
		if (videoView != null) {
			// The saved position is used only once and then reset to -1.
			if (videoPosition >= 0) {
				videoView.seekTo(videoPosition);
				videoPosition = -1;
			}
			videoView.start();
			videoPaused = false;
		}
	}

	@Override
	public void startVideo() {
		super.startVideo();

		// Runs once per video: it needs both views and videoStarted still false, then starts
		// ProgressPollThread, begins playback, reports the show and reveals the overlay.
		if (videoView != null && videoOverlay != null && !videoStarted) {
			videoStarted = true;
			(new ProgressPollThread(this)).start();
			videoView.start();
			sendInterstitialShowSucceed();
			videoOverlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Streams the URL to dest through a 1024-byte buffer with 30-second connect and read timeouts.
	 * Any IOException returns false and leaves whatever was already written at dest.
	 */
	public static boolean downloadFile(String url, String dest) {// 返回false说明没下载完整

		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url_o = new URL(url);

			// 根据URL连接URL
			connection = (HttpURLConnection) url_o
					.openConnection();
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(30000);
			connection.setDoInput(true);
			connection.connect();
			// 获取URL对应的输入流
			in = connection.getInputStream();

			out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int length = 0;

			while ((length = in.read(buffer)) > 0) {

				out.write(buffer, 0, length);
			}
			out.close();

			in.close();

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The streams may already be closed in the try block; closing them again in finally is
			// harmless and covers the failure path.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return true;
	}

	/**
	 * Needs a live activity and a non-empty URL. An .mp4 URL plays from a disk copy when one
	 * exists; otherwise, and for every other URL, playback goes ahead only on Wi-Fi.
	 */
	public final void playVideo(String uri_str) {
		Activity activity = null;

		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}

		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(uri_str)) {
			return;
		}
		Pattern pt1 = Pattern.compile(chineseCharRegex);
		Matcher m1 = pt1.matcher(uri_str);
		// The pattern has no groups, so only group 0, the matched character, is replaced across
		// the whole string; for example "/v/中.mp4" becomes "/v/%E4%B8%AD.mp4".
		while (m1.find()) {
			for (int i = 0; i <= m1.groupCount(); i++) {
				try {
					uri_str = uri_str.replaceAll(m1.group(i),
							URLEncoder.encode(m1.group(i), "utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri uri = Uri.parse(uri_str);
		videoOverlay = new TextView(activity);
		videoOverlay.setVisibility(View.GONE);
		videoOverlay.setBackgroundColor(Color.argb(100, 128, 155, 173));
		videoOverlay.setTextColor(Color.WHITE);
		videoView = new AdVideoView(activity);
		RelativeLayout videoContainer = new RelativeLayout(activity);
		MediaController mc = new MediaController(activity);
		mc.hide();

		// Only the exact ".mp4" and ".MP4" spellings count as cacheable video.
		if (uri_str.indexOf(".mp4") != -1 || uri_str.indexOf(".MP4") != -1) {
			File file = new File("/sdcard/MOGO_VIDEO");
			if (!file.exists()) {
				file.mkdir();
			}

			cachedVideoPath = "/sdcard/MOGO_VIDEO/"
					+ MD5.MD5Encode(uri_str);
			File localVideo = new File(cachedVideoPath);
			if (!localVideo.exists()) {// 本地没有缓存

				// Without Wi-Fi the request fails, the video view is dropped and the config
				// center's view is emptied.
				if (!GetUserInfo.getNetworkType(activity).equals("2")) {// 非wifi下，不请求
					L.e("AdsMOGO SDK",
							"The network is not WiFi");
					sendInterstitialRequestResult(false);
					videoView = null;
					configCenter.getView().removeAllViews();
					return;
				}
				// The network stream plays at once while a StaticCallTask is started with the URL
				// and the cache path.
				videoView.setVideoURI(uri);
				(new Thread(new StaticCallTask(this, uri_str, cachedVideoPath)))
						.start();

			} else {
				videoView.setVideoPath(cachedVideoPath);
			}

		} else { // 非.mp4
			// 判断是否为wifi
			if (!GetUserInfo.getNetworkType(activity).equals("2")) {// 非wifi下，不播放
				L.e("AdsMOGO SDK",
						"The network is not WiFi");
				sendInterstitialRequestResult(false);
				videoView = null;
				configCenter.getView().removeAllViews();
				return;
			}
			videoView.setVideoURI(uri);
		}

		videoView.setOnErrorListener(new MediaErrorListener(this));
		videoView.setOnPreparedListener(new MediaPreparedListener(this));
		videoView.setOnCompletionListener(new MediaCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The overlay sits at the top right of the container, 2 pixels from its top and right
		// edges.
		videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		videoParams.setMargins(0, 2, 2, 0);
		videoContainer.addView(videoView);
		videoContainer.addView(videoOverlay, videoParams);
		// The container fills the config center's view; without that view the request fails.
		if (configCenter.getView() != null) {
			configCenter.getView().addView(videoContainer,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			L.i("AdsMOGO SDK",
					"Video ViewGroup is null");
			sendInterstitialRequestResult(false);
		}
	}

	public final void loadHtml(String html) {
		// Scripts are chosen before the activity and HTML checks. setIsJsCount records whether any
		// script list was found, and the plain view is built with that flag.
		if ((customAd.ad_js_list != null) && (customAd.ad_js_list.size() > 0)) {
			L.e("AdsMOGO SDK",
					"使用ad中的js");
			jsList = customAd.ad_js_list;
			configCenter.setIsJsCount(true);
		} else if ((configCenter.getMogo_js() != null)
				&& (configCenter.getMogo_js().size() > 0)) {
			L.e("AdsMOGO SDK",
					"使用getinfo中的js");
			jsList = configCenter.getMogo_js();
			configCenter.setIsJsCount(true);
		} else {
			L.e("AdsMOGO SDK",
					"使用之前逻辑发送js");
			configCenter.setIsJsCount(false);
		}
		Activity activity = null;
		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null) {
			return;
		}
		if (TextUtils.isEmpty(html)) {
			return;
		}

		// Rich media needs isRm, text type 6, and "mraid.js" at an index above 0, so HTML that
		// starts with "mraid.js" takes the plain path.
		if (customAd.isRm && (customAd.type == 6)
				&& (html.indexOf("mraid.js") > 0)) {

			richMediaMode = true;

			String processedHtml = richMediaHtml(html);

			webView = new LibRMWebView(activity, new RichMediaViewListener(this),
					false);

			// The rich media path installs no JavaScript bridge, so its result does not come from
			// image callbacks.
			webView.setOnTouchListener(new ActionDownTouchListener(this));

			webView.loadDataWithBaseURL(null, processedHtml, "text/html",
					"UTF-8", null);

			return;
		}

		richMediaMode = false;
		webView = new AdViewContainer(activity, configCenter.getIsJsCount());
		webView.setWebViewClient(new CustomWebViewClient(this, (byte) 0));
		// JavaScript must be on, and the bridge name must match the window.javaScriptInterface
		// calls that buildHtml writes into the image tag.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.addJavascriptInterface(new PublicCustomInterstitialAdapter$MyJavaScriptInterface(this),
				"javaScriptInterface");
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setOnTouchListener(new InterstitialTouchListener(this));

	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK",
				"publicCustom closeInterstitialAD");
		if (fullScreenDialog != null) {
			if (webView instanceof AdViewContainer) {
				// 关闭
				AdViewContainer adContainer = (AdViewContainer) webView;
				adContainer.adView.close();
			}
			fullScreenDialog.closeDialog();

		}
		if (wrapperDialog != null) {

			if (webView != null) {
				try {
					if (webView instanceof LibRMWebView) {
						((LibRMWebView) webView).onCloseFull();
					}
				} catch (Exception e) {

				}
			}

			wrapperDialog.dismiss();
		}
	}

	@Override
	public boolean onClickCloseButton() {
		boolean isHide = false;
		LibInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference
				.get();
		if (adsMogoInterstitialCore == null) {

		} else {
			isHide = adsMogoInterstitialCore.handleCloseButton();
		}
		return isHide;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK",
				"html img load time out");
		sendInterstitialRequestResult(false);
	}

	/**
	 * Returns true after acting on a non-empty link and false when the activity is gone or there
	 * is no link. For s2s ads (ad_res_type 8) a click URL first replaces the link.
	 */
	public final boolean handleAdClick() {// 点击广告
		Activity activity = null;
		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null) {
			return false;
		}

		List<String> ptrackUrls = adsMogoConfigInterfaceReference.get()
				.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData()
				.getJsUrls();

		if (!TextUtils.isEmpty(customAd.ad_res_clkUrl)
				&& (customAd.ad_res_type == 8)) {
			customAd.link = customAd.ad_res_clkUrl;
		}
		if ((customAd != null) && (!TextUtils.isEmpty(customAd.link))) {

			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).adView.reportClick(customAd.link, "", "" + getRation().type);
			}

			// Full-screen interstitials (ad type 128) close their dialog before leaving for the
			// link target.
			if (configCenter.getAdType() == 128) {
				// 关闭
				if (fullScreenDialog != null) {
					if (webView instanceof AdViewContainer) {
						// 关闭
						AdViewContainer adContainer = (AdViewContainer) webView;
						adContainer.adView.close();
					}
					fullScreenDialog.closeDialog();
				}
			}
			switch (customAd.linkType) {
			// The adapter is stored in both singletons under its toString() key, and LibWebView
			// receives that key. If starting the activity fails, the entries are removed and the
			// link opens in the browser.
			case 1:
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).adView.reportState(1);
				}
				JsSingleton.getInstance();
				SendClickSingleton.getInstance();
				String key = toString();
				try {
					JsSingleton.getAdapters().put(key, this);
					SendClickSingleton.getAdapters().put(key, this);

					Intent intent = null;
					intent = new Intent(activity, LibWebView.class);

					Bundle bundle = new Bundle();
					bundle.putString("link", customAd.link);
					bundle.putString("sendClickSingleton", key);

					intent.putExtras(bundle);
					activity.startActivity(intent);
					sendCountClick(); // 发送统计
				} catch (Exception ex) {
					SendClickSingleton.getAdapters().remove(key);
					JsSingleton.getAdapters().remove(key);
					if (webView != null && webView instanceof AdViewContainer) {
						((AdViewContainer) webView).adView.reportState(2);
					}
					AdHelper.openInBrowser(activity, ptrackUrls, customAd.link);
					sendCountClick();
				}
				break;
			// The click is counted before the launch attempt, so it is counted even when opening
			// fails. Links containing "://" open as a VIEW intent; other links launch the app by
			// package name pn.
			case 7:// 运行应用;
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).adView.reportState(2);
				}
				sendCountClick(); // 发送统计
				try {
					Uri u_app = Uri.parse(customAd.link);
					if (customAd.link.contains("://")) {
						Intent it_rice = new Intent();
						it_rice.setAction("android.intent.action.VIEW");
						it_rice.setData(u_app);
						it_rice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(it_rice);
					} else {
						Intent intent = activity.getPackageManager()
								.getLaunchIntentForPackage(customAd.pn);
						activity.startActivity(intent);
					}

				} catch (Exception e) {
					L.w("AdsMOGO SDK",
							"onclick open activity err:" + e);
					Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 3:// 拨打电话;
			case 4:// 播放视频;
			case 5:// 播放音频;
			default:
				// Dial, video and audio links use their own intents, and any other type opens in
				// the browser; the click is counted only if starting the activity succeeds.
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).adView.reportState(2);
				}
				Uri uri = Uri.parse(customAd.link);
				try {
					if (customAd.linkType == 3) {
						Intent intent_telphone = new Intent(
								Intent.ACTION_DIAL, uri);
						intent_telphone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent_telphone);
					} else if (customAd.linkType == 4) {
						Intent it = new Intent();
						it.setAction("android.intent.action.VIEW");
						it.setDataAndType(uri, "video/*");
						activity.startActivity(it);
					} else if (customAd.linkType == 5) {
						Intent it = new Intent();
						it.setAction("android.intent.action.VIEW");
						it.setDataAndType(uri, "audio/*");
						activity.startActivity(it);
					} else {
						int type = customAd.linkType;
						AdHelper
								.openInBrowser(activity, ptrackUrls, customAd.link);
					}

					sendCountClick();// 发统计

				} catch (Exception ex) {
					L.w("AdsMOGO SDK",
							"onclick open activity err:" + ex);
				}
				break;
			case 2: {
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).adView.reportState(2);
				}
				// launchType 2 downloads directly, either after a confirmation dialog or, when the
				// configuration turns that dialog off, at once.
				if (customAd.launchType == 2) {// 直接下载
					if (configInterface.getDownloadIsShowDialog()) {
						String title = "提示";
						String message = "确定要下载吗?";
						String positive = "确认";
						String negative = "取消";
						String countryCode = configCenter.getCountryCode();
						// The Chinese text is kept for country code "cn" in any case; every other
						// country gets English text.
						if (countryCode.equalsIgnoreCase("cn")) {
							title = "提示";
							message = "确定要下载吗?";
							positive = "确认";
							negative = "取消";

						} else {
							title = "Message";
							message = "Are you sure you want to download?";
							positive = "OK";
							negative = "Cancel";
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setMessage(message)
								.setTitle(title)
								.setPositiveButton(
										positive,
										new InstallDialogClickListener(this, ptrackUrls))
								.setNegativeButton(
										negative,
										new DialogCancelListener(this));
						builder.create();
						builder.show();
						if (webView != null
								&& webView instanceof AdViewContainer) {
							((AdViewContainer) webView).adView
									.reportInstall("",
											"" + getRation().type,
											customAd.appName,
											customAd.promptInstall + "");

						}

					} else {// 不弹窗
						// Without a dialog the download starts at once, followed by the click
						// count, the count service and the repeat check.
						LibUtilTool.startDownload(
								customAd.promptInstall, customAd.link,
								customAd.appName, activity, customAd.cpapkg,
								customAd.cpaiurl, customAd.cparurl,
								customAd.cpadurl, ptrackUrls);
						sendCountClick();
						startCountService(getRation().type);
						checkAppRepeated();
					}
				
				} else {// 弹窗
					Configuration configuration = activity.getResources()
							.getConfiguration();
					// Square or undefined orientations keep the portrait value.
					boolean horizontal = false;
					if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						horizontal = true;
					} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
						horizontal = false;
					}

					ShowInfoDialog showInfoDialog = new ShowInfoDialog(
							activity, customAd.iconLink,
							customAd.appName, customAd.appDes,
							customAd.imageUrlList, customAd.link,
							customAd.promptInstall, customAd.cpapkg,
							customAd.cpaiurl, customAd.cparurl,
							customAd.cpadurl, horizontal,
							configCenter.getPngSize(),
							new CustomAdEventListener(this), ptrackUrls);
					showInfoDialog.show();
					if (webView != null && webView instanceof AdViewContainer) {
						((AdViewContainer) webView).adView
								.reportInstall("", "" + getRation().type,
										customAd.appName, customAd.promptInstall
												+ "");
					}

					startCountService(getRation().type);
				}
			}
				break;
			}
			return true;

		} else {
			L.w("AdsMOGO SDK",
					"In onInterceptTouchEvent(), but custom.link is null");
		}
		return false;
	}

	@Override
	public void sendInterstitialRequestResult(boolean isSuccess) {

		setRequestSucceed(isSuccess);
		shoutdownTimer();
		if (isSuccess && webView != null
				&& webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.reportShow(webView, "",
					getRation().type + "");
		}
		if (adsMogoCoreListener != null) {
			if (RIBInterstitialCount != null) {
				String nid = "";
				// The key joins cid, "_" and the ration type; for example cid "12" with type 27
				// gives "12_27", and an empty cid gives "_27".
				if ((customAd != null)
						&& (!TextUtils.isEmpty(customAd.cid))) {
					nid = customAd.cid;
				} else {
					nid = "";

				}
				RIBInterstitialCount.getNidAndType().put(
						nid + "_" + getRation().type,
						nid + "_" + getRation().type);
			}

			if (!isSuccess) {
				adsMogoCoreListener.requestAdFail(null);

			} else {

				// Success reaches the listener only for ad types 128 and 8, which also start the
				// stale-data timer.
				if (configCenter.getAdType() == 128
						|| configCenter.getAdType() == 8) {
					adsMogoCoreListener.requestAdSuccess(null, getRation().type);
					startStaleDatedTimer();
				}
			}

			adsMogoCoreListener = null;
		} else {
			if (!isSuccess) {
				if (configCenter.getAdType() == 8) {
					sendInterstitialCloseed(false);
				}
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = null;
		try {
			activity = this.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		super.showInterstitialAd();

		if (customAd.isDialog) {// 展示提示框
			confirmDialog.show(activity, customAd.title, customAd.logo_h,
					customAd.logo_l, customAd.desc, customAd.confirm,
					customAd.cancel);

		} else {

			// s2s ads hand the video details to LibWebView together with a SendCountManager key;
			// if the activity cannot be started, the key is removed and the request fails.
			if (customAd.ad_res_type == 8) {// 是s2s插屏
				if (!activity.isFinishing()) {// 没有finish

					SendCountManager.getInstance();
					String sendCountStatic = toString();
					try {
						S2sAdInfo s2sAdInfo = new S2sAdInfo();
						s2sAdInfo.setVideoUrl(customAd.ad_res_url);
						s2sAdInfo.setVideoClosable(customAd.ad_res_closable);
						s2sAdInfo.setVideoExt(customAd.ad_res_ext);

						SendCountManager.getAdapters().put(sendCountStatic,
								this);
						Intent intent = new Intent(activity, LibWebView.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("s2s", s2sAdInfo);
						bundle.putBoolean("isItl", true);
						bundle.putString("adsMogoInterstitialSendCount",
								sendCountStatic);
						intent.putExtras(bundle);
						activity.startActivity(intent);

					} catch (Exception ex) {
						SendCountManager.getAdapters().remove(sendCountStatic);
						Log.e("AdsMOGO SDK",
								"You havn't register LibWebView at AndroidManifest");
						sendInterstitialRequestResult(false);
					}
				}

			} else if (webView != null && customAd != null) {

				if (richMediaMode) {
					// The default close control stays hidden unless the page reports that it uses
					// a custom close; any cast or call error keeps it hidden.
					boolean hideDefaultCloseEvent = true;
					try {
						if (((LibRMWebView) webView).getUseCustomClose()) {
							hideDefaultCloseEvent = false;
						}
					} catch (Exception e1) {
					}

					if (customAd.ach != 0) {
						// ach is in seconds; for example 5 becomes 5000 ms.
						this.closeDelay = customAd.ach * 1000;
					}

					wrapperDialog = new AdConfigHelper(activity);

					wrapperDialog.setAdapter(this);
					wrapperDialog.showView(webView, hideDefaultCloseEvent);
					wrapperDialog.show();
					sendInterstitialShowSucceed();
					return;
				}

				// Index 0 is used as the width and index 1 as the height.
				int[] params = LibScreenCalc.getWidthAndHeight(activity);
				if (params == null || params.length < 2) {
					sendInterstitialRequestResult(false);
					return;
				}
				boolean fullScreen = true;
				// ad_size "6" selects a smaller centred box; every other size fills the screen.
				if (customAd.ad_size.equals("6")) {
					fullScreen = false;
				}

				fullScreenDialog = new ShowFullScreenDialog(activity,
						fullScreen, closeDelay, dialogStyle,
						configCenter.isShowMask());
				fullScreenDialog.setLibAdapter(PublicCustomInterstitialAdapter.this);
				if (fullScreen) {
					// Scales the 640x1136 design by the larger ratio so it covers the screen. For
					// example on 1280x2048 the ratio is 2, giving 1280x2272, and the 224-pixel
					// overflow is split into a 112-pixel vertical offset.
					double rito_w = params[0] / 640f;
					double rito_h = params[1] / 1136f;
					double fit_ritio = rito_w >= rito_h ? rito_w : rito_h;
					int new_w = (int) (640d * fit_ritio);
					int new_h = (int) (1136d * fit_ritio);
					int dif_w = new_w - params[0];
					int dif_h = new_h - params[1];
					// The landscape branch passes the height before the width; text ads use the
					// screen size with no offset, and image ads the scaled size with half the
					// overflow as offset.
					if (horizontal) { // 如果是横屏
						int scrollX = 0;
						int scrollY = 0;
						if (dif_w > dif_h) {
							scrollX = dif_w / 2;
						} else if (dif_h > dif_w) {
							scrollY = dif_h / 2;
						}

						if (customAd.type == 6) {// 文字全屏
							fullScreenDialog.showFullAdDialog(webView, true,
									params[1], params[0], 0, 0);

							// 关闭延迟动画
							if (closeDelay != 0) {
								// The close-delay animation runs only when a delay is set.
								fullScreenDialog.startThread();
							}
						} else {// 图片
							fullScreenDialog.showFullAdDialog(webView, true,
									new_h, new_w, scrollY, scrollX);

							// 关闭延迟动画
							if (closeDelay != 0) {
								fullScreenDialog.startThread();
							}
						}
					} else {
						int scrollX = 0;
						int scrollY = 0;
						if (dif_w > dif_h) {
							scrollX = dif_w / 2;
						} else if (dif_h > dif_w) {
							scrollY = dif_h / 2;
						}
						if (customAd.type == 6) {// 文字全屏
							fullScreenDialog.showFullAdDialog(webView, true,
									params[0], params[1], 0, 0);

							// 关闭延迟动画
							if (closeDelay != 0) {
								fullScreenDialog.startThread();
							}
						} else {// 图片

							fullScreenDialog.showFullAdDialog(webView, true,
									new_w, new_h, scrollX, scrollY);

							// 关闭延迟动画
							if (closeDelay != 0) {
								fullScreenDialog.startThread();
							}
						}
					}

				} else {
					if (horizontal) { // 如果是横屏
						// The smaller ratio is used so the box fits. The 0.9 factor applies twice,
						// so in portrait on 1080x1920 the ratio 2.025 gives about 874x1275.
						double rito_w = params[0] / 400f * 0.9f;
						double rito_h = params[1] / 780f * 0.9f;
						double fit_ritio = rito_w <= rito_h ? rito_w : rito_h;
						fullScreenDialog.showFullAdDialog(webView, true,
								(int) (700d * fit_ritio * 0.9f),
								(int) (480d * fit_ritio * 0.9f));

						// 关闭延迟动画
						if (closeDelay != 0) {
							fullScreenDialog.startThread();
						}
					} else {
						double rito_w = params[0] / 480f * 0.9f;
						double rito_h = params[1] / 700f * 0.9f;
						double fit_ritio = rito_w <= rito_h ? rito_w : rito_h;

						fullScreenDialog.showFullAdDialog(webView, true,
								(int) (480d * fit_ritio * 0.9f),
								(int) (700d * fit_ritio * 0.9f));

						// 关闭延迟动画
						if (closeDelay != 0) {
							fullScreenDialog.startThread();
						}
					}
				}

				// Reached only after one of the dialogs above is shown; the early returns for rich
				// media and a missing screen size report on their own.
				sendInterstitialShowSucceed();
			}
		}
	}

	public final void notifyRequestSucceed() {
		sendInterstitialRequestResult(true);
	}

	public final void notifyClosed() {
		sendInterstitialCloseed(false);

	}

	@Override
	public void onInterstitialVideoEndSendResult() {
		super.onInterstitialVideoEndSendResult();
		L.e("AdsMOGO SDK",
				"onInterstitialVideoEndSendResult");
		if (adsMogoCorePlayEndListener != null) {
			adsMogoCorePlayEndListener.playEnd();
			adsMogoCorePlayEndListener = null;
		}
	}

	@Override
	public void onInterstitialVideoSendCloseed() {
		L.e("AdsMOGO SDK",
				"onInterstitialVideoSendCloseed");
		notifyClosed();
	}

	@Override
	public void onInterstitialVideoSendResult(boolean isSuccess) {
		L.e("AdsMOGO SDK",
				"onInterstitialVideoSendResult  " + isSuccess);
		if (isSuccess) {
			sendInterstitialShowSucceed();
		} else {
			sendInterstitialRequestResult(false);
			SendCountManager.getInstance();
			String sendCountStatic = toString();
			try {
				SendCountManager.getAdapters().remove(sendCountStatic);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public boolean onInterstitialVideoSendClick() {

		return handleAdClick();
	}

	@Override
	public final void onAdClick() {
		sendCountClick();
	}

	@Override
	public final void checkAppRepeated() {
		// Skipped when there is no package name or the ad is marked as extended.
		if ((customAd != null) && (!TextUtils.isEmpty(customAd.pn))
				&& (!customAd.isExtend)) {
			Activity activity = null;
			try {
				activity = this.adsMogoConfigInterfaceReference.get()
						.getActivityReference().get();
			} catch (Exception e) {
			}
			if (activity == null) {
				return;
			}
			RepeatCheck.isAppRepeated(activity, customAd.pn);
		}
	}

	@Override
	public void sendInterstitialShowSucceed() {
		super.sendInterstitialShowSucceed();

		if (webView != null) {
			if (webView instanceof AdViewContainer) {
				// 开始video展示
				AdViewContainer adContainer = (AdViewContainer) webView;
				adContainer.adView.startVideo();
			}

			try {
				if (webView instanceof LibRMWebView) { // rich
					// media
					((LibRMWebView) webView).onShowFull();
				}
			} catch (Exception e) {
			}

		}
	};

	@Override
	public void changeCurrentActivity() {
		if (videoView != null) {
			sendInterstitialRequestResult(false);
		}
	}

	public final void sendHandshakeJs() {
		if (webView != null) {
			// Each chosen script runs as a javascript: URL before the init script below.
			for (int i = 0; i < jsList.size(); i++) {
				String js = jsList.get(i);
				String url = "javascript:" + js;
				webView.loadUrl(url);
			}

			// Gesture list "25" becomes "24,25" when the device has an accelerometer.
			boolean hasAcc = LibUtil.hasAccelerometer(activity);
			String gesture = "25";
			if (hasAcc) {
				gesture = "24,25";

			}
			JSONArray imp_jsonArray = new JSONArray();
			try {
				if ((customAd != null) && (customAd.impUrls.size() > 0)) {
					ArrayList<String> imp_array = customAd.impUrls;
					for (int i = 0; i < imp_array.size(); i++) {
						imp_jsonArray.put(imp_array.get(i));
					}
				}

			} catch (Exception ex) {
			}
			JSONArray cilk_jsonArray = new JSONArray();
			try {
				if ((customAd != null) && (customAd.clickUrls.size() > 0)) {
					ArrayList<String> click_array = customAd.clickUrls;
					for (int i = 0; i < click_array.size(); i++) {
						cilk_jsonArray.put(click_array.get(i));

					}
				}

			} catch (Exception ex) {
			}

			String adSizeH = "" + screenWidthPx;
			String adSizeV = "" + bannerHeightPx;
			String nid = "";
			if ((customAd != null) && (!TextUtils.isEmpty(customAd.cid))) {
				nid = customAd.cid;
			} else {
				nid = "";

			}

			String isBrowser = "0";

			// isBrowser is "3" only for download links (linkType 2) with launchType 1, and "0"
			// otherwise.
			if (customAd.linkType == 2
					&& customAd.launchType == 1) {
				isBrowser = "3";
			}
			// The {0} to {9} placeholders in these three templates are left for buildInitScript
			// and the page to fill.
			String tracking = "http://ins." + LibRequestDomain.getSecondDomain()
					+ LibRequestDomain.getThirdDomain()
					+ "/ins/req/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
			String impression = "http://ins."
					+ LibRequestDomain.getSecondDomain()
					+ LibRequestDomain.getThirdDomain()
					+ "/ins/imp/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
			String click = "http://ins." + LibRequestDomain.getSecondDomain()
					+ LibRequestDomain.getThirdDomain()
					+ "/ins/clk/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";

			HashMap<String, String> nidAndTypeMap = RIBInterstitialCount
					.getNidAndType();
			if (nidAndTypeMap == null) {
				nidAndTypeMap = new HashMap<String, String>();

			}
			// This ad's nid|type key is added only while the values are joined and is then
			// removed; if the shared map was null, a throwaway map is used instead.
			nidAndTypeMap.put(nid + "|" + getRation().type, nid + "|"
					+ getRation().type);
			String nidAndTpe = LibUtil.joinMapValues(nidAndTypeMap);
			nidAndTypeMap.remove(nid + "|" + getRation().type);
			String js_params = LibUtil
					.buildInitScript(
							(Context) this.adsMogoConfigInterfaceReference
									.get().getActivityReference().get(),
							gesture, 6, tracking, impression,

							click, "", nidAndTpe, getRation().type + "",
							getRation().nid,

							this.adsMogoConfigInterfaceReference.get()
									.getLibConfigCenter().getAppid(),
							this.adsMogoConfigInterfaceReference.get()
									.getLibConfigCenter().getCountryCode(),
							imp_jsonArray, cilk_jsonArray, adSizeH, adSizeV,
							isBrowser
							);

			L.e("AdsMOGO SDK", "握手JS   " + js_params);
			// The init script is loaded last, after the chosen scripts.
			webView.loadUrl(js_params);
		} else {
			L.d("AdsMOGO SDK",
					"记载JS，握手时webview为null");
		}
	}

	@Override
	public void sendAdapterIswait(boolean iswait) {
		super.sendAdapterIswait(iswait);
		// The waiting state is passed to the container's ad view; a rich media view does not
		// receive it.
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.setWaiting(iswait);
		}
	}

	@Override
	public void sendAdapterCancel() {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).adView.cancel();
		}
	}

	// 广告数据返回后，按广告类型加载html或播放视频
	static void loadAdContent(PublicCustomInterstitialAdapter adapter) {
		// Does nothing without a config center. For ad type 128 or 8, a missing handler leaves the
		// request unreported until the timer fires.
		if (adapter.configCenter != null) {
			if (adapter.configCenter.getAdType() == 128) {
				// s2s ads send an empty message to s2sHandler instead of building HTML.
				if (adapter.customAd.ad_res_type == 8) {
					Message message = new Message();
					adapter.s2sHandler.sendMessage(message);
				} else {
					String html;
					if (TextUtils.isEmpty(html = adapter.buildHtml())) {
						L.e("AdsMOGO SDK", "mogoHtml is null");
						adapter.sendInterstitialRequestResult(false);
						return;
					}
					Handler handler;
					if ((handler = adapter.configInterface.getHandler()) != null) {
						handler.post(new UrlLoadTask(adapter, html));
						return;
					}
				}
			} else if (adapter.configCenter.getAdType() == 8) {
				Handler handler;
				if ((handler = adapter.configInterface.getHandler()) != null) {
					// Ad type 8 is displayed from the portrait image link, not from buildHtml.
					handler.post(new ContentDisplayTask(adapter, adapter.customAd.imageLink));
					return;
				}
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				adapter.sendInterstitialRequestResult(false);
			}
		}
	}

	// 供监听器和任务类修改状态使用
	static boolean resetVideoStarted(PublicCustomInterstitialAdapter adapter, boolean started) {
		// Sets videoStarted to false whatever the second argument is, and returns false; the
		// helpers below likewise store and return a fixed value.
		adapter.videoStarted = false;
		return false;
	}

	static AdVideoView clearVideoView(PublicCustomInterstitialAdapter adapter, AdVideoView view) {
		adapter.videoView = null;
		return null;
	}

	static boolean clearInitialized(PublicCustomInterstitialAdapter adapter, boolean initialized) {
		adapter.initialized = false;
		return false;
	}

	static boolean markVideoPaused(PublicCustomInterstitialAdapter adapter, boolean paused) {
		adapter.videoPaused = true;
		return true;
	}

	static void callStartCountService(PublicCustomInterstitialAdapter adapter, int type) {
		adapter.startCountService(type);
	}
}
