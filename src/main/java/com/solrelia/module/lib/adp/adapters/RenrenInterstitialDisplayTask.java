/*
 * Builds the interstitial adapter's WebView on the running thread, with JavaScript on, scroll bars
 * hidden and the adapter's interstitial web view client attached, and then reports a successful
 * request.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.util.L;

final class RenrenInterstitialDisplayTask implements Runnable {
	
	private RenrenInterstitialApiAdapter adapter;
	public RenrenInterstitialDisplayTask(RenrenInterstitialApiAdapter adapter, String html) {
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		// Without an activity no WebView can be created, so the task returns without reporting any
		// result.
		if (adapter.activity == null) {
			return;
		}
		
		L.i("AdsMOGO SDK", "Renren API display Ad");
		adapter.webView = new WebView(adapter.activity);
		adapter.webView.setBackgroundColor(2);
		WebSettings settings = adapter.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		adapter.webView.setHorizontalScrollBarEnabled(false);
		adapter.webView.setVerticalScrollBarEnabled(false);
		adapter.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		adapter.webView.setWebViewClient(new RenrenInterstitialWebViewClient(adapter));
		
		// Success is reported as soon as the view is configured.
		adapter.sendInterstitialRequestResult(true);
	}	
}
