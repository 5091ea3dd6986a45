package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.adview.SplashAd;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.service.CountService;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.PXuXbXlXiXcXCustom;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.splash.LibSplashCore;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.RepeatCheck;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.ByteArrayOutputStream;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * House ad adapter for banners (ad types 2 and 16) and splash (32), for the ration types 9, 27,
 * 45, 48 and 54. The interstitial and video forms of the same ads are PublicCustomInterstitialAdapter.
 */
public class PublicCustomAdapter extends PublicCustomSuperAdapter {

	LibConfigInterface configInterface;
	LibConfigCenter configCenter;
	Activity activity;
	PXuXbXlXiXcXCustom custom;
	double density;
	SplashAd adDisplay;
	RelativeLayout clickButtonLayout;
	private RelativeLayout ccContainer;
	private WebView closeWebView;
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	private boolean clickReported = false;
	private List<String> jsList = null;
	private int bannerWidth = 320;
	private int bannerHeight = 50;
	private String clickPathFormat = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s";

	public PublicCustomAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.v(ADMOGO, "start public custom Adapter");
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> ar = configInterface.getActivityReference();
		if (ar == null) {
			return;
		}
		activity = ar.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		int adType = configCenter.getAdType();
		if (adType != 2 && adType != 16 && adType != 32) {
			L.e(ADMOGO, "nonsupport type");
			notifyAdResult(false, null);
			return;
		}
		density = LibScreenCalc.getDensity(activity);

		if (adType == 32) {
			// show the splash cached by the previous request first; the new one is cached for the next start
			shoutdownTimer();
			Handler handler = configInterface.getHandler();
			if (handler == null) {
				return;
			}
			LibSplashCore splashCore = adsmogosplashCoreReference == null ? null : adsmogosplashCoreReference.get();
			if (splashCore == null) {
				return;
			}
			adDisplay = new SplashAd(configCenter.getView(), configCenter.getCustomView(), configCenter.getAppid() + "MOGO",
					getRation().type, activity, adsMogoCoreListener, splashCore, RIBAdcount, configInterface);
			handler.post(new PublicCustomSplashTask(this));
		} else {
			startTimer();
		}

