/*
 * Handles link taps and page loads in an ad WebView for an AnMobAPIAdapter. A tapped link first
 * sends the adapter's click-URL count log, then opens in the in-app LibWebView, or in an external
 * viewer if that launch throws. A finished page reports the adapter's request as successful.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.util.L;

final class AnMobWebViewClient extends WebViewClient {
	
	private AnMobAPIAdapter adapter;

	AnMobWebViewClient(AnMobAPIAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true without opening anything drops the tap when the adapter has no activity
		// or the URL is empty.
		if (adapter.activity == null) {
			return true;
		}
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		if (null != adapter.adInfo) {
			adapter.sendCountLogs(adapter.adInfo.clickUrl);
		}
		SendClickSingleton.getInstance();
		// The key is this client's toString(). It is passed as the sendClickSingleton extra so the
		// opened activity can find the adapter, and it is removed again if startActivity throws.
		String key = toString();
		try {
			Intent intent = new Intent(adapter.activity,
					LibWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			SendClickSingleton.getAdapters().put(key, adapter);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			try {
				SendClickSingleton.getAdapters().remove(key);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			} catch (Exception e2) {
				L.e("AdsMOGO SDK",
						"AdSame open err:" + e);
			}
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.finishRequest(true, view);
	}

}
