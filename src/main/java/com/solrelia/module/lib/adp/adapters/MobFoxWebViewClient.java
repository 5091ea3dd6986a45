/*
 * Web view client for the banner API adapter that handles taps on the banner and reports a loaded
 * ad. A tap opens the response's click URL, either in LibWebView for in-app click types or with a
 * system VIEW intent otherwise. The web view itself never follows the link. When the page
 * finishes, the adapter is notified of success with its web view.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;

final class MobFoxWebViewClient extends WebViewClient {
	private MobFoxBannerApiAdapter adapter;

	private MobFoxWebViewClient(MobFoxBannerApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Without an activity or a parsed response there is no link to open, so the tap is
		// consumed and nothing happens.
		if ((this.adapter.activity == null) || (this.adapter.response == null))
			return true;

		if (TextUtils.isEmpty(this.adapter.response.getClickurl())) {
			return true;
		}
		// Any click type ending in "inapp" takes the in-app route; every other value opens the
		// system browser intent.
		if (this.adapter.response.getClicktype().endsWith("inapp"))
		{
			SendClickSingleton.getInstance();
			// This client's toString is the key under which the adapter is registered in
			// SendClickSingleton's map, and the same key is passed to LibWebView as the
			// "sendClickSingleton" extra.
			String toBrowser = this.toString();
			try {
				Intent intent = new Intent(this.adapter.activity,
						LibWebView.class);

				Bundle data = new Bundle();
				data.putString("link", this.adapter.response.getClickurl());
				SendClickSingleton.getAdapters().put(toBrowser, this.adapter);
				data.putString("sendClickSingleton", toBrowser);
				intent.putExtras(data);
				this.adapter.activity.startActivity(intent);
			} catch (Exception ex) {
				// If LibWebView cannot be started, the registration is undone and the URL falls
				// back to a VIEW intent, with the click reported here instead.
				SendClickSingleton.getAdapters().remove(toBrowser);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent
						.setData(Uri.parse(this.adapter.response
								.getClickurl()));
				try {
					this.adapter.activity.startActivity(intent);
				} catch (ActivityNotFoundException ignoredException) {
					// No app can open the url.
				}
				// The click is reported even when no app could open the URL.
				this.adapter.reportClick();
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(this.adapter.response.getClickurl()));
			this.adapter.activity.startActivity(intent);
			this.adapter.reportClick();
		}

		return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.adapter.notifyResult(true, this.adapter.webView);
	}

	MobFoxWebViewClient(MobFoxBannerApiAdapter adapter, byte unused) {
		this(adapter);
	}
}
