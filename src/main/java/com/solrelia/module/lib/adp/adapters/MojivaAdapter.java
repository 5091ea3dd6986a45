/*
 * Banner adapter that serves only ad type 2, with the same handle and notify flow as the other API
 * adapters, scheduling MojivaRequestTask. showAdView prepends a script that runs on window.onload,
 * picks the largest image and passes its size to MyJavaScriptInterface. An image of at least 200
 * by 40 replaces the 320 by 50 banner size, so the size later given to requestAdSuccess can follow
 * the served image.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class MojivaAdapter extends LibAdapter{

	/**
	 * Fourteen placeholders; the format arguments must follow this order.
	 */
	String  requestUrl = "http://ads.mojiva.com/ad?zone=%s&ip=%s&ua=%s&udid=%s&macaddress=%s&odin1=%s&androidid=%s&key=%s&type=%s&adstype=%s&size_x=%s&size_y=%s&size_required=%s&timeout=%s";
	
	WebView webView;
	
	Activity activity;
	
	String userAgent;
	
	LibConfigInterface configInterface;
	
	LibConfigCenter		configCenter;
	
	double density;
	
	/**
	 * Start as 320 by 50 in screen pixels and may be overwritten by adsmogoGetImageSize.
	 */
	double bannerWidth,bannerHeight;// 320 x 50
	
	public MojivaAdapter(LibConfigInterface AdsMogoConfigInterface,
			Ration ration) {
		super(AdsMogoConfigInterface, ration);
		
		L.i("AdsMOGO SDK", "start mojiva api");
		
	}

	@Override
	public void handle() {
		
		// When any dependency is missing, handle() returns before the timer starts and without
		// notifying.
		configInterface = adsMogoConfigInterfaceReference.get();
		
		if(configInterface == null) return;
		
		WeakReference activityReference = configInterface.getActivityReference();
		
		if(activityReference == null) return;
		
		activity = (Activity) activityReference.get();
		
		if (null == activity) return;

		SchedulerService scheduler = configInterface.getScheduler();
		
		if(scheduler == null) return;
		
		configCenter = configInterface.getLibConfigCenter();
		
		if(configCenter == null) return;
		
		int adType = configCenter.getAdType();
		
		if(adType != 2) {
			
			L.e("AdsMOGO SDK", "nonsupport type");
			
			notifyResult(false, null);
			
			return;
		}
		
		// The timer allows 8000 ms beyond TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME + 8000);// 严格控制 adapter能容忍的最大时间
		
		WebView x = new WebView(activity);
		
		WebSettings mSettings = x.getSettings();
		
		// The user agent is URL-encoded so it can fill the ua query parameter.
		userAgent = encodeUrl(mSettings.getUserAgentString());
		x.destroy();
		
		density = LibScreenCalc.getDensity(activity);
		
		bannerHeight = LibScreenCalc.convertToScreenPixels(50,density);
		
		bannerWidth = LibScreenCalc.convertToScreenPixels(320,density);
		
		boolean ok = scheduler.scheduleNow(new MojivaRequestTask(this),0, TimeUnit.SECONDS);
		
		if(ok) {
			
			notifyResult(false, null);
			
			return;
		}
	}

	/**
	 * Counts a click against this ration while the core is still referenced.
	 */
	final void reportClick() {
		
		LibCore AdsMogoCore = adsMogoCoreReference.get();
		
		if (null != AdsMogoCore) {
			
			AdsMogoCore.countClick(getRation());
		}
}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void onPageComplete() {
		
		reportClick();
	}

	@Override
	public void finish() {
		
	}
	private static String encodeUrl(String value) {
		String result;
		try {
			result = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
		return result;
	}

	@Override
	public void requestTimeOut() {
		
		L.e("AdsMOGO SDK", "mojiva time out");
		
		notifyResult(false, webView);
		
		return;
	
	}
	
	/**
	 * Stops the timer first; the listener is cleared after one report, so a later timeout or
	 * repeat call does nothing.
	 */
	final void notifyResult(boolean result,ViewGroup adView) {
		
		shoutdownTimer();
		if (null == activity) {

			return;
		}
		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			// 这里通知了核心显示
			if(!result) {
				adsMogoCoreListener.requestAdFail(adView);
			}
			else {
				adsMogoCoreListener.requestAdSuccess(adView,91,(int)bannerWidth,(int)bannerHeight);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void clearCache() {
		
		// Only drops the reference; the WebView is not destroyed here.
		if(webView != null) {
			
			webView = null;
		}
	}

	// 用返回的 html 创建广告 WebView，并通过 JS 接口取得图片尺寸
	final void showAdView(String html) {
		
		if (activity != null) {
			
			webView = new WebView(activity);
			
			webView.getSettings().setJavaScriptEnabled(true);
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			// Registered as javaScriptInterface, the name the prepended script calls.
			webView.addJavascriptInterface(new MyJavaScriptInterface(), "javaScriptInterface");
			
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.setVerticalScrollBarEnabled(false);
			
			// The script keeps an image whenever its width or its height beats the current
			// maximum, then takes both sizes from it. For images of 300x50 then 100x60, the second
			// wins on height, giving 100x60.
			webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><script type='text/javascript'>function getImageSize(){var image_array = document.getElementsByTagName('img');var image_size;var width=0;var height=0;for(i=0;i<image_array.length;i++){if(image_array[i].width>width || image_array[i].height>height){width = image_array[i].width;height = image_array[i].height;}}window.javaScriptInterface.adsmogoGetImageSize(width,height);}window.onload = getImageSize;</script>"
							+ html, "text/html", "UTF-8", null);
			
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			
			webView.setWebViewClient(new MojivaWebViewClient(this, (byte) 0));
		}
	}

	public final class MyJavaScriptInterface {

		@JavascriptInterface
		public final void adsmogoGetImageSize(int width, int height) {
			
			// Smaller sizes keep the default; the 100x60 from the script example fails the width
			// test, while 300x50 would be converted and used.
			if(width >= 200 && height >= 40) {
					
				bannerHeight = LibScreenCalc.convertToScreenPixels(height,density);// 转换成设备上的实际大小
				
				bannerWidth = LibScreenCalc.convertToScreenPixels(width,density);
			}
		}
	}
}
