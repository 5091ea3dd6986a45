/*
 * Requests a server-to-server ad for a banner (type 2) or splash (type 32) slot and then renders
 * it or hands it on. handle() reads the banner's on-screen position, the screen density and the
 * WebView user agent, then starts S2sRequestRunnable on a new thread. getRequestUrl,
 * buildPostParams and postRequest make the HTTP call, and parseS2sXml turns the XML reply into the
 * shared s2sEntity. From there showWebAd loads the creative, showSdkAd passes the nested network
 * rations to S2sAdapterCore one at a time, and showApiAd sizes the view. Results go through
 * handleAdResult into notifyAdListener, which reports impressions and then clears the core
 * listener, so a later result reaches nobody.
 */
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
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.adview.SplashAd;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.count.AdsCount;
import android.util.Base64;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.model.obj.S2sAdInfo;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.splash.LibSplashCore;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.LibContent;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.RepeatCheck;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LibS2sAdapter extends LibAdapter {
	/**
	 * Copied from the ration once, at construction. parseS2sXml may later overwrite
	 * getRation().nid for some types, and notifyAdListener uses this saved value when it records a
	 * failed result.
	 */
	private String adNid="";
	/**
	 * The ration's type before any response arrives. A <type> tag in the reply overwrites
	 * getRation().type, so code that needs the type as it was first configured reads this field.
	 */
	int rationType = 0;
	Activity activity;
	LibConfigInterface configInterface;
	LibConfigCenter configCenter;
	public WebView webView;
	double density;
	/**
	 * Pixel size of the creative, worked out by showApiAd from the entity's wh value. It sizes the
	 * web view, the close-confirm container and its overlay, and it becomes the width and height
	 * passed to the listener.
	 */
	double adWidth,adHeight;
	/**
	 * Used only when the config's ad size is 3. handle() fills these in density-independent units,
	 * and buildPostParams sends them as P02/P03.
	 */
	private int bannerWidth;
	private int bannerHeight;
	private String userAgent = "";
	S2sAdInfo s2sEntity;//S2s广告实体
	/**
	 * -1 until showWebAd loads something. It is 0 for a URL or plain HTML, and 1 when the HTML
	 * contains the load-action URL built from domainFormat.
	 */
	int jsLoadState = -1;
	int spareCounter = 0;
	private String rationKey;
	private String macAddress;
	String orientation;
	private String appId;
	/**
	 * True while the server's own creative is showing. handleAdResult sets it false only for
	 * results coming from a nested network adapter. click() returns null while it is true, and
	 * notifyAdListener reads it to decide whether to append this ration's type and the adid to the
	 * impression report.
	 */
	boolean skipClick = true; 
	public List<String> jsCommands = null;
	/**
	 * getRequestUrl fills the placeholders in this order: second domain, third domain, a fixed
	 * constant, app id, ration type, IMEI, Android id, MAC without colons, and device uuid.
	 */
	private String requestUrlFormat = "http://api2.%s%s/ad/%s/%s/%s?imei=%s&anid=%s&mac=%s&uuid=%s";
	String domainFormat ="%s://%s.%s.example";
	S2sAdapterCore networkController;
	/**
	 * A clone of the entity's network list, taken the first time showSdkAd runs. Each call removes
	 * its head, so the list acts as a queue of fallbacks. Once it is empty, the next call falls
	 * through to showApiAd.
	 */
	ArrayList<Ration> networkList;
	/**
	 * Keeps toggleConfirmButton from starting SecondClickThread more than once per adapter.
	 */
	boolean clickTracked = false;
	RelativeLayout ccContainer;
	RelativeLayout expandLayout;
	WebView closeWebView;
	String impPathFormat = "/pclk/%s/%s/%s/%s?cp=%s&imei=%s&anid=%s&mac=%s&uuid=%s&utdid=%s";
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;
	/**
	 * Both stay -1 until a touch listener sets them. toggleConfirmButton sends them as "x,y" with
	 * the confirm-click event.
	 */
	float touchX = -1,touchY = -1;
	boolean loaded = false;
	String lastUrl;
	//用于s2s
	private int bannerX = 0, bannerY = 0;
	SplashAd splashView;

	/**
	 * Captures nid and type before any response can change them on the shared ration.
	 */
	public LibS2sAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		adNid = ration.nid;
		rationType = ration.type;
		L.d("AdNetLib", "start LibS2sAdapter");
	}
	
	@Override
	public void handle() {
		// Each dependency comes from a weak reference. If any of them is gone, the method returns
		// without reporting a result, so the core falls back on its own timer.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) return;
		WeakReference<Activity> activityR = configInterface.getActivityReference();
		if (activityR == null) return;
		activity = activityR.get();
		if (activity == null) return;
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) return;
		
		//非banner和开屏广告不处理，直接返回
		if (configCenter.getAdType() != 2 && configCenter.getAdType() != 32) {
			// Any ad type other than 2 or 32 fails at once through handleAdResult.
			L.e("AdNetLib", "nonsupport type");
			handleAdResult(false, null, false);
			return;
		}
		if (adsMogoCoreReference != null && adsMogoCoreReference.get() != null) {
	    	LibCore core = adsMogoCoreReference.get();
			//获取当前banner控件的展示坐标
	    	if (core != null) {
				// The global visible rect gives the banner's position in window coordinates. If
				// the view is off-screen, the values are whatever getGlobalVisibleRect leaves in
				// the rect.
				Rect rect = new Rect();
				core.layout.getGlobalVisibleRect(rect);
				bannerX = rect.left;
				bannerY = rect.top;
				L.i("AdNetLib", "获取当前banner的展示坐标：" + "x:"  + bannerX + ",y:" + bannerY);
			}
		}
		density = LibScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
		// A throwaway WebView, created only to read the default user-agent string for P11. It is
		// destroyed straight after.
		WebView wv = new WebView(activity);	
		WebSettings ws = wv.getSettings();
		//UserAgent获取，用于自己拼装p11
		userAgent = ws.getUserAgentString();
		wv.destroy();
		
		// The splash path stops the adapter timer and posts SplashShowRunnable to the UI handler.
		// It does not return, so the ad request below still runs for splash slots as well.
		if (configCenter.getAdType() == 32) {
			shoutdownTimer();
			Handler handler = this.configInterface.getHandler();
			if (handler == null) return;
			LibSplashCore splashCore = adsmogosplashCoreReference.get();
			if (splashCore == null) return;
			Ration ration = getRation();
			if (ration == null) return;
			splashView = new SplashAd(configCenter.getView(), configCenter.getCustomView(),configCenter.getAppid()+"MOGO", rationType, activity,
					adsMogoCoreListener, splashCore,RIBAdcount,configInterface);
			handler.post(new SplashShowRunnable(this));
		}			
		
		try {				
			//修改banner的尺寸为手机屏幕宽度和固定高度。用来p02和p03两个参数
			if (configCenter.getAdSize() == 3) {
				// Width is the screen width divided by density. Height is 0.156 of the screen
				// width, truncated, then divided by density. Example: a 1080 px screen at density
				// 3 gives width 360, and height (int)168.48 = 168, then 168/3 = 56.
				int[] widthHeight = LibScreenCalc.getWidthAndHeight(activity);
				if (widthHeight.length > 1) {
					bannerWidth = (int)(widthHeight[0] / density);
					bannerHeight = (int)(widthHeight[0] * 0.156);
					bannerHeight = (int)(bannerHeight / density);
				}
			}								
			// The request runs on its own thread because postRequest makes a blocking HTTP call.
			// The catch only covers failures up to and including starting that thread.
			new Thread(new S2sRequestRunnable(this, (byte) 0)).start();
		}catch(Exception e) {
			e.printStackTrace();
			handleAdResult(false, null, false);
		}
	}
	
	/**
	 * Precondition: s2sEntity is set. The timer starts first, so the rendering step posted below
	 * is covered by the timeout.
	 */
	final void showApiAd(){
		L.i("AdNetLib", "s2sShowApiAd");
		startTimer();
		int width = 320, height = 50;
		skipClick = true;
		// wh must be "width,height". If it is empty, has a single value or holds a non-number, the
		// size stays 320 by 50. Example: "300,250" gives 300 and 250 before the pixel conversion.
		if (!TextUtils.isEmpty(s2sEntity.getWh())) {				
			String[] wh = s2sEntity.getWh().split(",");
			if (wh.length > 1) {
				try {			
					 width = Integer.parseInt(wh[0]);
					 height = Integer.parseInt(wh[1]);
				}catch(Exception e) {
					width = 320;
					height = 50;
				}
			}
		}	
		//将宽和高，以地址分辨率的方式换算成像素值
		adWidth = LibScreenCalc.convertToScreenPixels(width, density);	
		// Both values are converted with the screen density so that layout params can use them as
		// pixels.
		adHeight = LibScreenCalc.convertToScreenPixels(height, density);
		if (configInterface != null) {
			Handler handler = this.configInterface.getHandler();
			if (handler == null) return;
			// The rest of rendering happens on the handler's thread through AdapterStepRunnable.
			// If no handler exists, nothing is shown and the timer decides the outcome.
			handler.post(new AdapterStepRunnable(this, (byte) 0));
		}
	}
	
	/**
	 * Returns the response body only for HTTP 200. Any other status, or any exception, gives null.
	 * A new client is built and shut down on every call, so no connection is reused between
	 * requests.
	 */
	final String postRequest(String urlStr) {
		String response = null;
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(params);
		
		HttpPost httpRequest =new HttpPost(urlStr);
		
		httpRequest.setHeader("AuthKey", "YOUR_AUTH_KEY");
		// buildPostParams must run before the signature is computed, because it assigns rationKey
		// and macAddress. appId is assigned by getRequestUrl, so that method has to run first as
		// well, or the signature hashes a null app id.
		ArrayList<NameValuePair> postParams = buildPostParams();
		// The signature is the MD5 of a fixed constant followed by app id, ration type, ration key
		// and MAC, concatenated with no separators.
		String signKey = MD5.MD5Encode("337"+appId+getRation().type+rationKey+macAddress);
		httpRequest.setHeader("Signature", signKey);
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity()); 
			}else {
				L.e("AdNetLib", "S2S StatusCode :"+httpResponse.getStatusLine().getStatusCode());
			}
		}catch(Exception ex) {
			L.e("AdNetLib", "httpRequesGetHtml err:"+ex);	
			response = null;
		}finally {
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Also stores appId in a field as a side effect, which postRequest later uses for its
	 * signature. Any exception while gathering identifiers or formatting makes it return null.
	 */
	final String getRequestUrl(){
		String url = null;
		try {
			String imei = GetUserInfo.getImei(activity);
			String anid = GetUserInfo.getAndroidId(activity);
			String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
			String uuid = GetUserInfo.getDeviceID(activity);
			appId  = configCenter.getAppid();
			String type = getRation().type+"";
			url = String.format(requestUrlFormat, LibRequestDomain.getSecondDomain(),getThirdDomain(), "337", appId,type, imei,anid,mac,uuid);
		}catch(Exception ex) {
			L.e("AdNetLib", "getRequestUtl err:"+ex);
		}
		return url;
	}
	
	/**
	 * Reuses the ration's third domain when one is set. Otherwise it picks one at random, stores
	 * it on the ration so later calls keep the same host, and records it in RIBAdcount.
	 */
	private String getThirdDomain() {
		String thirdDomain = "";
		try {
			if (getRation().thirdDomain != null && !getRation().thirdDomain.equals("")) {
				thirdDomain = getRation().thirdDomain;
			}
			else {
				Random random = new Random();
				ArrayList<String> thirdDomainList =  LibRequestDomain.getThirdDomains();
				// An empty domain list makes nextInt(0) throw IllegalArgumentException. The catch
				// then settles on "com" and records that choice the same way.
				int index = random.nextInt(thirdDomainList.size());
				getRation().thirdDomain = thirdDomainList.get(index);
				thirdDomain = getRation().thirdDomain;
				RIBAdcount.setThirdDomain(getRation().thirdDomain);
			}
		}catch(Exception ex) {
			getRation().thirdDomain = "com";
			thirdDomain = getRation().thirdDomain;
			RIBAdcount.setThirdDomain(getRation().thirdDomain);
		}
		return thirdDomain;
	}
	
	/**
	 * Builds the P-coded form fields for postRequest, and assigns rationKey and macAddress as
	 * fields for the signature.
	 */
	private ArrayList<NameValuePair> buildPostParams(){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		rationKey = getRation().key;
		String width = "320", height = "50";
		// The size falls back in order. Ad size 3 uses the computed screen-wide banner. A banner
		// with a positive configured width and height uses those values. Anything else stays 320
		// by 50, as does any exception.
		try {
			if (configCenter.getAdSize() == 3) {
				//修改banner的尺寸为手机屏幕宽度和固定高度
				width = bannerWidth + "";
				height  = bannerHeight + "";					
			}else {
				if (configCenter.getLibType() == LibType.Banner && configCenter.getWidth() > 0 && configCenter.getHeight() > 0) {
					width = configCenter.getWidth() + "";
					height = configCenter.getHeight() + "";
				}
			}
		}catch(Exception ex) {
			width = "320";
			height = "50";
		}
		String adType = "2";
		String title = GetUserInfo.getApplicationName(activity);
		//获取UA信息
		String UA = userAgent;
		macAddress = GetUserInfo.getIDByMAC(activity);
		String deviceNum = GetUserInfo.getImei(activity);
		
		String imsi = GetUserInfo.getImsi(activity);
		String p16 = GetUserInfo.getS2sNetworkType(activity);
		L.d("AdNetLib", "s2s p16:"+p16);
		String p17 = GetUserInfo.getImsi(activity).substring(0,5);
		String p18 = Build.MODEL;
		p18 = encodeUrl(p18);
		String p19 = "Android_"+Build.VERSION.RELEASE;
		String p20 = "";
		String p21 = "";
		//获取当前屏幕的hight与width
		int[] hw = LibScreenCalc.getWidthAndHeight(activity);
		if (hw.length > 1) {
			p20 = hw[1]+"";
			p21 = hw[0]+"";
		}
		L.i("AdNetLib", "p19---->:"+p19);					
		String latitudeAndlongitude = "";
		// The stored value is split on a comma and sent with its two parts swapped. Example:
		// "31.2,121.5" becomes "121.5,31.2". A value without a comma sends an empty P22.
		String ll = configCenter.getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(ll)) {
			String[] lls = ll.split(",");
			if (lls.length > 1) {
				latitudeAndlongitude = lls[1]+","+lls[0];
			}
		}
		L.i("AdNetLib", "p22---->ll:"+ll+"p22:"+latitudeAndlongitude);

		// Test-mode rations send "0"; all others send "1".
		String p23 = getRation().testmodel?"0":"1";
		String p24 = GetUserInfo.getLanguage();
		L.d("AdNetLib", "s2s p24:"+p24);
		String p25 = GetUserInfo.getAndroidId(activity);
		String p26 = Build.MANUFACTURER;
		p26 = encodeUrl(p26);
		String p27 = GetUserInfo.IsCanUseSdCard()?"1":"0";
		String p28 = GetUserInfo.getLac(activity);
		String p29 = GetUserInfo.getCell(activity);
		String p30 = density+"";
		String p31 = GetUserInfo.getPackageName(activity);
		//根据屏幕宽高判断方向
		orientation = LibScreenCalc.getScreenIsHorizontal(activity)?"2":"1";
		// P33 mirrors the ad type: "32" for the splash slot and "2" otherwise.
		String p33 = "2";
		if (configCenter.getAdType() == 32) {
			p33 = "32";
		}
		String p35 = LibUtil.cpaServiceState;
		String p37 = GetUserInfo.isTabletDevice(activity)?"2":"1";
		String bssid = GetUserInfo.getConnectWifis(activity);
		String p40 = LibContent.title;
		String p41 = LibContent.cat;
		String p42 = LibContent.url;
		String p43 = LibContent.keywords;

		L.d("AdNetLib", "s2s banner P39: "+bssid);
		L.d("AdNetLib", "s2s P37:"+p37+",P30:"+p30);
		L.d("AdNetLib", "s2s banner P40: "+p40);
		L.d("AdNetLib", "s2s banner P41: "+p41);
		L.d("AdNetLib", "s2s banner P42: "+p42);
		L.d("AdNetLib", "s2s banner P43: "+p43);
		// The order fields are added in is the order UrlEncodedFormEntity writes them.
		list.add(new BasicNameValuePair("P01",rationKey));							
		L.d("AdNetLib", "P02:  "+width);
		L.d("AdNetLib", "P03:  "+height);
		list.add(new BasicNameValuePair("P02",width));			
		list.add(new BasicNameValuePair("P03",height));			
		list.add(new BasicNameValuePair("P04",adType));			
		list.add(new BasicNameValuePair("P05",title));	
		
		list.add(new BasicNameValuePair("P11",UA));
		list.add(new BasicNameValuePair("P12",macAddress));
		list.add(new BasicNameValuePair("P13",deviceNum));	
		list.add(new BasicNameValuePair("P14",imsi));	
		list.add(new BasicNameValuePair("P16",p16));	
		list.add(new BasicNameValuePair("P17",p17));
		list.add(new BasicNameValuePair("P18",p18));	
		if (!TextUtils.isEmpty(p19))
			list.add(new BasicNameValuePair("P19",p19));	
		if (!TextUtils.isEmpty(p19))
			list.add(new BasicNameValuePair("P20",p20));	
		if (!TextUtils.isEmpty(p19))
			list.add(new BasicNameValuePair("P21",p21));	
		list.add(new BasicNameValuePair("P22",latitudeAndlongitude));	
		list.add(new BasicNameValuePair("P23",p23));	
		list.add(new BasicNameValuePair("P24",p24));	
		list.add(new BasicNameValuePair("P25",p25));	
		list.add(new BasicNameValuePair("P26",p26));	
		list.add(new BasicNameValuePair("P27",p27));
		list.add(new BasicNameValuePair("P28",p28));	
		list.add(new BasicNameValuePair("P29",p29));	
		list.add(new BasicNameValuePair("P30",p30));	
		list.add(new BasicNameValuePair("P31",p31));	
		list.add(new BasicNameValuePair("P32",orientation));		
		list.add(new BasicNameValuePair("P33",p33));
		list.add(new BasicNameValuePair("P35",p35));
		list.add(new BasicNameValuePair("P36",bannerX+","+bannerY));//当前banner的左上角坐标
		list.add(new BasicNameValuePair("P37",p37));
		
		// Splash requests also carry the config's adps value as P38. adsize is 12 for splash, 15
		// for a banner with a positive configured size, and 1 for any other type-2 request.
		if (configCenter.getAdType() == 32) {
			list.add(new BasicNameValuePair("P38",configCenter.getAdps()+""));
			list.add(new BasicNameValuePair("adsize","12"));
		}else if (configCenter.getAdType() == 2) {
			if (configCenter.getLibType() == LibType.Banner && configCenter.getWidth() > 0 && configCenter.getHeight() > 0) {
				list.add(new BasicNameValuePair("adsize","15"));
			}else {
				list.add(new BasicNameValuePair("adsize","1"));
			}
		}
		list.add(new BasicNameValuePair("P39",bssid));
		list.add(new BasicNameValuePair("P40",p40));
		list.add(new BasicNameValuePair("P41",p41));
		list.add(new BasicNameValuePair("P42",p42));
		list.add(new BasicNameValuePair("P43",p43));
		list.add(new BasicNameValuePair("utdid",GetUserInfo.getUtdid(activity)));
		return list;
	}
	
	/**
	 * Precondition: jsCommands is non-null. Each queued command is loaded as a javascript: URL,
	 * then one init script is built from accelerometer support, the impression and click URLs, the
	 * creative size and the current nid/type set.
	 */
	public final void runJsHandshake() {
		if (webView == null) {
			L.d("AdNetLib", "记载JS，握手时webview为null");
			return;
		}
		for(int i=0;i<jsCommands.size();i++)
		{
			String js = "javascript:"+jsCommands.get(i);
			webView.loadUrl(js);
		}
		// "25" without an accelerometer and "24,25" with one.
		String acceleratorConfig = "25";
		boolean hasGironeedr = LibUtil.hasAccelerometer(activity);
		if (hasGironeedr)
		{
			acceleratorConfig = "24,25";
		}
		JSONArray impPath = new JSONArray();
		if (s2sEntity != null) {
			if (s2sEntity.getImp_url() != null && s2sEntity.getImp_url().size() > 0) {
				ArrayList<String> impList = s2sEntity.getImp_url();
				for (int i = 0; i < impList.size(); i++) {
					impPath.put(impList.get(i));
				}
			}
		}
		
		JSONArray clickPath = new JSONArray();
		if (s2sEntity != null) {
			if (s2sEntity.getClk_url() != null && s2sEntity.getClk_url().size() > 0) {
				ArrayList<String> clickList = s2sEntity.getClk_url();
				for (int i = 0; i < clickList.size(); i++) {
					clickPath.put(clickList.get(i));
				}
			}
		}
		
		// Both stay empty when there is no entity. A wh value without a comma, or an exception
		// while splitting it, gives 320 and 50.
		String adWidth = "", adHeight = "";
		
		try {
			if (s2sEntity != null) {
				String[] whs = s2sEntity.getWh().split(",");
				if (whs.length > 1) {
					adWidth = whs[0];
					adHeight = whs[1];
				}else {
					adWidth = "320";
					adHeight = "50";
				}
			}
		}catch(Exception e) {
			adWidth = "320";
			adHeight = "50";
		}
		
		String wtp = "0";
		// The current nid|type pair is added only long enough for joinMapValues to include it,
		// then removed. A map shared with RIBAdcount is left as it was. If RIBAdcount has none, a
		// local map is used.
		HashMap<String, String> nidAndTypes = RIBAdcount.getNidAndType();
		if (nidAndTypes == null) {
			nidAndTypes = new HashMap<String, String>();
		}
		nidAndTypes.put(getRation().nid+"|" + getRation().type, getRation().nid+"|" +getRation().type);
		String alsk = LibUtil.joinMapValues(nidAndTypes);
		nidAndTypes.remove(getRation().nid+"|" + getRation().type);
		// The {0} to {3} markers are not format specifiers, so String.format leaves them in the
		// string literally for the script to fill.
		String assistantClickUrl = String.format("http://api2.%s%s/clk/{0}/{1}/{2}/{3}", LibRequestDomain.getSecondDomain(), LibRequestDomain.getThirdDomain());
		
		String initScript = LibUtil.buildInitScript(activity, acceleratorConfig, 1, LibUtil.getStatUrl(),LibUtil.getStatUrl(),LibUtil.getClickUrl(), assistantClickUrl, alsk, getRation().type+"", getRation().nid,
				configCenter.getAppid(), configCenter.getCountryCode(), impPath, clickPath,adWidth,adHeight,wtp);
		L.e("AdNetLib", "握手JS   "+initScript);
		webView.loadUrl(initScript);
	}
	
	/**
	 * Click counting is native only when the config does not count through JS. A failure in the
	 * core's count is swallowed, so the controller's report with adid and type is still sent.
	 */
	final void sendClickCount() {
		L.e("AdNetLib", "s2s sendClickCount  "+configCenter.getIsJsCount());
		if (!configCenter.getIsJsCount()) {//不是js统计
			try {  
				LibCore core = adsMogoCoreReference.get();
				if(core != null) {
					core.countClick(getRation());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//上报点击统计
			if (networkController != null && s2sEntity != null) {
				networkController.reportClick(s2sEntity.getAdid(),s2sEntity.getType()+"");
			}
		}
	}
	
	/**
	 * Parses the XML reply in two passes. parsePackageXml reads the pn and opt values first, and
	 * those decide whether the document is rewritten before the pull parser builds the S2sAdInfo.
	 * Returns null on any parse exception or when a required replacement creative is missing.
	 */
	public final S2sAdInfo parseS2sXml(String xml) {
		L.v("AdNetLib", "s2s parseS2sXml:"+xml);
		boolean duplicate = false;
		S2sAdInfo s2sObj = null;
		try {
			// xml.getBytes() uses the platform default charset, while both parsers read the stream
			// as UTF-8.
			StringPair packageInfo = parsePackageXml(new ByteArrayInputStream(xml.getBytes()),"pn","opt");
			//增加一个pn判断，根据返回结果去掉ad2的内容
			String pn = "";
			String optional = "";
			if (packageInfo != null) {
				pn = packageInfo.getFirst();
				optional = packageInfo.getSecond();
			}
			L.e("AdNetLib", "pn == "+pn+" opt == "+optional);
			// Rewriting happens only when the reply carries both pn and opt. A non-numeric opt
			// makes parseInt throw, and the outer catch returns null.
			if (!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(optional))
			{

				// Only installed packages go through the switch. An opt value other than 0 or 1
				// falls straight through to the ad2 removal below.
				if (RepeatCheck.isAppInstalled(activity, pn))//已安装
				{
					switch(Integer.parseInt(optional))
					{
					// extractXmlTag returns ad2's inner text without its own tags. The ad2
					// children therefore become direct children of the new root, and they are
					// parsed below as the main ad. The later ad2 removal then finds no <ad2> to
					// strip.
					case 0://前端已安装
						if(xml.indexOf("<ad2>")!=-1)//存在<ad2></ad2>节点
						{
							// The networks, sdkimp_url and sdkclk_url blocks are carried over with
							// their tags, so fallback networks and SDK tracking survive the
							// rewrite.
							String ad2 = extractXmlTag("ad2", xml);
							String networks = extractXmlTag("networks", xml);
							String imps = extractXmlTag("sdkimp_url", xml);
							String clks = extractXmlTag("sdkclk_url", xml);
							xml = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>1</status>"
									+ad2+networks+imps+clks+"</MogoADJson>";
	
							L.d("AdNetLib", "Remove duplicate  : "+xml);
						}else if (xml.indexOf("<networks>") != -1){
							String networks = extractXmlTag("networks", xml);
							String imps = extractXmlTag("sdkimp_url", xml);
							String clks = extractXmlTag("sdkclk_url", xml);
							xml="<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>0</status>"+
									"<type>"+rationType+"</type>" +networks+imps+clks+"</MogoADJson>";
							L.d("AdNetLib", "Remove duplicate  : "+xml);
						}
						else{
							L.e("AdNetLib","Remove duplicate : ad2 does not exist");
							return null;
						}
						break;
					// This only sets duplicate, so the pull parser takes ad_url2/ad_html2 in place
					// of ad_url/ad_html and marks the entity as a download extension. The document
					// itself is not rewritten here.
					case 1://下载扩展
						if(xml.indexOf("<ad_url2>")!=-1 && xml.indexOf("<ad_html2>")!=-1)
						{
							duplicate = true;
							L.d("AdNetLib","Download extensions : ad_url2 and ad_html2 is exist ");
						}else if (xml.indexOf("<ad_url2>") != -1) {
							duplicate = true;
							L.d("AdNetLib", "Download extensions : ad_url2 is exist ");
						}else if (xml.indexOf("<ad_html2>") != -1) {
							duplicate = true;
							L.d("AdNetLib", "Download extensions : ad_html2 is exist ");
						}else if (xml.indexOf("<networks>")!= -1) {
							duplicate = true;
						}else
						{
							L.e("AdNetLib", "Download extensions : ad_url2 and ad_html2 not exist");
							return null;
						}
						break;
					}
				}
				else
				{
					L.e("AdNetLib", "未安装");
				}
				
				//前端未安装或改为下载扩展，去掉ad2节点
				if(xml.indexOf("<ad2>")!=-1)
				{
					// The inner text is removed first, then the empty pair of tags is dropped, so
					// neither the tags nor their content reach the parser.
					String ad2 = extractXmlTag("ad2", xml);
					xml = xml.replace(ad2, "");
					//去掉空<ad2></ad2>
					xml = xml.replace("<ad2></ad2>", "");
				}
	
			}
			
			// Tells the parser which list a following <url> belongs to: 0 impressions, 1 clicks, 2
			// splash image, 3 JS, 4 app images, 5 SDK impressions, 6 SDK clicks. While it is -1,
			// url tags are ignored. It is never reset on an end tag.
			int imagetype = -1;
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();// 获得一个xml分析工厂的实例
			XmlPullParser parser = factory.newPullParser();// 获得一个xml分析器
			parser.setInput(new ByteArrayInputStream(xml.getBytes()),
					"UTF-8");// 将文档分析到指定的flow
			L.i("AdNetLib", "PullParseXML start");
			Ration ration = null;
			HashMap<String, String> networkParam = null; 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)// 判断文档是否结束
			{
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Every branch below requires a root element seen first, so tags before the
					// root are skipped.
					if ("MogoADJson".equals(nodeName)) {
						s2sObj = new S2sAdInfo();
					} else if ("pit".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setPromptInstall(Integer
								.parseInt(parser.nextText()));
					} else if ("status".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setStatus(Integer.parseInt(parser.nextText()));
					} else if ("cc".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setCc(true);
						s2sObj.setCc(parser.nextText());
					} else if ("ad_url".equals(nodeName)
							&& s2sObj != null && !duplicate) {
						// With duplicate set, the primary ad_url and ad_html are skipped, and the
						// ad_url2/ad_html2 branches fill the same fields.
						s2sObj.setAd_url(parser.nextText());
					} else if ("ad_html".equals(nodeName)
							&& s2sObj != null && !duplicate) {
						s2sObj.setAd_html(parser.nextText());
					} else if ("ad_url2".equals(nodeName)
							&& s2sObj != null && duplicate) {
						s2sObj.setAd_url(parser.nextText());
						s2sObj.setDownloadExtension(true);
					} else if ("ad_html2".equals(nodeName)
							&& s2sObj != null && duplicate) {
						s2sObj.setAd_html(parser.nextText());
						s2sObj.setDownloadExtension(true);
					} else if ("la_type".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setLa_type(Integer.parseInt(parser.nextText()));
					} else if ("la_type2".equals(nodeName) 
							&& s2sObj != null) {
						s2sObj.setLa_type2(Integer.parseInt(parser.nextText()));
					} else if ("type".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setType(Integer.parseInt(parser.nextText()));
						// Also writes the server's type onto the shared ration, so every later
						// getRation().type in this adapter and its callers sees that value.
						getRation().type = s2sObj.getType();
					} else if ("wh".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setWh(parser.nextText());
					} else if ("rm".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setRm(Integer.parseInt(parser.nextText()));
					} else if ("sid".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setSid(parser.nextText());
					} else if ("adid".equals(nodeName) 
							&& s2sObj != null) {
						s2sObj.setAdid(parser.nextText());
					} else if ("imp_url".equals(nodeName)
							&& s2sObj != null) {
						// Container tags only switch imagetype. Their child <url> elements are
						// collected in the url branch.
						imagetype = 0;
					} else if ("clk_url".equals(nodeName)
							&& s2sObj != null) {
						imagetype = 1;
					} else if ("ad_splash".equals(nodeName) 
							&& s2sObj != null) {
						imagetype = 2;
					} else if ("jsurl".equals(nodeName)
							&& s2sObj != null) {
						imagetype = 3;
					} else if ("sdkimp_url".equals(nodeName)
							&& s2sObj != null) {
						imagetype = 5;
					} else if ("sdkclk_url".equals(nodeName)
							&& s2sObj != null) {
						imagetype = 6;
					} else if ("durl".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setDurl(parser.nextText());
					} else if ("iurl".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setIurl(parser.nextText());
					} else if ("rurl".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setRurl(parser.nextText());
					} else if ("pkg".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setPkg(parser.nextText());
					} else if ("name".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setTitle(parser.nextText());
					} else if ("dr".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setDr(parser.nextText());
					} else if ("adt".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setAdt(parser.nextText());
					} else if ("ade".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setAde(parser.nextText());
					} else if ("link".equals(nodeName)
							&& s2sObj != null) {
						s2sObj.setLink(parser.nextText());
					} else if ("url".equals(nodeName)
							&& s2sObj != null) {
						// Each list is created on its first url and appended to after that.
						// Example: two url tags inside imp_url give an imp list of two entries, in
						// document order.
						switch (imagetype) {
						case 0:
							if (s2sObj.getImp_url() == null) {
								ArrayList<String> imp_list = new ArrayList<String>();
								imp_list.add(parser.nextText());
								s2sObj.setImp_url(imp_list);
							} else
								s2sObj.getImp_url().add(parser.nextText());
							break;
						case 1:
							if (s2sObj.getClk_url() == null) {
								ArrayList<String> clk_list = new ArrayList<String>();
								clk_list.add(parser.nextText());
								s2sObj.setClk_url(clk_list);
							} else
								s2sObj.getClk_url()
										.add(parser.nextText());
							break;
						case 2:
							s2sObj.setImgUrl(parser.nextText());
							break;
						case 3:
							if (s2sObj.getMogo_adjs_url() == null) {
								ArrayList<String> js_list = new ArrayList<String>();
								js_list.add(parser.nextText());
								s2sObj.setMogo_adjs_url(js_list);
							} else
								s2sObj.getMogo_adjs_url().add(parser.nextText());
							break;
						case 4:
							if (s2sObj.getAppImage() == null) {
								ArrayList<String> app_list = new ArrayList<String>();
								app_list.add(parser.nextText());
								s2sObj.setAppImage(app_list);
							} else
								s2sObj.getAppImage().add(parser.nextText());
							break;
						case 5:
							if (s2sObj.getSdk_imp_url() == null) {
								ArrayList<String> sdk_imp_list = new ArrayList<String>();
								sdk_imp_list.add(parser.nextText());
								s2sObj.setSdk_imp_url(sdk_imp_list);
							} else {
								s2sObj.getSdk_imp_url().add(parser.nextText());
							}
							break;
						case 6:
							if (s2sObj.getSdk_clk_url() == null) {
								ArrayList<String> sdk_clk_list = new ArrayList<String>();
								sdk_clk_list.add(parser.nextText());
								s2sObj.setSdk_clk_url(sdk_clk_list);
							} else {
								s2sObj.getSdk_clk_url().add(parser.nextText());
							}
							break;
						}
					} else if ("ssid".equals(nodeName)&& s2sObj != null) {
						s2sObj.setSsid(parser.nextText());
						
					}else if ("networks".equals(nodeName)&& s2sObj != null) {
						// Starts an empty list that each closing nw appends to.
						s2sObj.setNetworks(new ArrayList<Ration>());
					} else if ("nw".equals(nodeName)&& s2sObj != null) {
						// The nw's first attribute is parsed as the network type. A non-numeric
						// value aborts the whole parse through the outer catch.
						ration =new Ration();
						ration.type = Integer.parseInt(parser.getAttributeValue(0));
						networkParam = new HashMap<String, String>();
					} else if ("lat".equals(nodeName)&& s2sObj != null) {
						s2sObj.setLat(parser.nextText());
					}else if ("package".equals(nodeName) && s2sObj != null){
						s2sObj.setPn(parser.nextText());
					}else if ("icon".equals(nodeName) && s2sObj != null){
						s2sObj.setAppIcon(parser.nextText());
					}else if ("des".equals(nodeName) && s2sObj != null){
						s2sObj.setApp_desc(parser.nextText());
					}else if ("images".equals(nodeName) && s2sObj != null) {
						imagetype = 4;
						s2sObj.setAppImage(new ArrayList<String>());
					} else if (networkParam != null && s2sObj != null) {
						// Only child tags that no earlier branch matches reach this map. nextText
						// leaves the parser on each child's end tag, and the loop's next() steps
						// past it, so the map keeps filling until the nw's own end tag.
						networkParam.put(parser.getName(), parser.nextText());
					}
					break;
				// Any end tag seen while a map is open closes the current network ration.
				case XmlPullParser.END_TAG:
					if (networkParam != null) {
						String networkParamValue = "";
						// A single child becomes the ration key as a plain value. Several children
						// become a JSON object. Example: one child <appid>abc</appid> gives key
						// "abc", and children appid=abc and pid=9 give {"appid":"abc","pid":"9"}.
						if (networkParam.size() > 1) {
							//如果长度大于1,使用json包传递
							networkParamValue = mapToJson(networkParam);
						}else {
							Iterator<String> keyIt = networkParam.keySet().iterator();
							if (keyIt.hasNext()) {
								networkParamValue = networkParam.get(keyIt.next());
							}
						}
						// A network with no usable value is dropped, and the map is discarded
						// either way.
						if (!TextUtils.isEmpty(networkParamValue) && null != ration) {
							ration.key = networkParamValue;	
							ArrayList<Ration> networks = s2sObj.getNetworks();
							if (networks != null)  {
								networks.add(ration);
							}
						}
						networkParam.clear();
						networkParam = null;
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
	
				eventType = parser.next();// 分析下一个数据
			}
			L.i("AdNetLib",  "PullParseXML end");
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			// For rich-media ads with a URL, the HTML is fetched on the calling thread so that
			// showWebAd can look for mraid.js in it. A fetch failure is only logged.
			if (s2sObj.getRm() == 1) {
				if (!TextUtils.isEmpty(s2sObj.getAd_url())) {
					s2sObj.setRmHtml(new LibNetWorkHelper().getContentByGetType(s2sObj.getAd_url()));
					L.e("AdNetLib", "adurl to rehtml");
				}
			}
		}catch(Exception e) {
			L.e("AdNetLib", "adurl to rehtml err:"+e);
		}
		if (s2sObj == null)
			return null;
		try {
			//设置广告的ADid
			if (!TextUtils.isEmpty(s2sObj.getAdid())) {
				// For types 1027 and 2027 only, the ration's nid is replaced by the ad's adid.
				// adNid keeps the value from construction.
				if (s2sObj.getType() == 1027 || s2sObj.getType() == 2027)
				{
					getRation().nid = s2sObj.getAdid();
				}
			}
				
			//广告过滤统计
			if (RIBAdcount != null && configCenter.getAdType() != 32){
				// The click and impression lists go to RIBAdcount only for non-splash requests.
				// notifyAdListener clears them again.
				if (s2sObj.getClk_url() != null) {
					RIBAdcount.setClickList(s2sObj.getClk_url());
				}
				if (s2sObj.getImp_url() != null) {
					RIBAdcount.setImpList(s2sObj.getImp_url());
				}
			}
		}catch(Exception e) {
			L.e("AdNetLib", "s2sEntity adid e:"+e);
		}
		
		return s2sObj;
	}

    /**
     * Returns null for a null map or when the JSON conversion throws.
     */
    private static String mapToJson(HashMap<String, String> map) { 
    	try {
    		if(map == null){
                return null; 
            }
            JSONObject jsonObject = new JSONObject(map); 

            return jsonObject.toString(); 
    	}catch(Exception e) {
    		return null;
    	}
    } 
	
	/**
	 * Returns the text between the first opening tag and the first closing tag after it, wrapped
	 * in those tags. ad2 is returned bare, and an absent tag gives "". Example: tag "networks" in
	 * "<a><networks><nw/></networks></a>" returns "<networks><nw/></networks>".
	 */
	private static  String extractXmlTag(String tag, String xml)
	{
		String tmpText = "";
		try{
			if (xml.indexOf("<"+tag+">") != -1) {
				String[] array = xml.split("<"+tag+">");
				if(array!=null && array.length > 1)
				{
					String[] array2 = array[1].split("</"+tag+">");
					if(array2 !=null && array2.length > 0)
						tmpText = array2[0];
				}			
				xml.replace(tmpText, "").replace("<"+tag+"></"+tag+">", "");
			}
		}catch(Exception e){
			L.e("AdNetLib", e.getMessage());
		}
		if (tmpText.equals("") || tag.equals("ad2")) {
			return tmpText;
		}
		return "<"+tag+">"+tmpText+"</"+tag+">";
	}
	
	/**
	 * Encodes with URLEncoder in UTF-8, so "Nexus 5" becomes "Nexus+5". If the charset is
	 * unsupported, the input comes back unchanged.
	 */
	private static String encodeUrl(String value) {
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return value;
	}
	
	@Override
	public Ration click() {
		// A click on the server's own creative is not counted here and returns null. Only a
		// creative from a nested network is counted through the controller.
		if (skipClick) return null;
		if (networkController != null) {
			networkController.countClick(getRation());
		}
		return getRation();
	}
	
	@Override
	public void finish() {
		// Finishing is delegated to the nested adapter currently shown, if there is one.
		if (networkController != null) {
			LibAdapter adapter = networkController.getCurrentAdapter();
			if (adapter != null) {
				adapter.finish();
			}
		}
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdNetLib", "s2s time out");
		// A timeout is reported as a failed own-creative result, with the current web view as the
		// container.
		handleAdResult(false, webView, false);
	}
	
	/**
	 * Drops the web view, then removes and finishes the nested adapter and forgets the controller,
	 * before the base class clears its own state.
	 */
	@Override
	public void clearCache() {
		if (webView != null) {
			if (webView instanceof LibRMWebView) {
				((LibRMWebView)webView).clearView();
			}
			webView = null;
		}
		if (networkController != null) {
			LibAdapter adapter = networkController.removeCurrentAdapter();
			if (adapter != null) {
				adapter.finish();
			}
			networkController = null;
		}
		super.clearCache();
	}
	
	/**
	 * Reports a result for the server's own creative, never a nested one.
	 */
	public final void onAdResult(boolean result,ViewGroup adContainer){
		handleAdResult(result, adContainer, false);
	}
	
	public final void handleAdResult(boolean result,ViewGroup adContainer,boolean isExt) {
		//开屏不处理图片加载完成的逻辑
		if (configCenter.getAdType() == 32) return; 
		// Splash slots return before this point, so results do nothing for type 32. For other
		// types, skipClick is cleared only for nested-network results.
		skipClick = isExt?false:true;
		// A nested network result skips the close-confirm wrapping and passes -3 for both sizes.
		// notifyAdListener still stops the timer.
		if (isExt) {
			notifyAdListener(result, adContainer, -3, -3);
			return;
		}
		shoutdownTimer();
		if (null != adsMogoCoreListener) {
			if (result && s2sEntity != null && s2sEntity.isCc()) {
				//处理关闭按钮接口
				ccContainer = new RelativeLayout(activity);
				// A view can have only one parent, so the creative is detached from any earlier
				// parent before it is centred in ccContainer at adWidth by adHeight.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(adWidth),(int)(adHeight));
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				try {
					if (adContainer.getParent() != null) {
						((ViewGroup)adContainer.getParent()).removeView(adContainer);
					}
					ccContainer.addView(adContainer,lp);
				}catch(Exception e) {
					e.printStackTrace();
				}
				// With the cc flag set, the listener receives the wrapper, which
				// toggleConfirmButton later adds its overlay to.
				notifyAdListener(result, ccContainer, (int)(adWidth), (int)(adHeight));
			}else {
				notifyAdListener(result, adContainer, (int)(adWidth), (int)(adHeight));
			}
		}
	}
	
	/**
	 * Order matters. The show event is sent and the timer stopped before the activity check, so
	 * both happen even after the activity is gone. RIBAdcount is updated next, then the impression
	 * report, and finally the listener call.
	 */
	public final void notifyAdListener(boolean result,ViewGroup adContainer,int width,int height) {
		if (result && (webView != null)) {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer)(webView)).eventTracker.onAdShow(adContainer,s2sEntity.getSid(),s2sEntity.getType()+"");
			}			
		}
		shoutdownTimer();
		//如果网页关闭，不响应界面逻辑
		if (activity == null) return;
		
		// A success records the current nid|type, and a nested success also clears the tracking
		// lists. A failure records the nid|type captured at construction and always clears the
		// lists.
		if (RIBAdcount != null) {
			if (result) {
				RIBAdcount.getNidAndType().put(getRation().nid+"|" + getRation().type,getRation().nid+"|"+ getRation().type);
				if (!skipClick) {
					RIBAdcount.setClickList(null);
					RIBAdcount.setImpList(null);
				}
			}else {
				RIBAdcount.getNidAndType().put(adNid+"|" + rationType,adNid+"|" + rationType);
				RIBAdcount.setClickList(null);
				RIBAdcount.setImpList(null);
			}
		}
		if (!activity.isFinishing() && null != adsMogoCoreListener) {
			try {
					// The impression report is sent only when the reply listed fallback networks
					// and a controller exists.
					if (s2sEntity != null && s2sEntity.getNetworks() != null && s2sEntity.getNetworks().size() > 0
							&&  networkController != null) {
						String adid = "0";
						//上报展示统计
						AdsCount adsCount = networkController.getAdsCount();
						if (adsCount != null) {
							HashMap<String,String> mapTmpNetwork = adsCount.getNidAndType();
							StringBuffer networkBuffer = new StringBuffer();
							if(mapTmpNetwork != null){
								Iterator<String> iterator = mapTmpNetwork.keySet().iterator();
								while (iterator.hasNext()) {
							
									networkBuffer.append(mapTmpNetwork.get(iterator.next())+"_");
								}
								//如果是s2s的点击，补充adid和广告格式
								if (skipClick) {
									// For the own creative, the adid is sent only on success with
									// an adid present, otherwise "0". The ration type is appended
									// unless it is 2000 or 1200.
									if (result && s2sEntity != null && s2sEntity.getAdid() != null) {
										adid = s2sEntity.getAdid();
									}else {
										adid = "0";
									}
									if (getRation().type != 2000 && getRation().type != 1200)
									{
										networkBuffer.append(getRation().type+"_");
									}
									
								}
							}
							if (s2sEntity != null)
							{
								String networkStr = "";
								// Values from the controller's count map are joined with "_", and
								// the trailing "_" is cut off. Example: map values "a|3" and "b|4"
								// plus own type 5 give "a|3_b|4_5". HashMap order is unspecified.
								// An empty buffer sends no report.
								if (networkBuffer.length() > 1) { 
									networkStr = networkBuffer.substring(0,networkBuffer.length()-1);
									if (networkController != null) {
										networkController.reportImpression(adid, networkStr,result);
									}
								}
							}
						}
					}
			} catch (Exception e) {
				L.e("AdNetLib", e.getMessage());
			}
			// The listener is nulled after a single call, so any later result skips this block.
			if (!result) {
				adsMogoCoreListener.requestAdFail(adContainer);
			}else {
				if (webView != null) {
					webView.setVisibility(View.VISIBLE);
				}
				adsMogoCoreListener.requestAdSuccess(adContainer,getRation().type,width,height);
			}
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * Reads only pnNode and opNode under the root element. A missing root or any parse error
	 * returns null. A pair whose tags are absent keeps whatever StringPair holds by default.
	 */
	private StringPair parsePackageXml(InputStream inStream, String pnNode, String opNode) {
		StringPair pack = null;

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();// 获得一个xml分析工厂的实例
			XmlPullParser parserOne = factory.newPullParser();// 获得一个xml分析器
			parserOne.setInput(inStream, "UTF-8");// 将文档分析到指定的flow
			int eventType = parserOne.getEventType();
			String nodeName;
			while (eventType != XmlPullParser.END_DOCUMENT)// 判断文档是否结束
			{
				nodeName = parserOne.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("MogoADJson".equals(nodeName)) {
						pack = new StringPair(this, (byte) 0);
					} else if(pnNode.equals(nodeName)&&pack!=null){
						pack.setFirst(parserOne.nextText());
					}else if(opNode.equals(nodeName)&&pack!=null){
						pack.setSecond(parserOne.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.TEXT:
					break;
				}

				eventType = parserOne.next();// 分析下一个数据
			}

		} catch (Exception e) {
			pack = null;
		}

		return pack;
	}
	
	/**
	 * 根据URL获取Bitmap
	 */
	public final Bitmap loadSplashImage(String url,String imgUrl) {
		
		//用户保存开屏的网络图片加载情况，如果成功加载imgstate为0，否则为1
		SharedPreferences sharedPreferences = activity.getSharedPreferences(configCenter.getAppid()+"MOGO"+rationType, Activity.MODE_PRIVATE);	
		// Downloads the image at url, decodes it and writes it as PNG into the app data directory,
		// named by the MD5 of imgUrl. imgstate is 0 only when every step succeeds. A stream that
		// will not decode throws at compress, so it records 1 and returns null.
		int imgstate = 1;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream outputStream = null;
		try {
			URL uri = new URL(url);
			conn = (HttpURLConnection) uri.openConnection();
			is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			
			//向文件写入网络已加载好的图片内容，文件名使用md5
			String md5Name = LibUtilTool.md5(imgUrl);
			// The file name depends on imgUrl, not url, so the same image URL always maps to the
			// same file.
			String fileName = activity.getApplicationInfo().dataDir+"/"+md5Name;
			outputStream = new FileOutputStream(fileName);
			bitmap.compress(CompressFormat.PNG, 100, outputStream);
			outputStream.close();
			
			is.close();
			conn.disconnect();
			L.i("AdNetLib", "splashAD load img ok");
			imgstate = 0;
			return bitmap;
		}catch(Exception e) {
			L.e("AdNetLib", "splashAD network resource failed");
			imgstate = 1;
			e.printStackTrace();
		}finally {
			// imgstate is committed synchronously in finally, so both the success and the failure
			// state reach the preferences. The preference file name is built from the app id, a
			// fixed suffix and rationType.
			sharedPreferences.edit().putInt("imgstate", imgstate).commit();
			Utils.closeStream(outputStream);
			Utils.closeStream(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Browser lifecycle events are forwarded to the tracker only when the web view is an
	 * AdViewContainer.
	 */
	@Override
	public void openMogoBrowser() {
		if ((webView != null) && (webView instanceof AdViewContainer)) {
			((AdViewContainer)webView).eventTracker.onBrowserOpen();
		}
	}
	
	@Override
	public void mogoBrowserFinish() {
		if ((webView != null) && (webView instanceof AdViewContainer)) {
			((AdViewContainer)webView).eventTracker.onBrowserFinish();
		}
	}
	
	@Override
	public void mogoBrowserClose() {
		if ((webView != null) && (webView instanceof AdViewContainer)) {
			((AdViewContainer)webView).eventTracker.onBrowserClose();
		}
	}
	
	@Override
	public void mogoBrowserJump() {
		if ((webView != null) && (webView instanceof AdViewContainer)) {
			((AdViewContainer)webView).eventTracker.onBrowserJump();
		}
	}
	
	/**
	 * Rich-media replies that reference mraid.js get their own web view and a 10-second timer.
	 * Every other reply, including rich media without mraid.js, uses an AdViewContainer with
	 * S2sWebViewClient.
	 */
	final void showWebAd() {
		if (activity == null) return;
		if (s2sEntity == null) {
			handleAdResult(false, null, false);
			return;
		}
		if (s2sEntity.getRm() == 1) {
			boolean isMraid = false;
			// If this rich-media view ends up not being used, the AdViewContainer assignment below
			// replaces it.
			webView = new LibRMWebView(activity, new LibS2sRmViewListener(this), true);
			webView.setOnTouchListener(new LibS2sTouchDownListener(this));
			if (!TextUtils.isEmpty(s2sEntity.getAd_url())) {
				String rmHtml = s2sEntity.getRmHtml();
				// indexOf must be above 0, so a document that starts with mraid.js is not treated
				// as MRAID. The quoted "mraid.js" is replaced with two script sources built from
				// domainFormat: a bridge script and a replacement MRAID script.
				if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
					isMraid = true;
					//替换mraid.js为桥接脚本
					rmHtml = rmHtml.replace("\"mraid.js\"",
							String.format(domainFormat, "\"http", "my", "adnet")
							+ "/SDK/IOS/rm/adRM/android_ad_bridge.js\"></script><script type=\"application/javascript\" src=\""
							+ String.format(domainFormat, "http", "my", "adnet")
							+ "/SDK/IOS/rm/adRM/android_mraid.js\"");
				}
				L.d("AdNetLib", ">>rmHtml>>"+rmHtml);
				// The prefetched HTML is loaded with ad_url as its base URL, so relative
				// references resolve against it.
				if (isMraid) {
					webView.loadDataWithBaseURL(s2sEntity.getAd_url(), rmHtml, "text/html", "UTF-8", null);
				}
			} else if (!TextUtils.isEmpty(s2sEntity.getAd_html())) {
				String adHtml = s2sEntity.getAd_html();
				if (adHtml.indexOf("mraid.js") > 0) {
					isMraid = true;
					adHtml = adHtml.replace("\"mraid.js\"",
							String.format(domainFormat, "\"http", "my", "adnet")
							+ "/SDK/IOS/rm/adRM/android_ad_bridge.js\"></script><script type=\"application/javascript\" src=\""
							+ String.format(domainFormat, "http", "my", "adnet")
							+ "/SDK/IOS/rm/adRM/android_mraid.js\"");
				}
				L.d("AdNetLib", ">>rmHtml>>"+adHtml);
				if (isMraid) {
					webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
				}
			}
			// The MRAID path returns before the normal setup, and the 10-second timer bounds how
			// long it waits for its listener.
			if (isMraid) {
				startTimer(10000);
				return;
			}
		}
		webView = new AdViewContainer(activity, configCenter.getIsJsCount());
		webView.setWebViewClient(new S2sWebViewClient(this, (byte) 0));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// setLayerType is called by reflection with a software layer, so the code does not link
		// against API 11 methods directly. A failure leaves the default layer. The background is
		// transparent on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//使用软件绘制层
			try {
				Method method = ((Object) webView).getClass().getMethod("setLayerType", int.class, Paint.class);
				method.invoke(webView, View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class), null);
			}catch(Exception e) {
			}
			webView.setBackgroundColor(Color.TRANSPARENT);
		}else {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The view is added hidden. notifyAdListener makes it visible only on a successful result.
		if (!TextUtils.isEmpty(s2sEntity.getAd_url()) || !TextUtils.isEmpty(s2sEntity.getAd_html())) {
			webView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(adWidth),(int)(adHeight));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			configInterface.addMogoView(webView, lp);
		}
		if (!TextUtils.isEmpty(s2sEntity.getAd_url())) {
			jsLoadState = 0;
			webView.loadUrl(s2sEntity.getAd_url());
		}else if (!TextUtils.isEmpty(s2sEntity.getAd_html())) {
			String adHtml = s2sEntity.getAd_html();
			// HTML containing the load-action URL built from domainFormat marks jsLoadState as 1.
			// Everything else loaded here gets 0.
			String loadAction = String.format(domainFormat, "admediator", "www", "admediator") + "?action=load";
			//广告html中包含加载动作时标记为1
			if (adHtml.indexOf(loadAction) != -1) {
				jsLoadState = 1;
			}else {
				jsLoadState = 0;
			}
			L.d("AdNetLib", "s2s adsmogoJs : "+jsLoadState);
			webView.loadDataWithBaseURL(null, s2sEntity.getAd_html(), "text/html", "UTF-8", null);
		}else {
			L.e("AdNetLib", "s2s Ad_url and Ad_html is null");
			onAdResult(false, null);
		}
		// The touch listener is attached after loading starts, and it is also attached when there
		// is nothing to load.
		webView.setOnTouchListener(new LibS2sTouchListener(this));
	}
	
	/**
	 * Does nothing without ccContainer. On first use it builds a tinted overlay holding a small
	 * web view that shows the confirm image. Later calls slide that image in or out.
	 */
	final void toggleConfirmButton(int x, int y) {
		if (ccContainer == null) return;
		if (expandLayout == null || closeWebView == null) {
			expandLayout = null;
			expandLayout = new RelativeLayout(activity);
			expandLayout.setBackgroundColor(Color.parseColor("#80000000"));
			expandLayout.setVisibility(View.GONE);
			closeWebView = null;
			closeWebView = new WebView(activity);
			closeWebView.setBackgroundColor(2);
			byte[] imageBytes = null;
			InputStream resourceAsStream;
			// Config png size 3 picks the larger image, anything else the smaller one. Each is
			// looked up on the classpath first and then in app assets.
			if (configCenter.getPngSize() == 3) {
				resourceAsStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/tow_click_open_webview_btn_640.gif");
				if (resourceAsStream == null) {
					resourceAsStream = LibUtilTool.openAsset(activity, "tow_click_open_webview_btn_640.gif");
				}
			}else {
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
			}catch(Exception e) {
				e.printStackTrace();
			}
			// The image bytes are embedded as base64 in an img tag of 100 by 38, so the button
			// needs no file or network access.
			String imageBase64 = Base64.encodeToString(imageBytes, 0);
			String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
					+ imageBase64 + "\" />";
			closeWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
			closeWebView.setFocusable(true);
			closeWebView.setOnTouchListener(new ExpandTouchListener(this, x, y));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(adWidth),(int)(adHeight));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ccContainer.addView(expandLayout, lp);
			// The button keeps the same 100 by 38 size as the img tag, converted with density,
			// right-aligned with a 10 px margin and vertically centred.
			int buttonWidth = LibScreenCalc.convertToScreenPixels(100, density);
			int buttonHeight = LibScreenCalc.convertToScreenPixels(38, density);
			RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			buttonLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			buttonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			buttonLp.setMargins(0, 0, 10, 0);
			expandLayout.addView(closeWebView, buttonLp);
		}
		// A visible overlay slides the button right, by 30 converted units plus its width, then
		// ExpandAnimationListener takes over. A hidden overlay records the confirm click with the
		// touch point, hides the host's close button and slides the button in.
		if (expandLayout.getVisibility() == View.VISIBLE) {
			if (hideAnimation == null) {
				hideAnimation = new TranslateAnimation(0.0F,
						LibScreenCalc.convertToScreenPixels(30, density) + closeWebView.getWidth(), 0.0F, 0.0F);
				hideAnimation.setDuration(200L);
				hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				hideAnimation.setAnimationListener(new ExpandAnimationListener(this));
			}
			closeWebView.startAnimation(hideAnimation);
		}else {
			if (webView instanceof AdViewContainer) {
				((AdViewContainer)webView).eventTracker.onConfirmClick(touchX + "," + touchY, s2sEntity.getSid(),
						s2sEntity.getType()+"", "2");
			}
			configInterface.setCloseButtonVisibility(View.GONE);
			expandLayout.setVisibility(View.VISIBLE);
			if (showAnimation == null) {
				showAnimation = new TranslateAnimation(LibScreenCalc.convertToScreenPixels(30, density)
						+ closeWebView.getWidth(), 0.0F, 0.0F, 0.0F);
				showAnimation.setDuration(200L);
				showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			}
			closeWebView.startAnimation(showAnimation);
		}
		// The second-click thread runs at most once, and only when clicks are not counted through
		// JS.
		if (!clickTracked && !configCenter.getIsJsCount()) {
			try {
				new SecondClickThread(this, x, y).start();
			}catch(Exception e) {
			}
			clickTracked = true;
		}
	}
	
	/**
	 * Routes a click by landing type, using la_type2 for download-extension ads and la_type
	 * otherwise. Most branches update the tracker's click type, start an intent or dialog, then
	 * call sendClickCount.
	 */
	final void handleAdClick(String url) {
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer)webView).eventTracker.onAdClick(url, s2sEntity.getSid(), s2sEntity.getType()+"");
		}
		// Link rules come from the current config data and go to every browser, download and
		// dialog path below.
		List linkRules = adsMogoConfigInterfaceReference.get().getLibConfigCenter().adsMogoConfigDataList
				.getCurConfigData().getJsUrls();
		if (s2sEntity == null || activity == null) return;
		int laType;
		if (s2sEntity.isDownloadExtension()) {
			laType = s2sEntity.getLa_type2();
		}else {
			laType = s2sEntity.getLa_type();
		}
		Uri uri = Uri.parse(url);
		// Types 1 and 4 both start ACTION_SENDTO with the URL. A failure to start is only logged,
		// and the click is still counted.
		if (laType == 1) {
			try {
				Intent intent = new Intent("android.intent.action.SENDTO", uri);
				activity.startActivity(intent);
			}catch(Exception e) {
				L.e("AdNetLib", "s2s Can't mailto:"+e);
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer)webView).eventTracker.setClickType(2);
			}
			sendClickCount();
			return;
		}
		if (laType == 2) {
			// Type 2 with lat "0" downloads directly, or asks first when the host wants a download
			// dialog. Any other lat shows ShowInfoDialog. The dialog paths do not count the click
			// here and leave that to their listeners.
			if (s2sEntity.getLat().trim().equals("0")) {
				if (configInterface.getDownloadIsShowDialog()) {
					String title;
					String message;
					String okText;
					String cancelText;
					String countryCode = configCenter.getCountryCode();
					// Country code "cn" gets localized dialog text, and every other code gets
					// English.
					if (countryCode.equalsIgnoreCase("cn")) {
						title = "\u63d0\u793a";
						message = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
						okText = "\u786e\u8ba4";
						cancelText = "\u53d6\u6d88";
					}else {
						title = "Message";
						message = "Are you sure you want to download?";
						okText = "OK";
						cancelText = "Cancel";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(message).setTitle(title).setPositiveButton(okText, new DownloadConfirmListener(this, url, linkRules))
							.setNegativeButton(cancelText, new DialogCancelListener(this));
					builder.create();
					builder.show();
					if (webView != null && webView instanceof AdViewContainer) {
						((AdViewContainer)webView).eventTracker.onDownloadPrompt("", getRation().type+"",
								s2sEntity.getTitle(), s2sEntity.getPromptInstall()+"");
					}
					return;
				}
				LibUtilTool.startDownload(s2sEntity.getPromptInstall(), url, s2sEntity.getTitle(), activity,
						s2sEntity.getPkg(), s2sEntity.getIurl(), s2sEntity.getRurl(), s2sEntity.getDurl(), linkRules);
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
				return;
			}
			// Configuration orientation 2 is landscape and 1 is portrait. Any other value leaves
			// landscape false.
			Configuration configuration = activity.getResources().getConfiguration();
			boolean landscape = false;
			int screenOrientation = configuration.orientation;
			if (screenOrientation == 2) {
				landscape = true;
			}else if (screenOrientation == 1) {
				landscape = false;
			}
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer)webView).eventTracker.setClickType(2);
			}
			ShowInfoDialog dialog = new ShowInfoDialog(activity, s2sEntity.getAppIcon(), s2sEntity.getTitle(),
					s2sEntity.getApp_desc(), s2sEntity.getAppImage(), url, s2sEntity.getPromptInstall(),
					s2sEntity.getPkg(), s2sEntity.getIurl(), s2sEntity.getRurl(), s2sEntity.getDurl(), landscape,
					configCenter.getPngSize(), new S2sInfoDialogListener(this), linkRules);
			dialog.show();
			if (webView != null && webView instanceof AdViewContainer) {
				((AdViewContainer)webView).eventTracker.onDownloadPrompt("", getRation().type+"",
						s2sEntity.getTitle(), s2sEntity.getPromptInstall()+"");
			}
			return;
		}
		// Type 3 skips all of these branches and opens the built-in browser at the end.
		if (laType != 3) {
			if (laType == 4) {
				try {
					Intent intent = new Intent("android.intent.action.SENDTO", uri);
					activity.startActivity(intent);
				}catch(Exception e) {
					L.e("AdNetLib", "s2s Can't sms:"+e);
				}
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
				return;
			}
			if (laType == 5) {
				try {
					Intent intent = new Intent("android.intent.action.DIAL", uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}catch(Exception e) {
					L.e("AdNetLib", "s2s Can't call:"+e);
				}
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
				return;
			}
			if (laType == 7) {
				try {
					AdHelper.openInBrowser(activity, linkRules, url);
				}catch(Exception e) {
					L.e("AdNetLib", "s2s startActivity err:"+e);
				}
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
				return;
			}
			if (laType == 10) {
				// Type 10 chooses by extension, ignoring case: .mp3 opens as audio, .mp4 as video,
				// and anything else opens in the browser.
				if (url.toLowerCase().endsWith(".mp3")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(uri, "audio/*");
						activity.startActivity(intent);
					}catch(Exception e) {
						L.e("AdNetLib", "s2s startActivity err(mp3):"+e);
					}
				}else if (url.toLowerCase().endsWith(".mp4")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setDataAndType(uri, "video/*");
						activity.startActivity(intent);
					}catch(Exception e) {
						L.e("AdNetLib", "s2s startActivity err(mp4):"+e);
					}
				}else {
					AdHelper.openInBrowser(activity, linkRules, url);
				}
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
				return;
			}
			if (laType == 11) {
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				// Type 11 counts the click before trying to open anything. A URL with a scheme is
				// viewed directly; otherwise the ad's package is launched. A failure shows a
				// toast.
				sendClickCount();
				try {
					if (url.contains("://")) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(uri);
						activity.startActivity(intent);
						return;
					}
					Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(s2sEntity.getPkg());
					activity.startActivity(launchIntent);
					return;
				}catch(Exception e) {
					L.w("AdNetLib", "onclick open activity err:"+e);
					Toast.makeText(activity, "\u6253\u5f00\u5e94\u7528\u5931\u8d25", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Any other type views the URL, and the click is counted only if startActivity
			// succeeds.
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(uri);
				activity.startActivity(intent);
				sendClickCount();
				return;
			}catch(Exception e) {
				e.printStackTrace();
				return;
			}
		}
		//内置浏览器打开
		if (webView != null && webView instanceof AdViewContainer) {
			((AdViewContainer)webView).eventTracker.setClickType(1);
		}
		L.d("AdNetLib", "s2s La_type : 3");
		SendClickSingleton.getInstance();
		JsSingleton.getInstance();
		// The adapter is registered in both singletons under its toString() key, which is passed
		// as the sendClickSingleton extra so LibWebView can find it. If the launch fails, both
		// entries are removed and the URL opens in the external browser.
		String adapterKey = toString();
		try {
			JsSingleton.getAdapters().put(adapterKey, this);
			SendClickSingleton.getAdapters().put(adapterKey, this);
			Intent intent = new Intent(activity, LibWebView.class);
			Bundle bundle = new Bundle();
			if (!TextUtils.isEmpty(s2sEntity.getDurl()) || !TextUtils.isEmpty(s2sEntity.getIurl())
					|| !TextUtils.isEmpty(s2sEntity.getRurl()) || !TextUtils.isEmpty(s2sEntity.getPkg())) {
				bundle.putString("durl", s2sEntity.getDurl());
				bundle.putString("iurl", s2sEntity.getIurl());
				bundle.putString("rurl", s2sEntity.getRurl());
				bundle.putString("pkg", s2sEntity.getPkg());
			}
			bundle.putString("mogo_title", s2sEntity.getTitle());
			bundle.putInt("promptInstall", s2sEntity.getPromptInstall());
			bundle.putString("link", url);
			bundle.putString("sendClickSingleton", adapterKey);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			sendClickCount();
		}catch(Exception e) {
			try {
				SendClickSingleton.getAdapters().remove(adapterKey);
				JsSingleton.getAdapters().remove(adapterKey);
				AdHelper.openInBrowser(activity, linkRules, url);
				if (webView != null && webView instanceof AdViewContainer) {
					((AdViewContainer)webView).eventTracker.setClickType(2);
				}
				sendClickCount();
			}catch(Exception e1) {
				L.e("AdNetLib", "s2s startActivity err:"+e1);
				return;
			}
		}
	}
	
	/**
	 * Picks a random third domain, for example size 3 and random 0.7 gives index 2. impPathFormat
	 * is appended with its placeholders still unfilled for the caller.
	 */
	final String buildImpUrl() {
		Random random = new Random();
		int index = (int)(random.nextDouble() * LibRequestDomain.getThirdDomains().size());
		return "http://imp." + LibRequestDomain.getSecondDomain() + LibRequestDomain.getThirdDomains().get(index) + impPathFormat;
	}
	
	@SuppressWarnings("unchecked")
	final void showSdkAd() {
		L.i("AdNetLib", "s2sShowSdkAd");
		// A null entity is a failure. An entity without a network list goes straight to showApiAd.
		if (s2sEntity != null) {
			ArrayList<Ration> networks = s2sEntity.getNetworks();
			if (networks != null) {
				// The list is cloned only once. ArrayList.clone is shallow, so removing entries
				// leaves the entity's list intact while the Ration objects stay shared.
				if (networkList == null) {
					networkList = (ArrayList<Ration>) networks.clone();
				}
				// One controller is created and reused for every fallback network in the queue.
				if (networkController == null) {
					networkController = new S2sAdapterCore(this, (LibLayout) configInterface);
				}
				if (networkList != null) {
					// Example: with networks [A, B], the first call requests A, the second B, and
					// the third falls back to showApiAd.
					if (networkList.size() <= 0) {
						showApiAd();
						return;
					}
					networkController.buildAndRequestAdapter(networkList.remove(0));
				}
				return;
			}
			showApiAd();
		}else {
			handleAdResult(false, null, false);
		}
	}
}
