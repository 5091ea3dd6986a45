/*
 * Builds and loads the interstitial WebView for an AppcoachSInterstitalAdapter. run() stores a new
 * JavaScript-enabled, transparent WebView with an AppcoachWebViewClient on the adapter, checks the
 * ad data, and loads a small HTML page whose only content is a linked image filling the view.
 * Invalid data reports a failed request instead; a successful load is reported by the client's
 * onPageFinished.
 */
package com.solrelia.module.lib.adp.adapters;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solrelia.module.lib.model.obj.Appcoach;
import com.solrelia.module.lib.util.L;

import java.lang.reflect.Method;

final class AppcoachDisplayRunnable implements Runnable {

	private AppcoachSInterstitalAdapter adapter;
	private Appcoach appcoach;
	
	public AppcoachDisplayRunnable(AppcoachSInterstitalAdapter adapter, Appcoach appcoach){
		this.adapter = adapter;
		this.appcoach = appcoach;
	}
	
	@Override
	public final void run() {
		// Android requires a WebView to be created and used on the UI thread, so run() has to
		// execute there.
		adapter.webView = new WebView(adapter.activity);
		adapter.webView.setWebViewClient(new AppcoachWebViewClient(adapter));
		adapter.webView.getSettings().setJavaScriptEnabled(true);
		adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType is looked up by reflection, with the constant read from View. Any
			// failure is ignored and the default layer type stays.
			try {
				Method mt = adapter.webView.getClass().getMethod("setLayerType",
						int.class, Paint.class);
				mt.invoke(adapter.webView,
						View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class),
						null);
			} catch (Exception e) {
			}
			adapter.webView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			adapter.webView.setBackgroundColor(Color.TRANSPARENT);
		}
		// The WebView is already stored on the adapter when this check fails, so it stays there
		// even after a failed request.
		if (null == appcoach || TextUtils.isEmpty(appcoach.getImgeUrl())
				|| TextUtils.isEmpty(appcoach.getClickUrl())) {
			L.e("AdsMOGO SDK", "DisplayAdRunnable appcoach is null");
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		// Both URLs are HTML-encoded so quotes or ampersands stay inside the href and src
		// attributes. A tap on the image goes through the client's shouldOverrideUrlLoading.
		String content = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
				+ "<style type='text/css'>*{padding:0px;margin:0px;}"
				+ " a:link{text-decoration:none;}</style>" + "<a href=\""
				+ TextUtils.htmlEncode(appcoach.getClickUrl()) + "\" target=\"_top\" "
				+ "style=\"text-decoration:none;\">"
				+ "<img border=\"0\" src=\"" + TextUtils.htmlEncode(appcoach.getImgeUrl())
				+ "\" width=\"100%\" height=\"100%\" /></a>";
		adapter.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
				null);
	}

}
