/*
 * Implements a server-to-server video ad source: handle() resolves the host activity, starts a
 * timer, reads the WebView user agent and hands off to S2sRequestTask on a new thread.
 * getRequestUrl and requestHtml build a signed form POST from device and app data collected by
 * buildPostParams, and parseS2sXml turns the XML reply into an S2sAdInfo while pushing its
 * impression and click URL lists into RIBInterstitialCount. startVideo plays the video from
 * videoAdItem through the VideoPlayer singleton with the ad's boot HTML. reportImpression and
 * sendInterstitialRequestResult report outcomes to the core and listener, and the static
 * handleAdClick dispatches a click by the ad's la_type.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;
import com.solrelia.module.lib.video.VideoPlayer;
import com.solrelia.module.lib.itl.video.net.VideoAdItem;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.model.obj.S2sAdInfo;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibContent;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * s2s视频
 * */
public class LibS2sVideoAdapter extends LibAdapter {
	/**
	 * Host activity captured in handle(); getRequestUrl reads device identifiers through it, so
	 * handle() must have run first.
	 */
	Activity activity;
	private boolean screenHorizontal = false;// 是否横屏?
	private double density = 0;// 屏幕像素密度
	private String macId;// MAC地址
	private String key;// ration的key
	private String appId;// 应用appID
	private String userAgent = "";// UA
	/**
	 * nid and type are snapshots of the ration taken at construction, so
	 * sendInterstitialRequestResult can restore them after parseS2sXml overwrites ration.type from
	 * the server reply.
	 */
	private String nid = "";
	private int type = 0;
	private LibConfigInterface configInterface;

	public LibS2sVideoAdapter(LibConfigInterface interfaces, Ration ration) {
		super(interfaces, ration);
		this.nid = ration.nid;
		this.type = ration.type;
		L.d("AdsMOGO SDK","start LibS2sVideoAdapter");
	}

