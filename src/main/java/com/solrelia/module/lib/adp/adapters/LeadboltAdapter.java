/*
 * Fetches a banner from the ad feed in leadboltUrlFormat and reports the outcome to the core
 * listener. handle() checks the config chain, accepts only ad type 2, starts a timeout, reads the
 * device WebView's user agent into userAgent, computes a 320x50 pixel size and schedules a
 * LeadboltFetchTask. createWebView wraps returned HTML and loads it into webView. notifyResult and
 * requestTimeOut share adsMogoCoreListener, which is cleared after the first report. handle() must
 * run first because it sets activity and the sizes notifyResult uses.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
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

/**
 * leadbolt api
 */
public class LeadboltAdapter extends LibAdapter {

	private double heightPx;
	private double widthPx;
	private double density;
	Activity activity;
	LibConfigInterface configInterface;
	private LibConfigCenter configCenter;

	WebView webView;
	String userAgent;

	/**
	 * Eighteen %s slots, filled strictly by position, so the argument list must match this exact
	 * order and count.
	 */
	String leadboltUrlFormat = "http://api.leadbolt.net/api/ad_feed?section_id=%s&secret_key=%s&client_ip=%s&user_agent=%s&width=%s&height=%s&format=%s&scr_w=%s&scr_h=%s&ad_type=%s&pf=%s&mac=%s&mac=%s&dev_mod=%s&dev_con=%s&dev_mnf=%s&dev_mod=%s&ph_imei=%s";


	public LeadboltAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
		L.i("Example SDK", "start Leadbolt api");
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (null == configInterface)
			return;
		WeakReference<Activity> actReference = configInterface
				.getActivityReference();
		if (null == actReference)
			return;
		activity = actReference.get();
		if (null == activity)
			return;
		SchedulerService service = configInterface.getScheduler();
		if (null == service)
			return;
		configCenter = configInterface.getLibConfigCenter();
		if (null == configCenter)
			return;
		// Any ad type other than 2 fails right away, before the timer starts.
		if (configCenter.getAdType() != 2) {
			L.e("Example SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		
		startTimer(TIMEOUT_TIME + 8000);
		// A throwaway WebView is made only to read the default user agent string. That string is
		// URL-encoded into userAgent, and the view is destroyed at once.
		WebView userAgentWebView = new WebView(activity);
		WebSettings userAgentSettings = userAgentWebView.getSettings();
		userAgent = urlEncode(userAgentSettings.getUserAgentString());
		userAgentWebView.destroy();
		density = LibScreenCalc.getDensity(activity);
		// Fixed 320x50 banner size, converted with the device density. notifyResult truncates it
		// to int when reporting success.
		heightPx = LibScreenCalc.convertToScreenPixels(50, density);
		widthPx = LibScreenCalc.convertToScreenPixels(320, density);

		// A true return from scheduleNow is treated as a failure and reported immediately.
		boolean notice = service.scheduleNow(new LeadboltFetchTask(this), 0, TimeUnit.SECONDS);
		if (notice)
			notifyResult(false, null);
	}

	final void reportClick() {
		LibCore adsMogoCore=adsMogoCoreReference.get();
			
		if (adsMogoCore != null)
			adsMogoCore.countClick(getRation());
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {

	}

	static String urlEncode(String url) {
		try {
			return URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	@Override
	public void requestTimeOut() {
		L.e("Example SDK", "Leadbolt time out");
		notifyResult(false, webView);
	}

	@Override
	public void clearCache() {
		// Only the reference is dropped here. The view itself is not cleared, unlike the other
		// adapters.
		if (null != webView) {
			webView = null;
		}
	}

	/**
	 * 通知Adcore请求结果
	 * 
	 * @param isSucceed
	 *            请求是否成功
	 * @param iobject
	 *            将展示对象，如果isSucceed为false，则iobject可设置为空
	 */
	final void notifyResult(boolean isSucceed, ViewGroup iobject) {
		shoutdownTimer();
		if (null == activity)
			return;
		if (!activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!isSucceed)
					adsMogoCoreListener.requestAdFail(iobject);
				else {
					// No type check is needed here, because handle() already rejected every type
					// but 2.
					adsMogoCoreListener.requestAdSuccess(iobject,
							89, (int) widthPx,
							(int) heightPx);
				}
				adsMogoCoreListener = null;
			}
		}
	}

	/**
	 * 创建展示广告html的WebView
	 */
	static void createWebView(LeadboltAdapter adapter, String html) {
		if (null != adapter.activity) {
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.setBackgroundColor(2);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			// The prepended meta tag fixes the charset, and the CSS rule zeroes padding and margin
			// on every element, so the ad content starts at the view's edge instead of inside
			// default page margins.
			adapter.webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
							+ html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			adapter.webView.setWebViewClient(new LeadboltWebViewClient(adapter));
		}
	}

}
