/*
 * Tracks loading of an interstitial's web page and routes its link taps. URLs under a prefix built
 * from the adapter's hostTemplate carry signals from the page: each load signal raises jsCount
 * until it reaches jsLoadState, which hides the loading layout, and an error signal fails the
 * request. Any other URL goes to notifyAndHandleClick. When jsLoadState is zero or below, page
 * finish alone hides the loading layout.
 */
package com.solrelia.module.lib.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.L;

/**
 * 插屏适配器的 WebViewClient，处理界面和web交互的流程
 */
final class LibItlWebViewClient extends WebViewClient {
	private LibItlAdapter adapter;
	
	LibItlWebViewClient(LibItlAdapter webViewAdapter) {
		this.adapter = webViewAdapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// 判断跳转url是否加载完成
		// 需要web将装载次数报过来
		String host = "admediator";
		// The prefix is hostTemplate formatted with admediator, www, admediator; the signals are
		// that prefix plus "?action=load" or "?action=error", and other prefixed URLs are only
		// logged.
		if (url.startsWith(String.format(adapter.hostTemplate, host, "www", host))) {
			// 判断装载完成
			if (adapter.jsLoadState > 0) {
				if (url.equals(String.format(adapter.hostTemplate, host, "www", host) + "?action=load")) {
					// Example: with jsLoadState 3, the third load signal brings jsCount to 3 and
					// hides the loading layout; each later signal calls hideLoadingLayout again.
					adapter.jsCount++;
					if (adapter.jsCount >= adapter.jsLoadState) {
						adapter.hideLoadingLayout();
						L.d("AdsMOGO SDK", "s2s img succeed");
					}
				} else if (url.equals(String.format(adapter.hostTemplate, host, "www", host) + "?action=error")) {
					L.e("AdsMOGO SDK", "s2s img err");
					adapter.sendInterstitialRequestResult(false);
				} else {
					L.e("AdsMOGO SDK", "nonsupport url:" + url);
				}
			} else {
				// 页面中没有图片
				L.e("AdsMOGO SDK", "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
			}
		} else {
			adapter.notifyAndHandleClick(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {

		if (adapter.jsLoadState <= 0) {
			L.d("AdsMOGO SDK", "s2s succeed");
			adapter.hideLoadingLayout();
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		// The handshake runs at page start only for ads with status 1 when the config enables js
		// counting; a null adInfo skips it.
		if (adapter.adInfo != null
				&& adapter.adInfo.getStatus() == 1 && adapter.configCenter.getIsJsCount()) {
			adapter.handshake();
		}
		// When the adapter's view is an AdViewContainer, its libWebView is attached to this
		// WebView on each page start and receives the error text on load errors.
		if (adapter.webView != null
				&& adapter.webView instanceof AdViewContainer) {
			((AdViewContainer) adapter.webView).libWebView.attachWebView(webView);
		}
		
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (adapter.webView != null
				&& adapter.webView instanceof AdViewContainer) {
			((AdViewContainer) adapter.webView).libWebView.showError(description);
		}
	}
}
