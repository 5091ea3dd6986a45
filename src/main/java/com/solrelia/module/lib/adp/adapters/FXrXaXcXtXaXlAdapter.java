package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.FXtXaXd;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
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

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Banner by HTTP API (type 50). The answer is XML: one <adcontents> record whose child elements
 * carry the FXtXaXd fields.
 */
public class FXrXaXcXtXaXlAdapter extends LibAdapter {
	// the network's address is not known; placeholder host
	static String adRequestUrl = "http://api.fxrxaxcxtxaxl.example/ad?key=%s&imei=%s&ip=%s&ua=%s&w=%s&h=%s&os=android&osv=%s&model=%s&test=%s";

	Activity activity;
	LibConfigInterface configInterface;
	LibConfigCenter configCenter;
	FXtXaXd adInfo;
	String userAgent = "";
	private WebView webView;
	private double density;
	private int adWidth;
	private int adHeight;

	public FXrXaXcXtXaXlAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> reference = configInterface.getActivityReference();
		if (reference == null) {
			return;
		}
		activity = reference.get();
		if (activity == null) {
			return;
		}
		SchedulerService service = configInterface.getScheduler();
		if (service == null) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 2) {
			L.e(ADMOGO, "nonsupport type");
			notifyResult(this, false, null);
			return;
		}
		startTimer(TIMEOUT_TIME + 8000);
		density = LibScreenCalc.getDensity(activity);
		adHeight = LibScreenCalc.convertToScreenPixels(50, density);
		adWidth = LibScreenCalc.convertToScreenPixels(320, density);
		userAgent = urlEncode(new WebView(activity).getSettings().getUserAgentString());
		if (service.scheduleNow(new AdapterKeyTask(this, getRation()), 0, TimeUnit.SECONDS)) {
			notifyResult(this, false, null);
		}
	}

	/**
	 * Requests the ad for the ration key, parses it and posts the page to the UI handler.
	 */
	static void loadAdForKey(FXrXaXcXtXaXlAdapter adapter, String key) {
		if (adapter.activity == null) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			L.e(ADMOGO, "FXrXaXcXtXaXl key is null");
			notifyResult(adapter, false, null);
			return;
		}
		String url = String.format(adRequestUrl, urlEncode(key), GetUserInfo.getImei(adapter.activity),
				GetUserInfo.getIpAddress(), adapter.userAgent, 320, 50, urlEncode(Build.VERSION.RELEASE),
				urlEncode(Build.MODEL), adapter.getRation().testmodel ? "1" : "0");
		L.i(ADMOGO, "FXrXaXcXtXaXl request url:" + url);
		String xml = new LibNetWorkHelper(TIMEOUT_TIME).getContentByGetType(url);
		adapter.adInfo = parseXml(xml);
		if (adapter.adInfo == null) {
			L.e(ADMOGO, "FXrXaXcXtXaXl no ad");
			notifyResult(adapter, false, null);
			return;
		}
		String html = buildHtml(adapter.adInfo);
		if (html == null) {
			L.e(ADMOGO, "FXrXaXcXtXaXl nonsupport adviewtype:" + adapter.adInfo.getAdviewtype());
			notifyResult(adapter, false, null);
			return;
		}
		Handler handler = adapter.configInterface.getHandler();
		if (handler == null) {
			notifyResult(adapter, false, null);
			return;
		}
		handler.post(new AdapterStringTask(adapter, html));
	}

	static FXtXaXd parseXml(String xml) {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		FXtXaXd ad = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("adcontents".equals(name)) {
						ad = new FXtXaXd();
					} else if (ad != null) {
						if ("version".equals(name)) {
							ad.setVersion(parser.nextText());
						} else if ("adcontent".equals(name)) {
							ad.setAdcontent(parser.nextText());
						} else if ("addesc".equals(name)) {
							ad.setAddesc(parser.nextText());
						} else if ("adtitle".equals(name)) {
							ad.setAdtitle(parser.nextText());
						} else if ("adviewtype".equals(name)) {
							ad.setAdviewtype(Integer.parseInt(parser.nextText().trim()));
						} else if ("adviewurl1".equals(name)) {
							ad.setAdviewurl1(parser.nextText());
						} else if ("adviewurl2".equals(name)) {
							ad.setAdviewurl2(parser.nextText());
						} else if ("adviewparam1".equals(name)) {
							ad.setAdviewparam1(parser.nextText());
						} else if ("adviewparam2".equals(name)) {
							ad.setAdviewparam2(parser.nextText());
						} else if ("adclicktype".equals(name)) {
							ad.setAdclicktype(parser.nextText());
						} else if ("adclickurl1".equals(name)) {
							ad.setAdclickurl1(parser.nextText());
						} else if ("adclickurl2".equals(name)) {
							ad.setAdclickurl2(parser.nextText());
						} else if ("adclickurl3".equals(name)) {
							ad.setAdclickurl3(parser.nextText());
						} else if ("adclickslogan".equals(name)) {
							ad.setAdclickslogan(parser.nextText());
						} else if ("beacon".equals(name)) {
							ad.setBeacon(parser.nextText());
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			L.e(ADMOGO, "FXrXaXcXtXaXl parse xml err:" + e);
			return null;
		}
		if (ad != null && TextUtils.isEmpty(ad.getAdclicktype())) {
			ad.setAdclicktype("0");
		}
		return ad;
	}

	/**
	 * adviewtype 1 image, 2 text, 3 icon and text, 4 the HTML of adcontent; others give null.
	 */
	static String buildHtml(FXtXaXd ad) {
		String head = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
		String link = ad.getAdclickurl1();
		if (TextUtils.isEmpty(link)) {
			link = !TextUtils.isEmpty(ad.getAdclickurl2()) ? ad.getAdclickurl2() : ad.getAdclickurl3();
		}
		switch (ad.getAdviewtype()) {
		case 1:
			return head + String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>",
					htmlEncode(link), htmlEncode(ad.getAdviewurl1()));
		case 2:
			return head + String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
					htmlEncode(link), htmlEncode(ad.getAdtitle()));
		case 3:
			return head + String.format("<a href='%s'><div style='width:320px;height:50px;'><img style='width:45px;height:45px;float:left;padding:2px' src='%s'></img><p style='line-height:25px;color:#000;'>%s</p><p style='line-height:25px;color:#666;'>%s</p></div></a>",
					htmlEncode(link), htmlEncode(ad.getAdviewurl1()), htmlEncode(ad.getAdtitle()), htmlEncode(ad.getAddesc()));
		case 4:
			return TextUtils.isEmpty(ad.getAdcontent()) ? null : head + ad.getAdcontent();
		default:
			return null;
		}
	}

	final void loadHtmlContent(String html) {
		if (activity == null || TextUtils.isEmpty(html)) {
			return;
		}
		webView = new WebView(activity);
		webView.setBackgroundColor(Color.alpha(0));
		webView.setWebViewClient(new ClickWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * GETs a count URL on its own thread.
	 */
	static void pingUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				L.i(ADMOGO, "FXrXaXcXtXaXl ping " + url + ":"
						+ new LibNetWorkHelper().getStatusCodeByGetType(url));
			}
		}).start();
	}

	static void notifyResult(FXrXaXcXtXaXlAdapter adapter, boolean isSucceed, ViewGroup view) {
		adapter.shoutdownTimer();
		if (adapter.activity == null || adapter.activity.isFinishing()) {
			return;
		}
		if (adapter.adsMogoCoreListener == null) {
			return;
		}
		if (!isSucceed) {
			adapter.adsMogoCoreListener.requestAdFail(view);
		} else {
			adapter.adsMogoCoreListener.requestAdSuccess(view, 50, adapter.adWidth, adapter.adHeight);
		}
		adapter.adsMogoCoreListener = null;
	}

	final void reportClick() {
		LibCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e(ADMOGO, "FXrXaXcXtXaXl time out");
		notifyResult(this, false, webView);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView = null;
		}
		adInfo = null;
	}

	private static String htmlEncode(String s) {
		return s == null ? "" : TextUtils.htmlEncode(s);
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}
}
