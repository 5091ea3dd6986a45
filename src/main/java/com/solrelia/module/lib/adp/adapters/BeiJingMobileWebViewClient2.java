/*
 * WebViewClient for the BeiJingMobile interstitial that branches on the parsed ad's type: for
 * types other than 3 any link load counts as a click, and for type 3 success is reported when the
 * page finishes.
 */
package com.solrelia.module.lib.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BeiJingMobileWebViewClient2 extends WebViewClient {
	
	private BeiJingMobileInterstitialApiAdapter adapter;
	BeiJingMobileWebViewClient2(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.mobileAd != null) {
			if (adapter.mobileAd.getAd_type() != 3) {
				adapter.handleClick();
			} 
		}
		// Returning true keeps every navigation out of the WebView, including for type 3 and when
		// mobileAd is null.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (adapter.mobileAd != null) {
			if (adapter.mobileAd.getAd_type() == 3) {
				this.adapter.sendInterstitialRequestResult(true);
			} 
		}
	}
}
