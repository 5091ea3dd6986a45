/*
 * Runs on the adapter's handler after a successful request. It creates a hidden WebView with
 * JavaScript on, loads the ad HTML into it, and adds it to the ad container, centered and sized to
 * the adapter's banner width and height. RenrenWebViewClient, attached here, reports the result
 * when the page finishes.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.util.L;

final class RenrenWebViewDisplayTask implements Runnable {
	
	private RenrenApiAdapter adapter;

	private String html;

	public RenrenWebViewDisplayTask(RenrenApiAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		if (this.adapter.activity == null) {
			return;
		}
		L.i("AdsMOGO SDK", "AdSame API display Ad");

		this.adapter.webView = new WebView(this.adapter.activity);
		// The view starts invisible and is added to the layout in that state.
		this.adapter.webView.setVisibility(View.INVISIBLE);
		WebSettings settings = this.adapter.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		this.adapter.webView.setHorizontalScrollBarEnabled(false);
		this.adapter.webView.setVerticalScrollBarEnabled(false);
		// The client is attached before loading, so the page-finished callback that reports
		// success fires for this load.
		this.adapter.webView.setWebViewClient(new RenrenWebViewClient(adapter, (byte) 0));
		this.adapter.webView.loadDataWithBaseURL("about:blank",
				html, "text/html", "UTF-8", null);
		// Banner width and height are cast to int for the layout params.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) this.adapter.bannerWidth, (int) this.adapter.bannerHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.adapter.configInterface.addMogoView(this.adapter.webView, params);
	}
}
