/*
 * Handles link clicks and page-load completion for the interstitial adapter's WebView. Each click
 * looks up the activity through configInterface's weak reference, registers the adapter in
 * SendClickSingleton under this client's toString key, and opens LibWebView. If that launch
 * throws, the entry is removed, the link is offered to ACTION_VIEW, and reportClick follows.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;

import java.lang.ref.WeakReference;

final class InterstitialWebViewClient extends WebViewClient {

	/** The adapter. */
	private LXmXMXoXbInterstitialAPIAdapter adapter;

	/**
	 * Instantiates a new interstitial web view client.
	 *
	 * @param decorView the owning adapter
	 */
	private InterstitialWebViewClient(LXmXMXoXbInterstitialAPIAdapter decorView) {
		this.adapter = decorView;
	}

	/**
	 * The byte argument is unused; it only lets code in this package reach the private
	 * constructor.
	 */
	InterstitialWebViewClient(LXmXMXoXbInterstitialAPIAdapter adapter, byte ignored) {
		this(adapter);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		WeakReference<Activity> reference = adapter.configInterface
				.getActivityReference();
		// Returning true with no activity means the WebView neither opens the link nor reports a
		// click.
		if (reference == null) {
			return true;
		}
		Activity activity = reference.get();
		if (activity == null) {
			return true;
		}
		if (activity != null) {
			SendClickSingleton.getInstance();
			String sendClickSingleton = this.toString();
			try {
				Intent intent = new Intent(activity, LibWebView.class);
				Bundle extras = new Bundle();
				extras.putString("link", url);
				SendClickSingleton.getAdapters().put(
						sendClickSingleton, adapter);
				extras.putString("sendClickSingleton", sendClickSingleton);
				intent.putExtras(extras);
				activity.startActivity(intent);
			} catch (Exception e) {
				// Removing by the same key keeps a failed launch from leaving this adapter
				// registered.
				SendClickSingleton.getAdapters().remove(this.toString());
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException ignoredException) {
					// No app can open the url.
				}
				// Open the url
				adapter.reportClick();
			}
		}
		// Every path returns true, so the WebView never loads a clicked link in place.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only ad type 128 reports the loaded ad when the page finishes; the dialog opens in showInterstitialAd.
		if (adapter.configCenter.getAdType() == 128) {
			adapter.sendInterstitialRequestResult(true);
		}
	}
}
