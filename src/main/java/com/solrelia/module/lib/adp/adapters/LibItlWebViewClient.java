package com.solrelia.module.lib.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.LibLog;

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
		String host = "adsmogo";
		if (url.startsWith(String.format(adapter.urlFormat, host, "www", host))) {
			// 判断装载完成
			if (adapter.imageCount > 0) {
				if (url.equals(String.format(adapter.urlFormat, host, "www", host) + "?action=load")) {
					adapter.loadedImageCount++;
					if (adapter.loadedImageCount >= adapter.imageCount) {
						LibItlAdapter.onS2sSucceed(adapter);
						LibLog.d("AdsMOGO SDK", "s2s img succeed");
					}
				} else if (url.equals(String.format(adapter.urlFormat, host, "www", host) + "?action=error")) {
					LibLog.e("AdsMOGO SDK", "s2s img err");
					adapter.sendInterstitialRequestResult(false);
				} else {
					LibLog.e("AdsMOGO SDK", "nonsupport url:" + url);
				}
			} else {
				// 页面中没有图片
				LibLog.e("AdsMOGO SDK", "s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
			}
		} else {
			LibItlAdapter.handleExternalUrl(adapter, url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {

		if (adapter.imageCount <= 0) {
			LibLog.d("AdsMOGO SDK", "s2s succeed");
			LibItlAdapter.onS2sSucceed(adapter);
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		if (adapter.s2sEntity != null
				&& adapter.s2sEntity.getStatus() == 1 && adapter.jsCommands.getIsJsCount()) {
			adapter.runJsHandshake();
		}
		if (adapter.adContainer != null
				&& adapter.adContainer instanceof AdViewContainer) {
			((AdViewContainer) adapter.adContainer).libWebView.attachWebView(webView);
		}
		
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (adapter.adContainer != null
				&& adapter.adContainer instanceof AdViewContainer) {
			((AdViewContainer) adapter.adContainer).libWebView.showError(description);
		}
	}
}