	/**
	 * s2s接口广告处理
	 */
	@Override
	public void handle() {

		L.d("AdsMOGO SDK","S2S Video handle");
		
		try {
			// A missing config interface reports failure at once; an exception thrown while
			// reading the reference is only passed to L.e, and the code goes on.
			configInterface = adsMogoConfigInterfaceReference.get();
			if (configInterface == null) {
				sendInterstitialRequestResult(false);
				return;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", " s2sVideo extra is null:" + e);
		}

		WeakReference activityReference = adsMogoConfigInterfaceReference.get().getActivityReference();
		if (activityReference == null) {
			return;
		}
		this.activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		// Density is read here, on the calling thread, and later becomes P30.
		density = LibScreenCalc.getDensity(adsMogoConfigInterfaceReference.get()
				.getActivityReference().get());
		// The timer is given 15000 more than TIMEOUT_TIME, the value requestHtml uses for both its
		// connect and read timeouts, so the HTTP timeouts are shorter than this overall budget.
		startTimer(15000 + TIMEOUT_TIME);
		try {
			Context context = (Context) adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
			// A throwaway WebView is built only to read the default user agent and is destroyed at
			// once; this runs before the request thread starts so p11 holds it when
			// buildPostParams runs, and on failure userAgent stays "".
			WebView wv = new WebView(context);
			WebSettings ws = wv.getSettings();
			userAgent = ws.getUserAgentString();
			wv.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// If the thread cannot be started, failure is reported right away instead of waiting
			// for the timer.
			new Thread(new S2sRequestTask(this, (byte) 0)).start();
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}

	}

	/**
	 * Parsed ad reply; startVideo and handleAdClick both read it and return early or use its
	 * fields without further checks.
	 */
	S2sAdInfo s2sResult;

	@Override
	public Ration click() {
		
		return null;
	}

	/**
	 * Nine placeholders: second-level domain, third-level domain, three path segments (the fixed
	 * "337", appId and product type), then the imei, anid, mac and uuid query values.
	 */
	private String requestUrlFormat = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";

	@Override
	public void startVideo(){
		
		
		L.d("AdsMOGO SDK","S2S Video startVideo");
		
		// Uses configInterface, which handle() assigns, so this must not run before handle().
		WeakReference activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		final Activity activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		
		if(activity.isFinishing()){
			return;
		}
		
		super.startVideo();
		
		// The finishing check is repeated after super.startVideo(), since the activity may have
		// begun finishing during that call.
		if(activity.isFinishing()){
			return;
		}
		
		VideoPlayer player = VideoPlayer.getInstance();
		player.setCallback(new S2sVideoLoadListener(this));
		player.setStatsListener(new S2sVideoPlayListener(this));
		player.setUrlCallback(new S2sVideoRedirectListener(this));
		
		// When the ad has no inline boot HTML (null or only whitespace), the player gets the boot
		// HTML URL with true; otherwise it gets the inline HTML with false.
		if (s2sResult.getAdBootHtml() == null
				|| s2sResult.getAdBootHtml().trim().equals("")) {
			player.start(activity, videoAdItem.getVideoPath(), s2sResult.getBootHtmlUrl(),
					true);
		} else {
			player.start(activity, videoAdItem.getVideoPath(), s2sResult.getAdBootHtml(),
					false);
		}
		
	}

	/**
	 * Posts the form built by buildPostParams to the given URL and returns the response body only
	 * on HTTP 200; any other status or any exception yields null, and the client's connection
	 * manager is shut down after each call, so no client is reused.
	 */
	final String requestHtml(String path) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpPost post = new HttpPost(path);
		post.setHeader("AuthKey", "mogo_sdk");
		// buildPostParams must run before the Signature header is built, because it fills the key
		// and macId fields that the signature reads.
		ArrayList<NameValuePair> postParams = buildPostParams();
		// The signature input is "337" + appId + ration type + key + MAC; for example appId "abc",
		// type 5, key "k" and MAC "m" give "337abc5km". appId is assigned only in getRequestUrl,
		// so the URL must be built before this POST.
		post.setHeader("Signature", MD5.MD5Encode("337" + appId + getRation().type
				+ this.key + macId));
		try {
			post.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				return strResult;
			} else {
				L.e("AdsMOGO SDK", "S2S StatusCode :"
						+ httpResponse.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "httpRequesGetHtml err:" + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Assembles the GET-style request URL from device identifiers and the chosen domains; returns
	 * null if String.format throws.
	 */
	final String getRequestUrl() {
		String imei = GetUserInfo.getImei(activity);
		String anid = GetUserInfo.getAndroidId(activity);
		String mac = GetUserInfo.getIDByMAC(activity);
		// Colons are stripped from the MAC, so "aa:bb:cc" goes into the URL as "aabbcc".
		mac = mac.replace(":", "");
		String uuid = GetUserInfo.getDeviceID(activity);
		// This is the only place appId is assigned; the signature in requestHtml depends on it.
		appId = adsMogoConfigInterfaceReference.get().getLibConfigCenter().getAppid();
		String productCode = getRation().type + "";
		try {
			String s2surl = String.format(requestUrlFormat, LibRequestDomain
					.getSecondDomain(), getThirdDomain(), "337", appId,
					productCode, imei, anid, mac, uuid);
			return s2surl;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "getRequestUtl err:" + e);
			return null;
		}

	}

	/**
	 * A non-empty thirdDomain already stored on the ration is reused. Otherwise one entry of
	 * LibRequestDomain.getThirdDomains() is picked at random and stored on the ration, so later
	 * calls for the same ration get the same domain.
	 */
	private String getThirdDomain() {
		String res = "com";
		try {
			if (!(getRation().thirdDomain == null || getRation().thirdDomain
					.equals(""))) {
				return getRation().thirdDomain;
			}
			Random rand = new Random();
			ArrayList<String> thirdDomainList = LibRequestDomain.getThirdDomains();
			int index = rand.nextInt(thirdDomainList.size());
			getRation().thirdDomain = thirdDomainList.get(index);
			res = getRation().thirdDomain;
			return res;
		} catch (Exception e) {
			// Any exception, such as an empty list making nextInt(0) throw, falls back to "com"
			// and stores it on the ration as well.
			res = getRation().thirdDomain = "com";
			return res;
		}
	}

	/**
	 * The p-fields hold the POST form values; buildPostParams refills most of them on every call,
	 * while p02, p03 and p04 keep these fixed values.
	 */
	private String p02 = "0";
	private String p03 = "0";
	private String p04 = "2";
	private String p05 = "";// App名称
	private String p11 = "";// UA
	private String p12 = "";// 用户设备Mac地址
	private String p13 = "";// 用户设备的IMEI号
	private String p14 = "";// 用户设备的IMSI号
	private String p16 = "";// 设备当前的联网方式
	private String p17 = "";// SIM卡信息
	private String p18 = "";// 设备型号
	private String p19 = "";// 平台以及版本号
	private String p20 = "";// 高度
	private String p21 = "";// 宽度
	private String p22 = "";// 经纬度
	private String p23 = "";// 是否测试广告 0测试，1不测试
	private String p24 = "";// 设备语言
	private String p25 = "";// 设备android id
	private String p26 = "";// 手机制造商
	private String p27 = "";// 是否能用sd卡
	private String p28 = "";// LAC
	private String p29 = "";// CID
	private String p30 = "";// 设备像素密度
	private String p31 = "";// Apk包名
	private String p32 = "";// 屏幕方向 1:竖屏，2:横屏
	private String p33 = "";
	private String p35 = "";// Cpa服务状态
	private String p37 = "";// 是否平板设备 1手机 2 平板
	private String p39 = "";// 连接的wifi
	private String p40 = "";
	private String p41 = "";
	private String p42 = "";
	private String p43 = "";
	private String utdid;

	/**
	 * Collects app, device, network, screen, location and content data into the ordered form field
	 * list; returns null when the host activity cannot be reached. Side effects: it sets the key,
	 * macId, screenHorizontal and utdid fields.
	 */
	private ArrayList<NameValuePair> buildPostParams() {
		Activity activity = null;
		try {
			activity = adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null)
			return null;
		key = getRation().key;

		p05 = GetUserInfo.getApplicationName(activity);
		p11 = userAgent;

		macId = GetUserInfo.getIDByMAC(activity);
		p12 = macId;
		p13 = GetUserInfo.getImei(activity);
		p14 = GetUserInfo.getImsi(activity);

		p16 = GetUserInfo.getS2sNetworkType(activity);

		// P17 is the first five characters of the IMSI; for example "460001234567890" gives
		// "46000".
		p17 = (GetUserInfo.getImsi(activity)).substring(0, 5);
		p18 = urlEncode(Build.MODEL);
		p19 = "Android_" + Build.VERSION.RELEASE;

		int[] widthAndHeight = LibScreenCalc.getWidthAndHeight(activity);
		// Index 1 of the array is sent as height (P20) and index 0 as width (P21).
		if (widthAndHeight.length > 1) {
			p20 = widthAndHeight[1] + "";
			p21 = widthAndHeight[0] + "";
		}

		String locationString = adsMogoConfigInterfaceReference.get()
					.getLibConfigCenter().getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(locationString)) {
			// The stored location string is split on commas and its first two parts are swapped;
			// for example "31.2,121.4" is sent as "121.4,31.2". A string without a comma leaves
			// P22 empty.
			String[] location = locationString.split(",");
			if (location.length > 1) {
				p22 = location[1] + "," + location[0];
			}
		}

		// Test mode is inverted into the flag: testmodel true sends "0", false sends "1".
		p23 = getRation().testmodel ? "0" : "1";
		p24 = GetUserInfo.getLanguage();
		p25 = GetUserInfo.getAndroidId(activity);
		p26 = urlEncode(Build.MANUFACTURER);
		p27 = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
		p28 = GetUserInfo.getLac(activity);
		p29 = GetUserInfo.getCell(activity);
		p30 = density + "";
		p31 = GetUserInfo.getPackageName(activity);
		screenHorizontal = LibScreenCalc.getScreenIsHorizontal(activity);
		// Landscape sends "2" and portrait "1"; likewise P37 sends "2" for a tablet and "1"
		// otherwise.
		p32 = screenHorizontal ? "2" : "1";
		p33 = "8";
		p35 = LibUtil.cpaServiceState;
		p37 = (GetUserInfo.isTabletDevice(activity)) ? "2" : "1";
		p39 = GetUserInfo.getConnectWifis(activity);
		L.d("AdsMOGO SDK", "s2s video P39: " + p39);

		p40 = LibContent.title;
		p41 = LibContent.cat;
		p42 = LibContent.url;
		p43 = LibContent.keywords;
		L.d("AdsMOGO SDK", "s2s video P40: " + p40);
		L.d("AdsMOGO SDK", "s2s video P41: " + p41);
		L.d("AdsMOGO SDK", "s2s video P42: " + p42);
		L.d("AdsMOGO SDK", "s2s video P43: " + p43);

		ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("P01", key));
		postParams.add(new BasicNameValuePair("P02", p02));
		postParams.add(new BasicNameValuePair("P03", p03));
		postParams.add(new BasicNameValuePair("P04", p04));
		postParams.add(new BasicNameValuePair("P05", p05));
		postParams.add(new BasicNameValuePair("P11", p11));
		postParams.add(new BasicNameValuePair("P12", p12));
		postParams.add(new BasicNameValuePair("P13", p13));
		postParams.add(new BasicNameValuePair("P14", p14));

		postParams.add(new BasicNameValuePair("P16", p16));
		postParams.add(new BasicNameValuePair("P17", p17));
		postParams.add(new BasicNameValuePair("P18", p18));
		if (!TextUtils.isEmpty(p19)) {
			postParams.add(new BasicNameValuePair("P19", p19));
		}
		if (!TextUtils.isEmpty(p19)) {
			postParams.add(new BasicNameValuePair("P20", p20));
		}
		if (!TextUtils.isEmpty(p19)) {
			postParams.add(new BasicNameValuePair("P21", p21));
		}
		postParams.add(new BasicNameValuePair("P22", p22));
		postParams.add(new BasicNameValuePair("P23", p23));
		postParams.add(new BasicNameValuePair("P24", p24));
		postParams.add(new BasicNameValuePair("P25", p25));
		postParams.add(new BasicNameValuePair("P26", p26));
		postParams.add(new BasicNameValuePair("P27", p27));
		postParams.add(new BasicNameValuePair("P28", p28));
		postParams.add(new BasicNameValuePair("P29", p29));
		postParams.add(new BasicNameValuePair("P30", p30));
		postParams.add(new BasicNameValuePair("P31", p31));
		postParams.add(new BasicNameValuePair("P32", p32));
		postParams.add(new BasicNameValuePair("P33", p33));
		postParams.add(new BasicNameValuePair("P35", p35));
		postParams.add(new BasicNameValuePair("P37", p37));
		postParams.add(new BasicNameValuePair("P39", p39));
		postParams.add(new BasicNameValuePair("P40", p40));
		postParams.add(new BasicNameValuePair("P41", p41));
		postParams.add(new BasicNameValuePair("P42", p42));
		postParams.add(new BasicNameValuePair("P43", p43));
		// adsize is always sent as "11" for this video request.
		postParams.add(new BasicNameValuePair("adsize", "11"));
		utdid = GetUserInfo.getUtdid(activity);
		postParams.add(new BasicNameValuePair("utdid", utdid));

		return postParams;
	}

