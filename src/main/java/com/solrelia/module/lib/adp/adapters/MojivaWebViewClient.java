/*
 * Handles the ad WebView's navigation and load events. A link tapped in the ad opens in
 * LibWebView, with the adapter stored in SendClickSingleton under this client's toString key so
 * that screen can look it up. If that launch throws, the key is removed and the link goes to a
 * system VIEW intent, after which reportClick is called. A finished page load reports success with
 * the adapter's webView.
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

final class MojivaWebViewClient extends WebViewClient {
	private MojivaAdapter adapter;

	private MojivaWebViewClient(MojivaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Returning true stops the WebView from loading the URL itself, even when there is no
		// activity or URL.
		if (adapter.activity == null || TextUtils.isEmpty(url))
			return true;
		
		SendClickSingleton.getInstance();
		String sendClickSingleton = this.toString();

		try {
			Intent intent = new Intent(adapter.activity, LibWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", url);
			SendClickSingleton.getAdapters().put(sendClickSingleton, adapter);
			bundle.putString("sendClickSingleton", sendClickSingleton);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		} catch (Exception e) {
			try {
				SendClickSingleton.getAdapters().remove(sendClickSingleton);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				adapter.activity.startActivity(intent);
				
				adapter.reportClick();
			} catch (Exception e1) {
				L.e("AdsMOGO SDK", "mojiva open err:" + e1);
			}
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		adapter.notifyResult(true, adapter.webView);
	}

	/**
	 * The byte parameter is ignored; this only forwards to the private constructor.
	 */
	MojivaWebViewClient(MojivaAdapter adapter, byte unused) {
		this(adapter);
	}
}
