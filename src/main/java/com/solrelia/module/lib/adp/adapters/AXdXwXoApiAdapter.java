/*
 * Fetches one banner ad from a remote ad server, for configurations of ad type 2 only, then posts
 * it to the config handler for display and carries out the ad's click action. handle() reads the
 * activity, scheduler and config center from the weakly held config interface, starts a timer,
 * builds an encoded user agent and schedules a runnable that ends in requestAd. requestAd posts
 * device and screen parameters, fills adInfo through parseAd and posts a WebViewLoader. Results go
 * through notifyResult, which clears the core listener so that only the first outcome reaches it.
 * Static fields carry the previous ad's id, show flag and click flag into the next request.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.AXdXwXo;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// axdxwxo Adapter对axdxwxo Api封装，实现axdxwxo Api的自动调用以及展示
public class AXdXwXoApiAdapter extends LibAdapter {
	/**
	 * Pixel size of the 320 by 50 banner at the device density, computed in handle and reported to
	 * the listener on success.
	 */
	private int adWidth , adHeight;
	private double density;
	/**
	 * Null until parseAd succeeds, and set back to null when parsing throws; requestAd and
	 * handleClick both check it before use.
	 */
	AXdXwXo adInfo;
	/**
	 * URL-encoded default WebView user agent, set in handle before the request is scheduled and
	 * sent by requestAd as "ua".
	 */
	String userAgent;
	WebView webView;
	private WebView uaWebView;
	
	// 上次广告的id、展示标记和点击标记，随下一次请求上报
	static String lastAdId = "";
	static String lastShowFlag = "";
	static String lastClickFlag = "";
	
	/**
	 * Set by handle and read later by requestAd and handleClick; they stay null, or keep older
	 * values, when handle returns early.
	 */
	LibConfigCenter configCenter;
	Activity activity;
	LibConfigInterface configInterface;

	/**
	 * AXdXwXoApiAdapter构造函数
	 * @param adsMogoConfigInterface
	 * @param ration 需要请求的axdxwxo广告配置信息
	 */
	public AXdXwXoApiAdapter(LibConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.i("AdsMOGO SDK", "Create AXdXwXoApiAdapter");
	}

	@Override
	public void handle() {
	
		// Each null check below returns without calling notifyResult, so that attempt reports no
		// result to the listener.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> ref = configInterface.getActivityReference();
		if(ref == null) {
			return;
		}
		activity = ref.get();
		if (activity == null) {
			return;
		}
		SchedulerService scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		configCenter = configInterface
				.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}

		// 仅支持类型为2的广告
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		
		// With TIMEOUT_TIME as T, requestAd uses T for both connect and socket timeouts, so this
		// timer allows T plus 8 seconds before requestTimeOut reports failure.
		startTimer(TIMEOUT_TIME + 8000);

		// 计算屏幕密度等信息
		this.density = LibScreenCalc.getDensity(activity);
		this.adHeight = LibScreenCalc.convertToScreenPixels(50, this.density);
		this.adWidth = LibScreenCalc.convertToScreenPixels(320, this.density);

		// 获取系统UA并进行url编码
		String UA = "";
		{
			if (activity != null) {
				// A throwaway WebView is created only to read its default user agent string and is
				// destroyed immediately, so no view is kept.
				uaWebView = new WebView(activity);
				WebSettings webSettings = uaWebView.getSettings();

				String sysUA = webSettings.getUserAgentString();
				uaWebView.destroy();
				uaWebView = null;

				UA = urlEncode(sysUA);
			}
		}
		this.userAgent = UA;


		// 异步请求广告
		if (scheduler.scheduleNow(new KeyReportRunnable(AXdXwXoApiAdapter.this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(false, null);
		}
	}
	
	/**
	 * 通知广告请求的结果
	 * 
	 * @param isSucceed
	 */
	final void notifyResult(final boolean isSucceed,final ViewGroup view) {

		// Runs before every check, so the timer is handled even when the result is then dropped.
		shoutdownTimer();

		if (activity == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		// The listener is cleared after the first delivered result, so later calls, such as a
		// timeout after success, are ignored.
		if (adsMogoCoreListener == null) {
			return;
		}

		if (!isSucceed) { //广告请求失败
			adsMogoCoreListener.requestAdFail(view);
		}
		else { //广告请求成功
			// Records the shown ad so the next request reports its id with show flag "1".
			if(adInfo!=null){
				lastAdId = adInfo.getAdid();
				lastShowFlag = "1";
			}
			adsMogoCoreListener.requestAdSuccess(view, 33, adWidth, adHeight);
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void onPageComplete() {
		// Counts the click once the page finishes; openInWebView only starts the activity and does
		// not count it.
		reportClick();
	}

	// 上报点击回调
	final void reportClick() {
		// The core is weakly held; if it is gone, the click is not counted.
		LibCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(getRation());
		}
	}

	@Override
	public void finish() {
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "axdxwxo API time out");

		// Passes the current webView, which is null when no ad view has been loaded.
		notifyResult(false, webView);
	}

	/**
	 * 发送统计请求
	 * 
	 * @param url
	 */
	public static void sendGetRequest(String url) {
		// Fires a GET and ignores the response; errors are only logged, and the connection manager
		// is shut down on every path.
		HttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					Integer.valueOf(TIMEOUT_TIME));
			HttpConnectionParams.setSoTimeout(httpParams,
					Integer.valueOf(TIMEOUT_TIME));
			httpClient = new DefaultHttpClient(httpParams);
			// HttpGet parses the string as a URI, which rejects raw "|" and spaces, so "a|b c" is
			// sent as "a%7Cb+c".
			HttpGet mHttpGet = new HttpGet(url.replace("|", "%7C").replace(" ",
					"+"));
			httpClient.execute(mHttpGet);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					new StringBuilder("axdxwxo load URL err:").append(e)
							.toString());
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Every key is required; a missing key or a non-object array element throws, leaving adInfo
	 * null, which requestAd then treats as no ad. Beacon arrays hold objects with a "url" key,
	 * e.g. [{"url":"u1"},{"url":"u2"}] becomes {"u1","u2"}.
	 */
	private void parseAd(JSONObject adObject) {
		try {
			adInfo = new AXdXwXo();
			adInfo.setActiontype(adObject.getString("actiontype"));
			adInfo.setAdclickinfo(adObject.getString("adclickinfo"));
			adInfo.setAdid(adObject.getString("adid"));
			adInfo.setAdtype(adObject.getString("adtype"));
			adInfo.setAdurl(adObject.getString("adurl"));
			adInfo.setChargeurl(adObject.getString("chargeurl"));
			JSONArray showbeaconurl = adObject.getJSONArray("showbeaconurl");
			String[] showbeaconurls = new String[showbeaconurl.length()];
			for (int i = 0; i < showbeaconurl.length(); i++) {
				showbeaconurls[i] = showbeaconurl.getJSONObject(i).getString(
						"url");
			}
			adInfo.setShowbeaconurl(showbeaconurls);
			JSONArray beaconurl = adObject.getJSONArray("beaconurl");
			String[] beaconurls = new String[beaconurl.length()];
			for (int i = 0; i < beaconurl.length(); i++) {
				beaconurls[i] = beaconurl.getJSONObject(i).getString(
						"url");
			}
			adInfo.setBeaconurl(beaconurls);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					new StringBuilder("axdxwxo analysisAdsJson err :").append(
							e).toString());
			adInfo = null;
		}
	}


    /**
     * url encode
     * 
     * @param url
     * @return
     */
	static String urlEncode(String url) {
		try {
			// Form-style UTF-8 encoding, so "Galaxy S" becomes "Galaxy+S".
			url = URLEncoder.encode(url, "utf-8");
		}
		catch (UnsupportedEncodingException e) {
			// 编码失败时返回原始字符串
		}
		// On encoding failure the input is returned unchanged.
		return url;
	}

	/**
	 * 向广告服务器请求广告，成功后在主线程展示
	 * 
	 * @param adapter
	 * @param pid 广告位id
	 */
	static void requestAd(AXdXwXoApiAdapter adapter, String pid) {
		// Blocking network call; every failure path calls notifyResult(false, null), and success
		// only posts the display step to the handler.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		if (TextUtils.isEmpty("http://a-ad.adwo.com:18080/adserver")) {
			L.w("AdsMOGO SDK", "axdxwxo request Fail at URl is null");
			adapter.notifyResult(false, null);
			return;
		}
		HttpPost httpPost = new HttpPost("http://a-ad.adwo.com:18080/adserver");

		// 组装请求参数
		ArrayList<BasicNameValuePair> params = null;
		if (adapter.activity != null) {
			params = new ArrayList<BasicNameValuePair>();
			String ipAddress = GetUserInfo.getIpAddress();
			String imei = GetUserInfo.getImei(adapter.activity);
			String androidId = GetUserInfo.getAndroidId(adapter.activity);
			double screenDensity = LibScreenCalc.getDensity(adapter.activity);
			String sdCard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
			// "net" is "1" only when getNetworkType returns "2", otherwise "0".
			String network = GetUserInfo.getNetworkType(adapter.activity).equals("2") ? "1" : "0";
			String osVersion = Build.VERSION.RELEASE;
			String manufacturer = urlEncode(Build.MANUFACTURER);
			String model = urlEncode(Build.MODEL);
			// Joined with an underscore, e.g. MCC 460 and MNC 00 give "460_00".
			String mccMnc = GetUserInfo.getMccInfo(adapter.activity) + "_" + GetUserInfo.getMncInfo(adapter.activity);
			String languageCountry = GetUserInfo.getLanguageCountry();
			String latitudeAndlongitude = adapter.configCenter.getLatitudeAndlongitude();
			String os = urlEncode("android");
			params.add(new BasicNameValuePair("pid", pid));
			params.add(new BasicNameValuePair("pit", "6"));
			params.add(new BasicNameValuePair("muip", ipAddress));
			params.add(new BasicNameValuePair("muid", imei));
			params.add(new BasicNameValuePair("aid", androidId));
			params.add(new BasicNameValuePair("s", String.valueOf(screenDensity)));
			params.add(new BasicNameValuePair("ua", adapter.userAgent));
			params.add(new BasicNameValuePair("sd", sdCard));
			params.add(new BasicNameValuePair("net", network));
			params.add(new BasicNameValuePair("osv", osVersion));
			params.add(new BasicNameValuePair("manu", manufacturer));
			params.add(new BasicNameValuePair("bn", model));
			params.add(new BasicNameValuePair("mcc_mnc", mccMnc));
			// The previous ad state is sent once and cleared immediately, before this request's
			// outcome is known.
			params.add(new BasicNameValuePair("ads", lastAdId + "|" + lastShowFlag + "|" + lastClickFlag));
			lastAdId = "";
			lastShowFlag = "";
			lastClickFlag = "";
			params.add(new BasicNameValuePair("l", languageCountry));
			params.add(new BasicNameValuePair("loc", latitudeAndlongitude));
			params.add(new BasicNameValuePair("os", os));
			// Width and height are added only when at least two values come back.
			int[] widthAndHeight = LibScreenCalc.getWidthAndHeight(adapter.activity);
			if (widthAndHeight.length > 1) {
				params.add(new BasicNameValuePair("w", String.valueOf(widthAndHeight[0])));
				params.add(new BasicNameValuePair("h", String.valueOf(widthAndHeight[1])));
			}
		}

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Only status 200 is read; any other code is logged and reported as failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String json = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(json)) {
					L.w("AdsMOGO SDK", "axdxwxo request Fail at json is null");
					adapter.notifyResult(false, null);
				} else {
					try {
						JSONObject object = new JSONObject(json);
						String resultcode = object.getString("resultcode");
						// Only resultcode "1" is parsed as an ad; any other value fails.
						if (resultcode.equals("1")) {
							adapter.parseAd(object.getJSONObject("ad"));
						} else {
							L.e("AdsMOGO SDK",
									new StringBuilder("axdxwxo fail at:").append(resultcode).toString());
							adapter.notifyResult(false, null);
						}
					} catch (JSONException e) {
						L.w("AdsMOGO SDK",
								new StringBuilder("axdxwxo analysis json Fail :").append(e).toString());
						adapter.notifyResult(false, null);
					}
				}
				// Also covers a parseAd failure, which only clears adInfo without notifying.
				if (adapter.adInfo == null) {
					L.e("AdsMOGO SDK", "axdxwxo fail at axdxwxo is null");
					adapter.notifyResult(false, null);
					return;
				}
				// Without a config interface or handler, the method returns without reporting a
				// result.
				if (adapter.configInterface == null) {
					return;
				}
				Handler handler = adapter.configInterface.getHandler();
				if (handler == null) {
					return;
				}
				// Display work is posted to the handler, with adInfo already filled for
				// WebViewLoader to use.
				handler.post(new WebViewLoader(adapter));
			} else {
				L.w("AdsMOGO SDK",
						new StringBuilder("axdxwxo request Fail at StatusCode:")
								.append(response.getStatusLine().getStatusCode()).toString());
				adapter.notifyResult(false, null);
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK",
					new StringBuilder("axdxwxo request Fail :").append(e).toString());
			adapter.notifyResult(false, null);
		} finally {
			// Runs on every path, including the early returns inside the try.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 处理广告点击，按actiontype执行对应动作并上报点击
	 * 
	 * @param adapter
	 */
	static void handleClick(AXdXwXoApiAdapter adapter) {
		// Sends the charge URL first, marks the click, runs the action chosen by actiontype, then
		// sends all beacon URLs. Each action counts the click only once its intent or service
		// starts; the web view path leaves counting to onPageComplete.
		if (adapter.activity == null) {
			L.e("AdsMOGO SDK", "axdxwxo click activity is null");
			return;
		}
		if (adapter.adInfo == null) {
			L.e("AdsMOGO SDK", "axdxwxo click axdxwxo is null");
			return;
		}
		String chargeurl = adapter.adInfo.getChargeurl();
		if (!TextUtils.isEmpty(chargeurl)) {
			// The charge beacon goes out even when actiontype is empty and the method returns
			// before the other beacons.
			new BeaconSendThread(adapter, 1, new String[] {chargeurl}).start();
		}
		String actiontype = adapter.adInfo.getActiontype();
		if (TextUtils.isEmpty(actiontype)) {
			L.e("AdsMOGO SDK", "axdxwxo click actiontype is null");
			return;
		}
		String adclickinfo = adapter.adInfo.getAdclickinfo();
		// Set before the action runs, so the next request reports a click even if the action
		// fails.
		lastClickFlag = "1";
		if (!TextUtils.isEmpty(adclickinfo)) {
			if (actiontype.equals("1")) {
				// 打开网页
				openInWebView(adapter, adclickinfo);
			} else if (actiontype.equals("3")) {
				// 下载应用
				if (adclickinfo.toLowerCase().endsWith(".apk")) {
					try {
						Intent intent = new Intent(adapter.activity, UpdateService.class);
						intent.putExtra("mogo_title", "APK");
						intent.putExtra("mogo_link", adclickinfo);
						adapter.activity.startService(intent);
						adapter.reportClick();
					} catch (Exception e) {
						// If the service cannot be started, the system browser is tried, and it
						// counts the click.
						openInBrowser(adapter, adclickinfo);
					}
				} else {
					openInWebView(adapter, adclickinfo);
				}
			} else if (actiontype.equals("8")) {
				// 拨打电话
				try {
					Intent intent = new Intent("android.intent.action.DIAL",
							Uri.parse(new StringBuilder("tel:").append(adclickinfo).toString()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't call");
				}
			} else if (actiontype.equals("9")) {
				// 打开地图
				String[] parts = adclickinfo.split("[|]");
				if (parts == null || parts.length <= 0) {
					return;
				}
				String[] location = parts[0].split(";");
				if (location == null || location.length < 2) {
					return;
				}
				try {
					Uri uri = Uri.parse(new StringBuilder("geo:").append(location[0]).append(",").append(location[1]).toString());
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't open map");
				}
			} else if (actiontype.equals("10")) {
				// 搜索
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.WEB_SEARCH");
					intent.putExtra("query", adclickinfo);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't search");
				}
			} else if (actiontype.equals("12")) {
				// 发送短信：号码|内容
				try {
					// Needs "number|text"; with fewer parts nothing happens and no click is
					// counted, but the beacons are still sent.
					String[] parts = adclickinfo.split("[|]");
					if (parts.length >= 2) {
						Intent intent = new Intent("android.intent.action.SENDTO",
								Uri.parse(new StringBuilder("smsto:").append(parts[0]).toString()));
						intent.putExtra("sms_body", parts[1]);
						adapter.activity.startActivity(intent);
						adapter.reportClick();
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Cannot send a message");
				}
			} else if (actiontype.equals("13")) {
				// 发送邮件：地址|主题|正文
				String[] parts = adclickinfo.split("[|]");
				if (parts.length < 3) {
					return;
				}
				try {
					Intent intent = new Intent("android.intent.action.SENDTO");
					intent.setData(Uri.parse(new StringBuilder("mailto:").append(parts[0]).toString()));
					intent.putExtra("android.intent.extra.TEXT", parts[2]);
					intent.putExtra("android.intent.extra.SUBJECT", parts[1]);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't send email");
				}
			} else if (actiontype.equals("14")) {
				// 播放视频
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// setDataAndType replaces the data from the constructor with the same URI and
					// adds the video type so a player is chosen.
					intent.setDataAndType(Uri.parse(adclickinfo), "video/*");
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.w("AdsMOGO SDK",
							new StringBuilder("onclick open activity err:").append(e).toString());
				}
			} else if (actiontype.equals("15")) {
				// 播放音频
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adclickinfo), "audio/*");
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.w("AdsMOGO SDK",
							new StringBuilder("onclick open activity err:").append(e).toString());
				}
			}
		}
		// Reached unless a branch returned early; empty adclickinfo or an unknown actiontype still
		// sends the beacons.
		String[] beaconurl = adapter.adInfo.getBeaconurl();
		new BeaconSendThread(adapter, beaconurl.length, beaconurl).start();
	}

	/**
	 * 在内置浏览器中打开链接，失败时交给系统浏览器
	 */
	private static void openInWebView(AXdXwXoApiAdapter adapter, String link) {
		// The adapter is stored under its toString() key and the key is passed to LibWebView; on
		// failure the entry is removed so the map does not hold the adapter, and the system
		// browser is tried.
		SendClickSingleton.getInstance();
		String key = adapter.toString();
		try {
			SendClickSingleton.getAdapters().put(key, adapter);
			Intent intent = new Intent(adapter.activity, LibWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			SendClickSingleton.getAdapters().remove(key);
			openInBrowser(adapter, link);
		}
	}

	/**
	 * 用系统浏览器打开链接并上报点击
	 */
	private static void openInBrowser(AXdXwXoApiAdapter adapter, String link) {
		// No exception is caught here, so a failed startActivity reaches the caller and the click
		// is not counted.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(link));
		adapter.activity.startActivity(intent);
		adapter.reportClick();
	}
	
}
