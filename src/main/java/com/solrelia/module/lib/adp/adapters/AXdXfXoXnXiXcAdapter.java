package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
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

public class AXdXfXoXnXiXcAdapter extends LibAdapter {
	LibConfigInterface configInterface;
	private LibConfigCenter configCenter;
	Activity activity;
	private int width;
	private int height;
	private double density;
	private WebView webView;
	String userAgent = "";
	private WebView userAgentView;

	public AXdXfXoXnXiXcAdapter(LibConfigInterface configInterface,
                                Ration ration) {
		super(configInterface, ration);
		L.v("AdLib SDK", "AdfonicAdapter API start");
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		WeakReference<Activity> reference = null;
		if (configInterface == null) {
			return;
		}
		reference = configInterface.getActivityReference();
		if (reference == null) {
			return;
		}
		activity = reference.get();
		if (activity == null) {
			return;
		}
		SchedulerService service = null;
		if ((service = configInterface.getScheduler()) == null) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 2) {
			L.e("AdLib SDK", "nonsupport type");
			notifyListener(false, null);
			return;
		}
		this.startTimer(TIMEOUT_TIME + 8000);
		density = LibScreenCalc.getDensity(activity);
		// a throwaway WebView is only created to read the default user agent
		userAgentView = new WebView(activity);
		WebSettings webSettings = userAgentView.getSettings();
		userAgent = AXdXfXoXnXiXcAdapter.encodeUrl(webSettings.getUserAgentString());
		userAgentView = null;
		height = LibScreenCalc.convertToScreenPixels(50, density);
		width = LibScreenCalc.convertToScreenPixels(320, density);
		boolean succ = service.scheduleNow(new AdfonicRequestTask(this), 0, TimeUnit.SECONDS);
		if (succ) {
			this.notifyListener(false, null);
		}
	}


	public final void loadHtml(String htmlText) {
		if (TextUtils.isEmpty(htmlText)) {
			return;
		}
		if (activity == null) {
			return;
		}
		String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
				+ htmlText;
		webView = new WebView(activity);
		webView.setBackgroundColor(Color.alpha(0));
		webView.setWebViewClient(new AdfonicWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	final void reportClick() {
		LibCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}


	@Override
	public void finish() {

	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public void onPageComplete() {
		this.reportClick();
	}


	@Override
	public void requestTimeOut() {
		L.e("AdLib SDK", "adfonic time out");
		this.notifyListener(false, webView);
	}

	private static String encodeUrl(String url) {
		try {
			return URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	final void notifyListener(boolean isSucceed, ViewGroup viewGroup) {
		this.shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!isSucceed) {
			adsMogoCoreListener.requestAdFail(viewGroup);
		} else {
			adsMogoCoreListener.requestAdSuccess(viewGroup, 70, this.width, this.height);
		}
		adsMogoCoreListener = null;
	}


}
