/*
 * Handles link clicks and page-load completion for the banner adapter's WebView. A click registers
 * the adapter in SendClickSingleton's adapter map under this client's toString value, then opens
 * LibWebView with the link and that key. If that launch throws, the entry is removed, the link
 * goes to any app that handles ACTION_VIEW, and reportClick follows.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;

final class ApiWebViewClient extends WebViewClient {

	/** The adapter. */
	private LXmXMXoXbAPIAdapter adapter;

	/**
	 * Instantiates a new api web view client.
	 *
	 * @param decorView the owning adapter
	 */
	private ApiWebViewClient(LXmXMXoXbAPIAdapter decorView) {
		this.adapter = decorView;
	}

	/**
	 * The byte argument is unused; it only sets this package-level signature apart from the
	 * private constructor.
	 */
	ApiWebViewClient(LXmXMXoXbAPIAdapter adapter, byte ignored) {
		this(adapter);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// With no activity the click is dropped, yet true is still returned, so the WebView never
		// navigates to the link itself.
		if (adapter.activity != null) {
			SendClickSingleton.getInstance();
			String sendClickSingleton = this.toString();
			try {
				Intent intent = new Intent(adapter.activity, LibWebView.class);
				Bundle extras = new Bundle();
				extras.putString("link", url);
				SendClickSingleton.getAdapters().put(
						sendClickSingleton, adapter);
				extras.putString("sendClickSingleton", sendClickSingleton);
				intent.putExtras(extras);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				// Removing by the same toString key as the put leaves no adapter entry behind
				// after a failed launch.
				SendClickSingleton.getAdapters().remove(this.toString());
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					adapter.activity.startActivity(intent);
				} catch (ActivityNotFoundException ignoredException) {
					// No app can open the url.
				}
				// Open the url
				adapter.reportClick();
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only ad type 2 reports a loaded ad here, handing the finished WebView to notifyResult.
		if (adapter.configCenter.getAdType()==2) {
			adapter.notifyResult(true, view);
		}
	}
}