	/**
	 * 请求超时时调用
	 */
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "s2s time out");
		sendInterstitialRequestResult(false);
	}

	/**
	 * 清除缓存
	 */
	@Override
	public void clearCache() {
		super.clearCache();
	}

	@Override
	public void finish() {
		
	}

	/**
	 * Stops both timers and clears the success flag, then acts only on the first call. It fills
	 * the [mogo_ve] and [mogo_vt] placeholders in every impression URL; for example ve "1" turns
	 * "x?e=[mogo_ve]" into "x?e=1". It then marks the ration as an S2S video, stores ve and the
	 * play time on it, and calls core.onShowSucceed.
	 */
	protected final void reportImpression(String ve, String videoplaytime) {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		if (!impSent) {
			impSent = true;
			List<String> list = RIBInterstitialCount.getImpList();
			if (list != null && list.size() > 0) {
				List<String> finalList = new ArrayList<String>();
				String url = "";
				for (int i = 0; i < list.size(); i++) {
					url = list.get(i);
					if (url.contains("[mogo_ve]")) {
						url = url.replace("[mogo_ve]", ve);
					}
					// [mogo_vt] 视频播放时长
					if (url.contains("[mogo_vt]")) {
						url = url.replace("[mogo_vt]", videoplaytime);
					}
					finalList.add(url);
				}
				// The list with the placeholders filled replaces the stored impression list, so
				// later senders see the final URLs.
				RIBInterstitialCount.setImpList(finalList);
			}
			LibInterstitialCore core = adsMogoInterstitialCoreReference.get();
			if (core != null) {
				this.getRation().isS2sVideo = true;
				// ve must be an integer string here; Integer.parseInt throws on anything else.
				this.getRation().ve = Integer.parseInt(ve);
				this.getRation().videoplaytime = videoplaytime;
				core.onShowSucceed(this.getRation());
			}
		}

	}

	/**
	 * One-shot guard for reportImpression; nothing in this class resets it.
	 */
	private boolean impSent = false;

	@Override
	public void sendInterstitialRequestResult(boolean isSuccess) {
		// The request-succeeded flag is updated before anything else, and the request timer is
		// stopped on both outcomes.
		setRequestSucceed(isSuccess);
		shoutdownTimer();
		if (!isSuccess) {
			// On failure the ration's nid and type are reset to the constructor snapshot, undoing
			// any type taken from the server reply by parseS2sXml.
			getRation().nid = nid;
			getRation().type = type;
		}
		if (RIBInterstitialCount == null) {
			L.e("AdsMOGO SDK", "RIBInterstitialCount is null");
			return;
		}
		// Records the pair as "nid_type" under the same key and value; for example nid "n1" and
		// type 45 give "n1_45".
		RIBInterstitialCount.getNidAndType().put(
				getRation().nid + "_" + getRation().type,
				getRation().nid + "_" + getRation().type);
		// With a listener present, failure clears both URL lists and calls requestAdFail, and
		// success calls requestAdSuccess and starts the stale-dated timer. The listener is then
		// nulled, so it is told at most once.
		if (adsMogoCoreListener != null) {
			if (!isSuccess) {
				if (RIBInterstitialCount != null) {
					RIBInterstitialCount.setImpList(null);
					RIBInterstitialCount.setClickList(null);
				}
				adsMogoCoreListener.requestAdFail(null);
			} else {

				adsMogoCoreListener.requestAdSuccess(null, getRation().type);

				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else {
			// Without a listener only failure does anything: it clears the URL lists and ends the
			// interstitial through the core; success is silent.
			if (!isSuccess) {
				if (RIBInterstitialCount != null) {
					RIBInterstitialCount.setImpList(null);
					RIBInterstitialCount.setClickList(null);
				}
				coreSendInterstitialEnd();
			}
		}
	}

	/**
	 * Form-encodes as UTF-8, so "Pixel 5" becomes "Pixel+5"; if the charset is not supported the
	 * input comes back unchanged.
	 */
	private static String urlEncode(String orgStr) {
		try {
			String encodeStr = URLEncoder.encode(orgStr, "utf-8");
			return encodeStr;
		} catch (UnsupportedEncodingException e) {
			return orgStr;
		}
	}

	/**
	 * Video item that startVideo reads the local video path from; it must be set before startVideo
	 * runs.
	 */
	VideoAdItem videoAdItem;

	/**
	 * 解析s2s视频广告XML
	 */
	public final S2sAdInfo parseS2sXml(String s2sResult) throws XmlPullParserException, IOException {
		// Stays null unless a MogoADJson start tag is found; every field tag before that tag is
		// skipped by its s2sInfo null check.
		S2sAdInfo s2sInfo = null;
		
		L.v("AdsMOGO SDK","s2s parseS2sXml:" + s2sResult);
		
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlParser = pullFactory.newPullParser();
		xmlParser.setInput(new ByteArrayInputStream(s2sResult.getBytes()),
				"UTF-8");
		int eventType = 0;// 开始解析xml
		String node = "";// 节点名称
		// flag tells which list the following <url> tags join: 0 for impressions, 1 for clicks, 4
		// for images. It is not reset at end tags, so a <url> after a list's end still goes to the
		// last opened list.
		int flag = -1;// 当前url节点所属的列表
		L.i("AdsMOGO SDK", "PullParseXML start");
		eventType = xmlParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			node = xmlParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("MogoADJson".equals(node)) {
					// A second MogoADJson tag starts a new object and drops everything parsed so
					// far.
					s2sInfo = new S2sAdInfo();
				} else if ("status".equals(node)&&s2sInfo!=null) {
					// status, pit, type, adsize and la_type go through Integer.parseInt, so a
					// non-numeric value throws NumberFormatException out of this method; only
					// reward is guarded.
					s2sInfo.setStatus(Integer.parseInt(xmlParser.nextText()));
				} else if ("title".equals(node)&&s2sInfo!=null) {
					s2sInfo.setTitle(xmlParser.nextText());
				} else if ("lat".equals(node)&&s2sInfo!=null) {
					s2sInfo.setLat(xmlParser.nextText());
				} else if ("package".equals(node)&&s2sInfo!=null) {
					s2sInfo.setPn(xmlParser.nextText());
				} else if ("icon".equals(node)&&s2sInfo!=null) {
					s2sInfo.setAppIcon(xmlParser.nextText());
				} else if ("des".equals(node)&&s2sInfo!=null) {
					s2sInfo.setApp_desc(xmlParser.nextText());
				} else if ("images".equals(node)&&s2sInfo!=null) {
					// images installs an empty list up front, so the null branch in case 4 is
					// normally not reached for images.
					s2sInfo.setAppImage(new ArrayList<String>());
					flag = 4;
				} else if ("pit".equals(node)&&s2sInfo!=null) {
					s2sInfo.setPromptInstall(Integer.parseInt(xmlParser
							.nextText()));
				} else if ("durl".equals(node)&&s2sInfo!=null) {
					s2sInfo.setDurl(xmlParser.nextText());
				} else if ("iurl".equals(node)&&s2sInfo!=null) {
					s2sInfo.setIurl(xmlParser.nextText());
				} else if ("rurl".equals(node)&&s2sInfo!=null) {
					s2sInfo.setRurl(xmlParser.nextText());
				} else if ("pkg".equals(node)&&s2sInfo!=null) {
					s2sInfo.setPkg(xmlParser.nextText());
				} else if ("type".equals(node)&&s2sInfo!=null) {
					s2sInfo.setType(Integer.parseInt(xmlParser.nextText()));
					// The reply's type also overwrites the ration's type;
					// sendInterstitialRequestResult restores it on failure.
					this.getRation().type = s2sInfo.getType();
				}else if ("adsize".equals(node)&&s2sInfo!=null) {
					s2sInfo.setAdSize(Integer.parseInt(xmlParser.nextText()));
				} else if ("reward".equals(node)&&s2sInfo!=null) {
					try {
						s2sInfo.setReward(Double.parseDouble(xmlParser.nextText()));
					} catch (Exception e) {
						// 奖励值无法解析时忽略
					}
				} else if ("la_type".equals(node)&&s2sInfo!=null) {
					s2sInfo.setLa_type(Integer.parseInt(xmlParser.nextText()));
				}  else if ("imp_url".equals(node)&&s2sInfo!=null) {
					flag = 0;
				} else if ("clk_url".equals(node)&&s2sInfo!=null) {
					flag = 1;
				}  else if ("boot_html_url".equals(node)&&s2sInfo!=null) {
					s2sInfo.setBootHtmlUrl(xmlParser.nextText());
				} else if ("ad_boot_html".equals(node)&&s2sInfo!=null) {
					s2sInfo.setAdBootHtml(xmlParser.nextText());
				}else if ("url".equals(node)&&s2sInfo!=null) {
					switch (flag) {
					case 0:
						if (s2sInfo.getImp_url() == null) {
							List<String> impUrl = new ArrayList<String>();
							impUrl.add(xmlParser.nextText());
							s2sInfo.setImp_url(impUrl);
						} else {
							s2sInfo.getImp_url().add(xmlParser.nextText());
						}
						break;
					case 1:
						if (s2sInfo.getClk_url() == null) {
							List<String> clkUrl = new ArrayList<String>();
							clkUrl.add(xmlParser.nextText());
							s2sInfo.setClk_url(clkUrl);
						} else {
							s2sInfo.getClk_url().add(xmlParser.nextText());
						}
						break;
					case 4:
						if (s2sInfo.getAppImage() == null) {
							List<String> appImages = new ArrayList<String>();
							appImages.add(xmlParser.nextText());
							s2sInfo.setAppImage(appImages);
						} else {
							s2sInfo.getAppImage().add(xmlParser.nextText());
						}
						break;

					}
				}
			
				break;
			default:
				break;
			}
			eventType = xmlParser.next();
		}
		L.i("AdsMOGO SDK", "PullParseXML end");
		// Click and impression lists found in the reply replace those held by
		// RIBInterstitialCount; an absent list leaves the stored one as it was. Exceptions here
		// are caught and the parsed object is still returned.
		try {
			if (s2sInfo != null) {
				if (s2sInfo.getClk_url() != null) {
					RIBInterstitialCount.setClickList(s2sInfo.getClk_url());
				}
				if (s2sInfo.getImp_url() != null) {
					RIBInterstitialCount.setImpList(s2sInfo.getImp_url());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "s2sEntity adid e:" + e);
		}

		return s2sInfo;

	}

	/**
	 * 按la_type处理广告点击
	 */
	static void handleAdClick(LibS2sVideoAdapter adapter, String link) {
		// Dispatches a click by the ad's la_type. It does nothing when the host activity, the
		// parsed ad or the link is missing. Most branches count the click through
		// sendInterstitialClickCount even if starting the activity failed.
		Activity activity = null;
		try {
			activity = adapter.adsMogoConfigInterfaceReference.get()
					.getActivityReference().get();
		} catch (Exception e) {
		}
		if (activity == null || adapter.s2sResult == null || TextUtils.isEmpty(link)) {
			return;
		}
		Uri uri = Uri.parse(link);
		// JS URL list from the current config, passed on to downloads, the info dialog and browser
		// fallbacks.
		List urlList = adapter.adsMogoConfigInterfaceReference.get().getLibConfigCenter()
				.adsMogoConfigDataList.getCurConfigData().getJsUrls();
		int laType = adapter.s2sResult.getLa_type();
		// 邮件
		if (laType == 1) {
			try {
				activity.startActivity(new Intent("android.intent.action.SENDTO", uri));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
			}
			adapter.sendInterstitialClickCount();
			return;
		}
		// 下载
		if (laType == 2) {
			// A lat of "0" (after trimming) starts the download directly and counts the click. Any
			// other value shows an info dialog instead, and this branch does not count the click
			// itself; the S2sClickListener passed to the dialog is given the adapter and core.
			if (adapter.s2sResult.getLat().trim().equals("0")) {
				LibUtilTool.startDownload(adapter.s2sResult.getPromptInstall(), link,
						adapter.s2sResult.getTitle(), activity, adapter.s2sResult.getPkg(),
						adapter.s2sResult.getIurl(), adapter.s2sResult.getRurl(),
						adapter.s2sResult.getDurl(), urlList);
				adapter.sendInterstitialClickCount();
				return;
			}
			activity.getResources().getConfiguration();
			LibInterstitialCore core = adapter.adsMogoInterstitialCoreReference.get();
			ShowInfoDialog dialog = new ShowInfoDialog(activity, adapter.s2sResult.getAppIcon(),
					adapter.s2sResult.getTitle(), adapter.s2sResult.getApp_desc(),
					adapter.s2sResult.getAppImage(), link, adapter.s2sResult.getPromptInstall(),
					adapter.s2sResult.getPkg(), adapter.s2sResult.getIurl(),
					adapter.s2sResult.getRurl(), adapter.s2sResult.getDurl(), true,
					adapter.adsMogoConfigInterfaceReference.get().getLibConfigCenter().getPngSize(),
					new S2sClickListener(adapter, core), urlList);
			dialog.show();
			return;
		}
		// 内置浏览器打开
		if (laType == 3) {
			L.d("AdsMOGO SDK", "s2s La_type : 3");
			SendClickSingleton.getInstance();
			JsSingleton.getInstance();
			// The adapter is registered in both singleton maps under its toString() key, and that
			// key goes in the bundle as "sendClickSingleton", so the web view activity can find
			// this adapter.
			String adapterKey = adapter.toString();
			try {
				JsSingleton.getAdapters().put(adapterKey, adapter);
				SendClickSingleton.getAdapters().put(adapterKey, adapter);
				Intent intent = new Intent(activity, LibWebView.class);
				Bundle bundle = new Bundle();
				// Download fields are put into the bundle only when at least one of durl, iurl,
				// rurl or pkg is non-empty; otherwise those keys are absent.
				if (!TextUtils.isEmpty(adapter.s2sResult.getDurl())
						|| !TextUtils.isEmpty(adapter.s2sResult.getIurl())
						|| !TextUtils.isEmpty(adapter.s2sResult.getRurl())
						|| !TextUtils.isEmpty(adapter.s2sResult.getPkg())) {
					bundle.putString("durl", adapter.s2sResult.getDurl());
					bundle.putString("iurl", adapter.s2sResult.getIurl());
					bundle.putString("rurl", adapter.s2sResult.getRurl());
					bundle.putString("pkg", adapter.s2sResult.getPkg());
				}
				bundle.putString("mogo_title", adapter.s2sResult.getTitle());
				bundle.putInt("promptInstall", adapter.s2sResult.getPromptInstall());
				bundle.putString("link", link);
				bundle.putString("sendClickSingleton", adapterKey);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				adapter.sendInterstitialClickCount();
			} catch (Exception e) {
				// If opening the in-app web view fails, both registrations are removed before
				// falling back to AdHelper.openInBrowser, so the maps keep no entry for a page
				// that never opened.
				try {
					SendClickSingleton.getAdapters().remove(adapterKey);
					JsSingleton.getAdapters().remove(adapterKey);
					AdHelper.openInBrowser(activity, urlList, link);
					adapter.sendInterstitialClickCount();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
				}
			}
			return;
		}
		// 短信
		if (laType == 4) {
			try {
				activity.startActivity(new Intent("android.intent.action.SENDTO", uri));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
			}
			adapter.sendInterstitialClickCount();
			return;
		}
		// 拨号
		if (laType == 5) {
			try {
				Intent intent = new Intent("android.intent.action.DIAL", uri);
				// NEW_TASK is added to the dial intent; the SENDTO branches do not add it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s Can't call:" + e);
			}
			adapter.sendInterstitialClickCount();
			return;
		}
		if (laType == 7) {
			try {
				AdHelper.openInBrowser(activity, urlList, link);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
			}
			adapter.sendInterstitialClickCount();
			return;
		}
		// 音视频
		if (laType == 10) {
			if (link.toLowerCase().endsWith(".mp3")) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(uri, "audio/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
				}
			} else if (link.toLowerCase().endsWith(".mp4")) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(uri, "video/*");
					activity.startActivity(intent);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
				}
			} else {
				AdHelper.openInBrowser(activity, urlList, link);
			}
			adapter.sendInterstitialClickCount();
			return;
		}
		// 打开应用
		if (laType == 11) {
			// For la_type 11 the click is counted before the open is tried. A link containing
			// "://" is opened as a VIEW intent; otherwise the app named by pkg is launched, and a
			// failure shows a short toast.
			adapter.sendInterstitialClickCount();
			try {
				if (link.contains("://")) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(uri);
					activity.startActivity(intent);
					return;
				}
				activity.startActivity(activity.getPackageManager()
						.getLaunchIntentForPackage(adapter.s2sResult.getPkg()));
			} catch (Exception e) {
				L.w("AdsMOGO SDK", "onclick open activity err:" + e);
				Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Any other la_type opens the link with a plain VIEW intent, and the click is counted only
		// when startActivity does not throw.
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(uri);
			activity.startActivity(intent);
			adapter.sendInterstitialClickCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
