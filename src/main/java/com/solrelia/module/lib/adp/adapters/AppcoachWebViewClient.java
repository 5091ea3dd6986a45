/*
 * Routes taps in the interstitial WebView to the in-app LibWebView and falls back to an external
 * ACTION_VIEW viewer. The click is counted on whichever launch succeeds, and a finished page
 * reports the interstitial request as successful.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.util.L;

final class AppcoachWebViewClient extends WebViewClient {

	private AppcoachSInterstitalAdapter adapter;

	AppcoachWebViewClient(AppcoachSInterstitalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true on every path keeps the WebView from navigating itself. No
		// SendClickSingleton key is registered for this handoff.
		try {
			Intent intent = new Intent(adapter.activity, LibWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
			adapter.sendInterstitialClickCount();
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				adapter.activity.startActivity(intent);
				adapter.sendInterstitialClickCount();
			} catch (Exception e2) {
				L.e("AdsMOGO SDK", "Appcoach open err:" + e);
			}
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		adapter.sendInterstitialRequestResult(true);
	}

}
