package com.solrelia.module.lib.mriad.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.util.L;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Sends the page its initial state once loaded; a load error fails the ad.
 */
final class LibRMWebViewClient extends WebViewClient {

	private LibRMWebView webView;

	LibRMWebViewClient(LibRMWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.onPageLoaded();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		L.e(ADMOGO, "LibRMWebView load err:" + description);
		webView.onRmAndAdRead(true);
	}
}
