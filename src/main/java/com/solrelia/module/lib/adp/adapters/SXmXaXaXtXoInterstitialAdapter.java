/*
 * Requests an interstitial ad, loads it into a WebView and shows it in a full-screen dialog.
 * handle accepts only ad type 128, creates the dialog, starts a timeout timer, reads the user
 * agent and density, and starts SmaatoInterstitialRequestTask on a new thread. loadAdContent
 * builds the page and attaches SmaatoInterstitialWebViewClient; onAdLoaded marks the ad ready and
 * reports success. showInterstitialAd later places the WebView in the dialog, and
 * closeInterstitialAD dismisses it.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class SXmXaXaXtXoInterstitialAdapter extends LibAdapter {
	private static WebView probeWebView;
	Activity activity;
	LibConfigInterface configInterface;
	private LibConfigCenter configCenter;
	// fetched user agent
	String encodedUserAgent = "";
	private WebView interstitialWebView;
	
	double density;
	double adWidth,adHeight;
	/**
	 * Set only by onAdLoaded.
	 */
	boolean adReady = false;
	
	/**
	 * Five %s slots: adspace, pub, device, dimension and ownid, in that order.
	 */
	static String requestUrlFormat = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=%s&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";
	private ShowFullScreenDialog fullScreenDialog;

	public SXmXaXaXtXoInterstitialAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		// 知道当前广告的参数配置信息
		configInterface = adsMogoConfigInterfaceReference.get();
		// 判断LibConfigInterface是否还有引用
		if (configInterface == null) {
			return;
		}
		// 判断Activity是否还有引用
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		// 得到Activity
		this.activity = activityReference.get();
		// 判断Activity是否还存着
		if (this.activity == null) {
			return;
		}
		// 取得全局的配置参数
		this.configCenter = configInterface.getLibConfigCenter();
		if (this.configCenter == null) {
			return;
		}
		
		// 当不是全屏 通知失败
		int adType = this.configCenter.getAdType();
		// Only type 128 is handled; any other type is reported through the interstitial failure
		// result.
		if (adType != 128) {
			L.e("AdsMOGO SDK", "nonsupport type");
			super.sendInterstitialRequestResult(false);
			return;
		}
		
		// Created before the request so the dialog exists once showInterstitialAd runs.
		fullScreenDialog = new ShowFullScreenDialog(activity);
		fullScreenDialog.setLibAdapter(this);
		
		// The timer gets 15000 ms beyond the base TIMEOUT_TIME, matching the page script's own
		// 15000 ms image timeout.
		int times = 15000;
		int timeOut = TIMEOUT_TIME + times;
		super.startTimer(timeOut);
		
		// 得到浏览器userAgent
		probeWebView = new WebView(activity);
		encodedUserAgent = activity == null ? "" : urlEncode(probeWebView.getSettings().getUserAgentString());
		probeWebView = null;
		// 得到当前物理像素
		density = LibScreenCalc.getDensity(activity);
		try {
			Thread thread = null;
			// The request runs on a new thread; an exception while creating or starting it is
			// reported as a failed request.
			thread = new Thread(new SmaatoInterstitialRequestTask(this, this, getRation()));
			thread.start();
		} catch (Exception e) {
			super.sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}


	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "Smaato Finished");
		adsMogoCoreListener = null;
	}
	
	public final void loadAdContent(String adContent) {

		// 当前第二步获得广告 并没有展示出来
		if (activity == null) {
			return;
		}
		
		L.d("AdsMOGO SDK", "Serving Smaato type: Interstitial");

		interstitialWebView = new WebView(activity);
		interstitialWebView.getSettings().setJavaScriptEnabled(true);
		interstitialWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		interstitialWebView.setHorizontalScrollBarEnabled(false);
		interstitialWebView.setVerticalScrollBarEnabled(false);
		
		// Same page script as the banner: action=fail for no images or a 15000 ms timeout,
		// action=onload with size, count and 1-based index per image.
		String data = new StringBuilder()
	    .append("<style type='text/css'>*{padding:0px;margin:0px;}</style>")
	    .append("<body >")
	    .append(adContent)
	    .append("<script language='javascript' type='text/javascript'>var timer;")
	    .append("function loadAdTimeOut(){")
	    .append("window.location.href='adsmogo://adsmogo.maato.com/?action=fail'")
	    .append("}")
	    .append("function clearAdTimeout(){clearTimeout(timer);}")
	    .append("var imgs = document.getElementsByTagName('img');")
	    .append("if(imgs.length<1){")
	    .append("window.location.href='adsmogo://adsmogo.maato.com/?action=fail'")
	    .append("}else{timer = setTimeout('loadAdTimeOut()',15000);")
	    .append("for(i = 0;i < imgs.length; i++){")
	    .append("imgs[i].imgIndex = i+1;")
	    .append("imgs[i].onload=function(){with(new Image){src = this.src;")
	    .append("window.location.href='adsmogo://adsmogo.maato.com/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;")
	    .append("}}}}</script></body>")
	    .toString();
		interstitialWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		interstitialWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		interstitialWebView.setWebViewClient(new SmaatoInterstitialWebViewClient(this));
	}

	/**
	 * Sets adReady before reporting success.
	 */
	public final void onAdLoaded(){
		adReady = true;
		super.sendInterstitialRequestResult(true);
	}
	
	@Override
	public void onPageComplete(){
		super.sendInterstitialClickCount();
	}
	
	private static String urlEncode(String input) {
		try {
			input = URLEncoder.encode(input, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return input;
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "smaato API time out");
		super.sendInterstitialRequestResult(false);
	}

	@Override
	public void closeInterstitialAD() {
		super .closeInterstitialAD();
		L.d("AdsMOGO SDK", "smaato api closeInterstitialAD");
	
		// The dialog exists only if handle got past the type check.
		if(fullScreenDialog != null){
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (fullScreenDialog != null && interstitialWebView != null) {
			// Showing needs both the dialog and the loaded WebView; otherwise a failed result is
			// sent instead.
			fullScreenDialog.showFullAdDialog(interstitialWebView, true, (int)adWidth,(int) adHeight);
			super.sendInterstitialShowSucceed();
		} else {
			super.sendInterstitialRequestResult(false);
		}
	}
}
