/*
 * Banner adapter that serves only ad type 2. handle() resolves the activity, scheduler and config
 * center from weak references, then starts a timeout timer. It next records the URL-encoded
 * default user agent and the 320 by 50 banner size in screen pixels, and then schedules
 * MobFoxRequestTask2. parseXml and showAdView turn a server reply into a displayed WebView.
 * notifyResult stops the timer and tells the core listener at most once. Clicks are counted
 * through onPageComplete, not click().
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.MXoXbXFXoXx;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobFoxBannerApiAdapter extends LibAdapter {

	/**
	 * Ten placeholders, two of them adjacent after v=; the format arguments must follow this
	 * order.
	 */
	String requestUrl = "http://my.mobfox.com/request.php?rt=api&s=%s&u=%s&i=%s&m=%s&c_mraid=%s&o=%s&v=%s%s&adspace.width=%s&adspace.height=%s";

	MXoXbXFXoXx response;
	
	String userAgent;
	
	WebView webView;
	
	Activity activity;
	
	LibConfigInterface configInterface;
	
	LibConfigCenter		configCenter;
	
	/**
	 * Set in handle() from 320 by 50 via the device density, and passed to the core on success.
	 */
	private double bannerWidth,bannerHeight;// 320 x 50
	
	private double density;
	
	public MobFoxBannerApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.i("AdsMOGO SDK", "start Mobfox api");
	}

	@Override
	public void handle() {
		
		// When any dependency is missing, handle() returns before the timer starts and without
		// notifying, so the core hears nothing from this adapter in that case.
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
		
		// Non-banner types fail at once, before any timer is started.
		if(adType != 2) {
			
			L.e("AdsMOGO SDK", "nonsupport type");
			
			notifyResult(false, null);
			
			return;
		}
		
		// The timer allows 8000 ms beyond TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME + 8000);// 严格控制 adapter能容忍的最大时间
		
		// A throwaway WebView is used only to read the default user agent and is destroyed
		// straight after.
		WebView x = new WebView(activity);
		
		WebSettings mSettings = x.getSettings();
		
		userAgent = encodeUrl(mSettings.getUserAgentString());
		x.destroy();
		
		density = LibScreenCalc.getDensity(activity);
		
		bannerHeight = LibScreenCalc.convertToScreenPixels(50,density);
		
		bannerWidth = LibScreenCalc.convertToScreenPixels(320,density);
		
		// Runs the request task with zero delay.
		boolean ok = scheduler.scheduleNow(new MobFoxRequestTask2(this),0, TimeUnit.SECONDS);
		
		if(ok) {
			
			notifyResult(false, null);
			
			return;
		}
	}
		
	/**
	 * Pull-parses the XML reply. A request element creates the response and takes its first
	 * attribute as the type. htmlString, clicktype and clickurl fill it only after request has
	 * been seen. An error element, a parse exception, or a document without request gives null.
	 */
	public static MXoXbXFXoXx parseXml(String htmlStr) {
		
		MXoXbXFXoXx response = null;
		
		try {
			
			L.v("AdsMOGO SDK", "MobFox parsesXml:" + htmlStr);
			
			XmlPullParserFactory mXmlPullParserFactory = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParser = mXmlPullParserFactory.newPullParser();

			xmlPullParser.setInput(new ByteArrayInputStream(htmlStr.getBytes()),"UTF-8");
			
			L.i("AdsMOGO SDK", "PullParseXML start");
			
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = xmlPullParser.getName();

				switch (eventType) {
								
				case XmlPullParser.START_TAG:
					
					if ("error".equals(nodeName)) {
						
						L.e("AdsMOGO SDK","mobfox err:" + xmlPullParser.nextText());
						return null;
					} 
					else if ("request".equals(nodeName)) {
						response = new MXoXbXFXoXx();
						// Takes the first attribute by position, whatever its name.
						response.setType(xmlPullParser.getAttributeValue(0));
					}
					else if("htmlString".equals(nodeName) && response != null) {
						response.setHtmlString(xmlPullParser.nextText());
					}
					else if("clicktype".equals(nodeName) && response != null) {
						response.setClicktype(xmlPullParser.nextText());
					}
					else if("clickurl".equals(nodeName) && response != null) {
						response.setClickurl(xmlPullParser.nextText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					break;
				}
				
				// nextText in the branches above has already moved past the element's text, so
				// this advances from its end tag.
				eventType = xmlPullParser.next();
			}
			
			L.i("AdsMOGO SDK", "PullParseXML end");
		} 
		catch (Exception e) {
			L.e("AdsMOGO SDK","mobfox pullparsexml err:" + e);
			response = null;
		}
		
		return response;
	}
	
	/**
	 * Stops the timer first, so a timeout cannot fire after a result. The listener is cleared
	 * after the first report, so later calls do nothing. If the activity is null or finishing,
	 * nothing is reported, but the timer is still stopped.
	 */
	final void notifyResult(boolean result,ViewGroup adView) {
		
		shoutdownTimer();
		
		if (null == activity) return;

		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			
			// 这里通知了核心显示
			if(!result) {
				adsMogoCoreListener.requestAdFail(adView);
			}
			else {
				adsMogoCoreListener.requestAdSuccess(adView,90,(int)bannerWidth,(int)bannerHeight);
			}
			adsMogoCoreListener = null;
		}
	}
	
	/**
	 * Counts a click against this ration, but only while the core is still referenced.
	 */
	final void reportClick() {
		
			LibCore AdsMogoCore = adsMogoCoreReference.get();
			
			if (null != AdsMogoCore) {
				
				AdsMogoCore.countClick(getRation());
			}
	}

	/**
	 * Returns no ration; clicks are counted from onPageComplete instead.
	 */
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
	
	/**
	 * UTF-8 form encoding, e.g. "a b/c" becomes "a+b%2Fc". If the charset is rejected, the raw
	 * value is returned.
	 */
	private static String encodeUrl(String value) {
		String result;
		try {
			result = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
		return result;
	}

	/**
	 * webView is null here if no page has been built yet.
	 */
	@Override
	public void requestTimeOut() {
		
		L.e("AdsMOGO SDK", "mobfox time out");
		
		notifyResult(false, webView);
		
		return;
	}

	/**
	 * Only drops the reference; the WebView is not destroyed here.
	 */
	@Override
	public void clearCache() {
		
		if(webView != null) {
			
			webView = null;
		}
	}

	// 用返回的 html 创建广告 WebView
	final void showAdView(String html) {
		
		// Without an activity no view is built, and this method reports nothing.
		if (activity != null) {
			
			L.d("AdsMOGO SDK", "Serving LmMob type: banner");
			
			webView = new WebView(activity);
			
			webView.setBackgroundColor(2);
			
			webView.getSettings().setJavaScriptEnabled(true);
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.setVerticalScrollBarEnabled(false);
			
			// A null base URL, so relative links in the reply have no origin to resolve against.
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			
			webView.setWebViewClient(new MobFoxWebViewClient(this, (byte) 0));
		}
	}
}
