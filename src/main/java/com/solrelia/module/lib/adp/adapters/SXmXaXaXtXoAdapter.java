/*
 * Requests and renders a banner ad inside a WebView. handle checks the weak references, the
 * scheduler and the config, accepts only ad type 2, starts a timeout timer, captures the user
 * agent and banner size, and schedules SmaatoAdRequestTask. showBanner wraps the returned markup
 * in a page whose script reports the image load outcome by navigating to custom-scheme URLs, and
 * attaches SmaatoWebViewClient. notifyResult stops the timer and reports success or failure to the
 * core listener at most once.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

public class SXmXaXaXtXoAdapter extends LibAdapter {
	private static WebView probeWebView;
	Activity activity;
	LibConfigInterface configInterface;
	private LibConfigCenter configCenter;
	// fetched user agent
	String encodedUserAgent = "";
	private WebView bannerWebView;
	private double density;
	private double adWidth;
	private double adHeight;
	/**
	 * The four %s slots take, in order, adspace, pub, device and ownid; the dimension is fixed to
	 * xxlarge.
	 */
	static String requestUrlFormat = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=xxlarge&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";

	public SXmXaXaXtXoAdapter(LibConfigInterface configInterface, Ration ration) {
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
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		// 得到Activity
		this.activity = activityReference.get();
		// 判断Activity是否还存着
		if (this.activity == null) {
			return;
		}
		SchedulerService scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		// 取得全局的配置参数
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		
		// expect banner
		int adType = configCenter.getAdType();
		// Only type 2 is handled here; any other type is reported as a failure right away.
		if (adType != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		
		// request timeout
		int timeOut = TIMEOUT_TIME + 8000;
		super.startTimer(timeOut);
		
		// 得到浏览器userAgent
		probeWebView = new WebView(activity);
		encodedUserAgent = activity == null ? "" : urlEncode(probeWebView.getSettings().getUserAgentString());
		probeWebView.destroy();
		probeWebView = null;
		
		// 得到当前物理像素
		density = LibScreenCalc.getDensity(activity);
		// The banner is 320 by 50 converted with the screen density; notifyResult passes these
		// sizes on success.
		adHeight = LibScreenCalc.convertToScreenPixels(50, density);
		adWidth = LibScreenCalc.convertToScreenPixels(320, density);
		
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		// 任务调度
		boolean requestResult = scheduler.scheduleNow(
				new SmaatoAdRequestTask(this, this, getRation()), 0,
				TimeUnit.SECONDS);
		
		// 判断广告请求是否成功
		if (requestResult) {
			notifyResult(false, null);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "Smaato Finished");
		this.adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		if (bannerWebView != null) {
			bannerWebView.clearCache(true);
			bannerWebView = null;
		}
		super.clearCache();
	}

	public final void showBanner(String adContent) {

		if (activity == null) {
			return;
		}
		L.d("AdsMOGO SDK", "Serving Smaato type: banner");

		bannerWebView = new WebView(activity);
		bannerWebView.getSettings().setJavaScriptEnabled(true);
	    bannerWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    bannerWebView.setHorizontalScrollBarEnabled(false);
	    bannerWebView.setVerticalScrollBarEnabled(false);
	    
	    // Markup declaring width="300" is widened to width="320" to match the banner width.
	    String content = adContent.replace("width=\"300\"", "width=\"320\"");
	    // The script navigates with action=fail when the page has no img or when 15000 ms pass;
	    // otherwise each image's onload reports its width, height, the image count and its 1-based
	    // index.
	    String data = new StringBuilder()
		    .append("<style type='text/css'>*{padding:0px;margin:0px;}</style>")
		    .append("<body >")
		    .append(content)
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
	    
	    bannerWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		bannerWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		bannerWebView.setWebViewClient(new SmaatoWebViewClient(this));
	}

	final void reportClick() {
		try {
			LibCore core = adsMogoCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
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
		// Passes bannerWebView, which is still null if the content never arrived.
		notifyResult(false, bannerWebView);
	}
	
	/**
	 * The timer stops first so it cannot fire after a result; clearing the listener afterwards
	 * makes later calls report nothing, and nothing is reported while the activity is finishing.
	 */
	final void notifyResult(boolean isScallBack,ViewGroup viewGroup) {
		
		// 关闭定时器
		super.shoutdownTimer();
		
		if(activity == null){
			return;
		}
		if(!activity.isFinishing()){
			if(adsMogoCoreListener != null){
				if(!isScallBack){
					adsMogoCoreListener.requestAdFail(viewGroup);
				}else{
					adsMogoCoreListener.requestAdSuccess(viewGroup, 35, (int)adWidth, (int)adHeight);
				}
				adsMogoCoreListener = null;
			}
		}
	}
}
