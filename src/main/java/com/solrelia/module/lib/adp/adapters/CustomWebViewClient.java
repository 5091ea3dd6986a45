/*
 * Web view client for the custom interstitial adapter that turns page events into adapter
 * callbacks. For ad type 128, link taps become ad clicks unless the custom ad's type is 6; type-6
 * ads instead report request success when their page finishes loading. Page start and error events
 * also go to the ad view of the adapter's web view when that view is an AdViewContainer.
 */
package com.solrelia.module.lib.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.AdViewContainer;

final class CustomWebViewClient extends WebViewClient {
	
	private PublicCustomInterstitialAdapter adapter;

	private CustomWebViewClient(PublicCustomInterstitialAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (this.adapter.configCenter.getAdType() == 128 && this.adapter.customAd != null && this.adapter.customAd.type != 6)
		{
			this.adapter.handleAdClick();
		}
		// Returning true stops the web view from navigating to the tapped URL, whether or not a
		// click was handled.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// The handshake script is sent only when a custom ad exists and the config enables JS
		// counting.
		if (this.adapter.customAd != null && this.adapter.configCenter.getIsJsCount()) {
			this.adapter.sendHandshakeJs();
		}
		if (this.adapter.webView != null && (this.adapter.webView instanceof AdViewContainer)) {
			AdViewContainer adContainer = (AdViewContainer)this.adapter.webView;
			adContainer.adView.onPageStarted(view);
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		if (this.adapter.customAd.type == 6)
		{
			if (this.adapter.configCenter.getAdType() == 128)
			{
				this.adapter.notifyRequestSucceed();
			}
		}
	}

	@Override 
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {             
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (this.adapter.webView != null && (this.adapter.webView instanceof AdViewContainer)) {
			AdViewContainer adContainer = (AdViewContainer)this.adapter.webView;
			adContainer.adView.onPageError(description);
		}
	}

	CustomWebViewClient(PublicCustomInterstitialAdapter adapter, byte unused)
	{
		this(adapter);
	}

}
