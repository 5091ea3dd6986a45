/*
 * Feeds WebView events back to the adapter. Each link navigation is blocked, and it is counted as
 * a click unless the ad is type 3. For a type 3 ad, a finished page posts BeiJingMobileSuccessTask
 * to the adapter's Handler.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BeiJingMobileWebViewClient extends WebViewClient {

	private BeiJingMobileApiAdapter adapter;
	
	private BeiJingMobileWebViewClient(BeiJingMobileApiAdapter adapter) {
		
		super();
		
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// 处理点击事件

		if(adapter.mobileAd != null && adapter.mobileAd.getAd_type() != 3) {
			
			adapter.handleClick();
		}

		// Returning true stops the WebView from navigating away from the ad in every case.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		
		if(adapter.mobileAd != null && adapter.mobileAd.getAd_type() == 3) {
			
			Handler mHandler = adapter.configInterface.getHandler();
			
			if(mHandler == null) return;
			
			mHandler.post(new BeiJingMobileSuccessTask(adapter));
			
			return;
		}
	}

	/**
	 * The byte argument is ignored; this constructor only makes the private one reachable within
	 * the package.
	 */
	BeiJingMobileWebViewClient(BeiJingMobileApiAdapter adapter, byte unused) {
		
		this(adapter);
	}
}