		try {
			new Thread(new PublicCustomLoadTask(this)).start();
		} catch (Exception e) {
			L.e(ADMOGO, "publicCustom start err:" + e);
			notifyAdResult(false, null);
		}
	}

	public final PXuXbXlXiXcXCustom fetchPublicCustom(String account, int rationType) {
		PXuXbXlXiXcXCustom customAd = null;
		String url = "";
		L.d(ADMOGO, "req getPublicCustom");
		if (activity == null) {
			return null;
		}
		String key_s = "";
		try {
			int adType = configCenter.getAdType();
			String appid = configCenter.getAppid();
			// server ad type: 1 banner, 15 banner of a custom size, 10 defined ad, 12 splash
			String adTypeCode = "1";
			if (adType == 16) {
				adTypeCode = "10";
			} else if (adType == 32) {
				adTypeCode = "12";
			} else if (configCenter.getLibType() == LibType.Banner && configCenter.getWidth() > 0
					&& configCenter.getHeight() > 0) {
				adTypeCode = "15";
			}
			String countryCode = configCenter.getCountryCode();
			String printType = "2";
			String wifiOrOther = GetUserInfo.getNetworkType(activity);
			String cityName = configCenter.getCityName();
			String uuid = GetUserInfo.getDeviceID(activity);
			String imei = GetUserInfo.getImei(activity);
			String androidId = GetUserInfo.getAndroidId(activity);
			String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
			String utdid = GetUserInfo.getUtdid(activity);
			if (TextUtils.isEmpty(cityName)) {
				cityName = "n";
			}
			cityName = URLEncoder.encode(cityName, "UTF-8").replace("+", "%20");
			if (TextUtils.isEmpty(countryCode) || (countryCode.length() != 2)) {
				countryCode = "cn";
			}
			String adps = configCenter.getAdps() + "";
			String dr = LibScreenCalc.getScreenIsHorizontal(activity) ? "2" : "1";
			// size of a defined ad, or of the screen for a splash
			int width = configCenter.getWidth();
			int height = configCenter.getHeight();
			if (adType == 32) {
				int[] screen = LibScreenCalc.getWidthAndHeight(activity);
				if (screen.length > 1) {
					width = screen[0];
					height = screen[1];
				}
			}

			if (rationType == 45) {
				if (adType == 32) {
					url = String.format(LibRequestDomain.urlExchange_splash, appid, countryCode, adTypeCode, printType,
							wifiOrOther, cityName, uuid, adps, dr, imei, androidId, mac, utdid);
				} else {
					url = String.format(LibRequestDomain.urlExchange, appid, countryCode, adTypeCode, printType,
							wifiOrOther, cityName, 0, 0, 0, uuid, imei, androidId, mac, utdid);
				}
			} else if (rationType == 27) {
				url = String.format(LibRequestDomain.urlMogo, appid, countryCode, account, adTypeCode, printType,
						wifiOrOther, cityName, uuid, imei, androidId, mac, utdid);
				final String keystr = "YOUR_API_SECRET";
				key_s = LibUtilTool.convertToHex(appid + adTypeCode + countryCode + printType + wifiOrOther + uuid
						+ account + keystr);
			} else if (rationType == 48) {
				if (adType == 32) {
					url = String.format(LibRequestDomain.urlPremium_splash, appid, countryCode, account, adTypeCode,
							printType, wifiOrOther, cityName, width, height, uuid, adps, dr, imei, androidId, mac,
							GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(),
							GetUserInfo.getPremiumNetworkType(activity), utdid);
				} else if (adType == 16) {
					url = String.format(LibRequestDomain.urlPremium_defind, appid, countryCode, account, adTypeCode,
							printType, wifiOrOther, cityName, width, height, uuid, imei, androidId, mac,
							GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(),
							GetUserInfo.getPremiumNetworkType(activity), utdid);
				} else {
					url = String.format(LibRequestDomain.urlPremium, appid, countryCode, account, adTypeCode,
							printType, wifiOrOther, cityName, 0, 0, 0, uuid, imei, androidId, mac,
							GetUserInfo.getPremiumDeviceType(activity), GetUserInfo.getPremiumLanguage(),
							GetUserInfo.getPremiumNetworkType(activity), utdid);
				}
			} else if (rationType == 54) {
				if (adType == 32) {
					url = String.format(LibRequestDomain.urlRecommend_splash, appid, countryCode, account, adTypeCode,
							printType, wifiOrOther, cityName, uuid, adps, dr, imei, androidId, mac, utdid);
				} else {
					url = String.format(LibRequestDomain.urlRecommend, appid, countryCode, account, adTypeCode,
							printType, wifiOrOther, cityName, 0, 0, 0, uuid, imei, androidId, mac, utdid);
				}
			} else {
				if (adType == 32) {
					url = String.format(LibRequestDomain.urlCustom_splash, appid, countryCode, account, adTypeCode,
							width, height, uuid, adps, dr, imei, androidId, mac, utdid);
				} else if (adType == 16) {
					url = String.format(LibRequestDomain.urlCustom_defind, appid, countryCode, account, adTypeCode,
							width, height, uuid, imei, androidId, mac, utdid);
				} else {
					url = String.format(LibRequestDomain.urlCustom, appid, countryCode, account, adTypeCode, 0, 0, 0,
							uuid, imei, androidId, mac, utdid);
				}
			}
		} catch (Exception e) {
			L.e(ADMOGO, "getPublicCustom err:" + e);
			return null;
		}

		String requestUrl = PublicCustomInterstitialAdapter.buildCusUrl(url);
		HttpGet httpGet = new HttpGet(requestUrl);
		L.i(ADMOGO, "getAD Url:" + requestUrl);
		if (rationType == 27) {
			httpGet.setHeader("c", key_s);
		}
		DefaultHttpClient httpClient = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_TIME);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				String jsonString = EntityUtils.toString(entity, "UTF-8");
				if (TextUtils.isEmpty(jsonString)) {
					L.e(ADMOGO, "PublicCustom jsonString is null");
				} else {
					customAd = parseCustomJson(jsonString);
				}
			} else {
				L.e(ADMOGO, "PublicCustom entity is null");
			}
		} catch (IOException e) {
			L.e(ADMOGO, "Caught IOException in getAd()", e);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return customAd;
	}

	// 广告数据返回后：开屏缓存物料，banner加载html
	final void onCustomLoaded() {
		if (configCenter.getAdType() == 32) {
			if (TextUtils.isEmpty(custom.imageLink)) {
				L.e(ADMOGO, "Splash Cache Failure imageUrl is null type:" + getRation().type);
				if (adDisplay != null) {
					adDisplay.onLoadFailed();
				}
				return;
			}
			SharedPreferences sp = activity.getSharedPreferences(configCenter.getAppid() + "MOGO" + getRation().type, 0);
			sp.edit().putString("adt", custom.adt).putString("ade", custom.ade).putString("link", custom.link)
					.putString("cid", custom.cid).putInt("linkType", custom.linkType).putString("pkg", custom.pn)
					.putString("appName", custom.appName).putInt("promptInstall", custom.promptInstall)
					.putString("dr", custom.dR).putInt("type", getRation().type).putInt("cw", custom.cW)
					.putInt("ch", custom.cH).putString("country", configCenter.getCountryCode())
					.putString("iurl", custom.impUrlStrings == null ? "" : custom.impUrlStrings)
					.putString("curl", custom.clickUrlStrings == null ? "" : custom.clickUrlStrings).commit();
			new Thread(new PublicCustomImageTask(this)).start();
			return;
		}
		String html = buildHtml();
		if (TextUtils.isEmpty(html)) {
			L.e(ADMOGO, "html is null");
			notifyAdResult(false, null);
			return;
		}
		Handler handler = configInterface.getHandler();
		if (handler != null) {
			handler.post(new PublicCustomShowTask(this, html));
		}
	}

	private String buildHtml() {
		if (custom == null) {
			return null;
		}
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
		switch (custom.type) {
		case 6:
			html = custom.adText;
			break;
		case 7:
		case 1:
			String imgsrc = custom.imageLink;
			if (imgsrc != null) {
				imgsrc = TextUtils.htmlEncode(imgsrc);
			}
			html += String.format("<a href='http://www.adcdefg.com'><img onError=\"window.javaScriptInterface.imageOnError();\" onload=\"window.javaScriptInterface.imageOnload();\" width='%s' height='%s' src='%s'></img></a>",
					"100%", "100%", imgsrc);
			break;
		default:
			html = null;
			break;
		}
		return html;
	}

	final void showHtmlAd(String html) {
		if ((custom.ad_js_list != null) && (custom.ad_js_list.size() > 0)) {
			L.e(ADMOGO, "使用ad中的js");
			jsList = custom.ad_js_list;
			configCenter.setIsJsCount(true);
		} else if ((configCenter.getMogo_js() != null) && (configCenter.getMogo_js().size() > 0)) {
			L.e(ADMOGO, "使用getinfo中的js");
			jsList = configCenter.getMogo_js();
			configCenter.setIsJsCount(true);
		} else {
			L.e(ADMOGO, "使用之前逻辑发送js");
			configCenter.setIsJsCount(false);
		}
		if (activity == null || TextUtils.isEmpty(html)) {
			return;
		}
		if (custom.cW > 0 && custom.cH > 0) {
			bannerWidth = custom.cW;
			bannerHeight = custom.cH;
		}
		adWidth = LibScreenCalc.convertToScreenPixels(bannerWidth, density);
		adHeight = LibScreenCalc.convertToScreenPixels(bannerHeight, density);

		if (custom.isRm && (custom.type == 6) && (html.indexOf("mraid.js") > 0)) {
			String processedHtml = richMediaHtml(html);
			webView = new LibRMWebView(activity, new PublicCustomRmListener(this), true);
			webView.setOnTouchListener(new PublicCustomTouchListener(this));
			webView.loadDataWithBaseURL(null, processedHtml, "text/html", "UTF-8", null);
			return;
		}

		webView = new AdViewContainer(activity, configCenter.getIsJsCount());
		webView.setWebViewClient(new PublicCustomWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.addJavascriptInterface(new ImageJavaScriptInterface(), "javaScriptInterface");
		webView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		configInterface.addMogoView(webView, lp);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		if (custom.isCc) {
			// 二次点击：有效区域外的点击先弹出确认按钮
			webView.setOnTouchListener(new PublicCustomClickHandler(this));
		} else if (configCenter.getAdType() == 16) {
			webView.setOnTouchListener(new PublicCustomActionTouchListener(this));
		} else {
			webView.setOnTouchListener(new PublicCustomTouchTracker(this));
		}
	}

	final synchronized void notifyAdResult(boolean result, ViewGroup adContainer) {
		// 开屏的展示结果由SplashAd处理
		if (configCenter != null && configCenter.getAdType() == 32) {
			return;
		}
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (RIBAdcount != null) {
			String nidAndType = getRation().nid + "|" + getRation().type;
			RIBAdcount.getNidAndType().put(nidAndType, nidAndType);
			if (!result) {
				RIBAdcount.setClickList(null);
				RIBAdcount.setImpList(null);
			}
		}
		if (activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (!result) {
			adsMogoCoreListener.requestAdFail(adContainer);
		} else {
			if (webView != null) {
				if (webView instanceof AdViewContainer) {
					((AdViewContainer) webView).touchTracker.reportShow(webView, "", getRation().type + "");
				}
				webView.setVisibility(View.VISIBLE);
			}
			ViewGroup container = adContainer;
			if (custom != null && custom.isCc && adContainer != null) {
				ccContainer = new RelativeLayout(activity);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				try {
					if (adContainer.getParent() != null) {
						((ViewGroup) adContainer.getParent()).removeView(adContainer);
					}
					ccContainer.addView(adContainer, lp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				container = ccContainer;
			}
			adsMogoCoreListener.requestAdSuccess(container, getRation().type, adWidth, adHeight);
		}
		adsMogoCoreListener = null;
	}

	final void handleClick() {
		if (activity == null || custom == null) {
			return;
		}
		if (TextUtils.isEmpty(custom.link)) {
			L.w(ADMOGO, "In onInterceptTouchEvent(), but custom.link is null");
			return;
		}
		List<String> ptrackUrls = configCenter.adsMogoConfigDataList.getCurConfigData().getJsUrls();
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer) webView).touchTracker.reportClick(custom.link, "", "" + getRation().type);
		}
		switch (custom.linkType) {
		case 1:
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).touchTracker.reportState(1);
			}
			JsSingleton.getInstance();
			SendClickSingleton.getInstance();
			String key = toString();
			try {
				JsSingleton.getAdapters().put(key, this);
				SendClickSingleton.getAdapters().put(key, this);
				Intent intent = new Intent(activity, LibWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", custom.link);
				bundle.putString("sendClickSingleton", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				sendCountClick();
			} catch (Exception ex) {
				SendClickSingleton.getAdapters().remove(key);
				JsSingleton.getAdapters().remove(key);
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).touchTracker.reportState(2);
				}
				AdHelper.openInBrowser(activity, ptrackUrls, custom.link);
				sendCountClick();
			}
			break;
		case 7:// 运行应用
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).touchTracker.reportState(2);
			}
			sendCountClick();
			try {
				Uri appUri = Uri.parse(custom.link);
				if (custom.link.contains("://")) {
					Intent appIntent = new Intent();
					appIntent.setAction("android.intent.action.VIEW");
					appIntent.setData(appUri);
					appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(appIntent);
				} else {
					Intent intent = activity.getPackageManager().getLaunchIntentForPackage(custom.pn);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				L.w(ADMOGO, "onclick open activity err:" + e);
				Toast.makeText(activity, "打开应用失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).touchTracker.reportState(2);
			}
			if (custom.launchType == 2) {// 直接下载
				if (configInterface.getDownloadIsShowDialog()) {
					String title;
					String message;
					String positive;
					String negative;
					if (configCenter.getCountryCode().equalsIgnoreCase("cn")) {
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
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(message).setTitle(title)
							.setPositiveButton(positive, new PublicCustomInstallListener(this, ptrackUrls))
							.setNegativeButton(negative, new PublicCustomCancelListener(this));
					builder.create();
					builder.show();
					if (webView != null && webView instanceof AdViewContainer) {
						((AdViewContainer) webView).touchTracker.reportInstall("", "" + getRation().type,
								custom.appName, custom.promptInstall + "");
					}
				} else {
					LibUtilTool.startDownload(custom.promptInstall, custom.link, custom.appName, activity,
							custom.cpapkg, custom.cpaiurl, custom.cparurl, custom.cpadurl, ptrackUrls);
					sendCountClick();
					reportInstallResult(getRation().type);
					checkAppRepeated();
				}
			} else {// 弹窗
				boolean horizontal = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				ShowInfoDialog showInfoDialog = new ShowInfoDialog(activity, custom.iconLink, custom.appName,
						custom.appDes, custom.imageUrlList, custom.link, custom.promptInstall, custom.cpapkg,
						custom.cpaiurl, custom.cparurl, custom.cpadurl, horizontal, configCenter.getPngSize(),
						new PublicCustomLayoutListener(this), ptrackUrls);
				showInfoDialog.show();
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer) webView).touchTracker.reportInstall("", "" + getRation().type,
							custom.appName, custom.promptInstall + "");
				}
				reportInstallResult(getRation().type);
			}
			break;
		case 3:// 拨打电话
		case 4:// 播放视频
		case 5:// 播放音频
		default:
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer) webView).touchTracker.reportState(2);
			}
			Uri uri = Uri.parse(custom.link);
			try {
				if (custom.linkType == 3) {
					Intent telIntent = new Intent(Intent.ACTION_DIAL, uri);
					telIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(telIntent);
				} else if (custom.linkType == 4) {
					Intent it = new Intent();
					it.setAction("android.intent.action.VIEW");
					it.setDataAndType(uri, "video/*");
					activity.startActivity(it);
				} else if (custom.linkType == 5) {
					Intent it = new Intent();
					it.setAction("android.intent.action.VIEW");
					it.setDataAndType(uri, "audio/*");
					activity.startActivity(it);
				} else {
					AdHelper.openInBrowser(activity, ptrackUrls, custom.link);
				}
				sendCountClick();
			} catch (Exception ex) {
				L.w(ADMOGO, "onclick open activity err:" + ex);
			}
			break;
		}
	}

	final void reportTouchPoint(int x, int y) {
		if (ccContainer == null) {
			return;
		}
		if (clickButtonLayout == null || closeWebView == null) {
			clickButtonLayout = new RelativeLayout(activity);
			clickButtonLayout.setBackgroundColor(Color.parseColor("#80000000"));
			clickButtonLayout.setVisibility(View.GONE);
			closeWebView = new WebView(activity);
			closeWebView.setBackgroundColor(2);
			byte[] imageBytes = null;
			InputStream resourceAsStream;
			if (configCenter.getPngSize() == 3) {
				resourceAsStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/tow_click_open_webview_btn_640.gif");
				if (resourceAsStream == null) {
					resourceAsStream = LibUtilTool.openAsset(activity, "tow_click_open_webview_btn_640.gif");
				}
			} else {
				resourceAsStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/tow_click_open_webview_btn_320.gif");
				if (resourceAsStream == null) {
					resourceAsStream = LibUtilTool.openAsset(activity, "tow_click_open_webview_btn_320.gif");
				}
			}
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int read;
				while ((read = resourceAsStream.read()) != -1) {
					outputStream.write(read);
				}
				outputStream.flush();
				imageBytes = outputStream.toByteArray();
				resourceAsStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String imageBase64 = android.util.Base64.encodeToString(imageBytes, 0);
			String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
					+ imageBase64 + "\" />";
			closeWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
			closeWebView.setFocusable(true);
			closeWebView.setOnTouchListener(new PublicCustomCloseButtonListener(this, x, y));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ccContainer.addView(clickButtonLayout, lp);
			int buttonWidth = LibScreenCalc.convertToScreenPixels(100, density);
			int buttonHeight = LibScreenCalc.convertToScreenPixels(38, density);
			RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			buttonLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			buttonLp.setMargins(0, 0, 10, 0);
			clickButtonLayout.addView(closeWebView, buttonLp);
		}
		if (clickButtonLayout.getVisibility() == View.VISIBLE) {
			if (hideAnimation == null) {
				hideAnimation = new TranslateAnimation(0.0F,
						LibScreenCalc.convertToScreenPixels(30, density) + closeWebView.getWidth(), 0.0F, 0.0F);
				hideAnimation.setDuration(200L);
				hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				hideAnimation.setAnimationListener(new PublicCustomAnimationListener(this, x, y));
			}
			closeWebView.startAnimation(hideAnimation);
		} else {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer) webView).touchTracker.trackClick(x + "," + y, "", getRation().type + "", "2");
			}
			configInterface.setCloseButtonVisibility(View.GONE);
			clickButtonLayout.setVisibility(View.VISIBLE);
			if (showAnimation == null) {
				showAnimation = new TranslateAnimation(LibScreenCalc.convertToScreenPixels(30, density)
						+ closeWebView.getWidth(), 0.0F, 0.0F, 0.0F);
				showAnimation.setDuration(200L);
				showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			}
			closeWebView.startAnimation(showAnimation);
		}
		if (!clickReported && !configCenter.getIsJsCount()) {
			try {
				new PublicCustomClickReportThread(this, x, y).start();
			} catch (Exception e) {
			}
			clickReported = true;
		}
	}

	static String getClickUrlTemplate(PublicCustomAdapter adapter) {
		Random random = new Random();
		int index = (int) (random.nextDouble() * LibRequestDomain.getThirdDomains().size());
		return "http://imp." + LibRequestDomain.getSecondDomain() + LibRequestDomain.getThirdDomains().get(index)
				+ adapter.clickPathFormat;
	}

	/**
	 * 下载开屏图片并写入本地缓存，文件名为key的md5
	 */
	final Bitmap downloadImage(String url, String key) {
		// 开屏图片的加载情况，成功为0，否则为1
		SharedPreferences sharedPreferences = activity.getSharedPreferences(configCenter.getAppid() + "MOGO" + getRation().type, Activity.MODE_PRIVATE);
		int imgstate = 1;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream outputStream = null;
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			String fileName = activity.getApplicationInfo().dataDir + "/" + LibUtilTool.md5(key);
			outputStream = new FileOutputStream(fileName);
			bitmap.compress(CompressFormat.PNG, 100, outputStream);
			outputStream.close();
			is.close();
			conn.disconnect();
			L.i(ADMOGO, "splashAD load img ok");
			imgstate = 0;
			return bitmap;
		} catch (Exception e) {
			L.e(ADMOGO, "splashAD network resource failed");
			imgstate = 1;
			e.printStackTrace();
		} finally {
			sharedPreferences.edit().putInt("imgstate", imgstate).commit();
			Utils.closeStream(outputStream);
			Utils.closeStream(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	final void sendCountClick() {
		if (!configCenter.getIsJsCount()) {
			try {
				LibCore core = adsMogoCoreReference.get();
				if (core != null) {
					core.countClick(getRation());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		L.v(ADMOGO, "sendCountClick finish");
	}

	final void reportInstallResult(int type) {
		if (custom.al != 1 || type == 45 || type == 9) {
			return;
		}
		L.d(ADMOGO, "start CountService");
		Intent intent = new Intent(activity, CountService.class);
		intent.putExtra("package_name", custom.pn);
		intent.putExtra("package_time", System.currentTimeMillis());
		intent.putExtra("appid", configCenter.getAppid());
		intent.putExtra("cid", custom.cid);
		intent.putExtra("uuid", GetUserInfo.getDeviceID(activity));
		intent.putExtra("country", configCenter.getCountryCode());
		intent.putExtra("adtype", "1");
		intent.putExtra("type", getRation().type + "");
		intent.putExtra("actype", "3");
		intent.putExtra("secondDomain", LibRequestDomain.getSecondDomain());
		activity.startService(intent);
	}

	final void handshakeJs() {
		if (webView == null || jsList == null) {
			L.d(ADMOGO, "记载JS，握手时webview为null");
			return;
		}
		for (int i = 0; i < jsList.size(); i++) {
			webView.loadUrl("javascript:" + jsList.get(i));
		}
		String gesture = LibUtil.hasAccelerometer(activity) ? "24,25" : "25";
		JSONArray impArray = new JSONArray();
		if (custom.impUrls != null) {
			for (int i = 0; i < custom.impUrls.size(); i++) {
				impArray.put(custom.impUrls.get(i));
			}
		}
		JSONArray clickArray = new JSONArray();
		if (custom.clickUrls != null) {
			for (int i = 0; i < custom.clickUrls.size(); i++) {
				clickArray.put(custom.clickUrls.get(i));
			}
		}
		String isBrowser = "0";
		if (custom.linkType == 2 && custom.launchType == 1) {
			isBrowser = "3";
		}
		HashMap<String, String> nidAndTypes = RIBAdcount == null ? null : RIBAdcount.getNidAndType();
		if (nidAndTypes == null) {
			nidAndTypes = new HashMap<String, String>();
		}
		String nidAndType = getRation().nid + "|" + getRation().type;
		nidAndTypes.put(nidAndType, nidAndType);
		String alsk = LibUtil.joinMapValues(nidAndTypes);
		nidAndTypes.remove(nidAndType);
		String initScript = LibUtil.buildInitScript(activity, gesture, 1, LibUtil.getStatUrl(), LibUtil.getStatUrl(),
				LibUtil.getClickUrl(), "", alsk, getRation().type + "", getRation().nid, configCenter.getAppid(),
				configCenter.getCountryCode(), impArray, clickArray, bannerWidth + "", bannerHeight + "", isBrowser);
		L.e(ADMOGO, "握手JS   " + initScript);
		webView.loadUrl(initScript);
	}

	@Override
	public void onAdClick() {
		sendCountClick();
	}

	@Override
	public void checkAppRepeated() {
		if ((custom != null) && (!TextUtils.isEmpty(custom.pn)) && (!custom.isExtend) && activity != null) {
			RepeatCheck.isAppRepeated(activity, custom.pn);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e(ADMOGO, "publicCustom time out");
		notifyAdResult(false, webView);
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			if (webView instanceof LibRMWebView) {
				((LibRMWebView) webView).clearView();
			}
			webView = null;
		}
		super.clearCache();
	}

	/** 图片物料加载结果，由html中img的onload/onError回调 */
	final class ImageJavaScriptInterface {
		@JavascriptInterface
		public final void imageOnload() {
			Handler handler = configInterface.getHandler();
			if (handler == null) {
				return;
			}
			handler.post(new PublicCustomSuccessTask(PublicCustomAdapter.this));
		}

		@JavascriptInterface
		public final void imageOnError() {
			L.e(ADMOGO, "image err");
			notifyAdResult(false, null);
		}
	}
}
