/*
 * Interprets navigation from the interstitial's web view. The fail and onload signal URLs carry
 * the load result back from the page. Any other URL is a click that opens LibWebView, or the
 * system viewer if that launch throws. Every path returns true, so the WebView never navigates on
 * its own.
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
import com.solrelia.module.lib.util.L;

final class SmaatoInterstitialWebViewClient extends WebViewClient {

	SmaatoInterstitialWebViewClient(SXmXaXaXtXoInterstitialAdapter parent) {
		adapter = parent;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.startsWith("adsmogo://adsmogo.maato.com/?action=fail")) {
			L.d("AdsMOGO SDK", "smaato loading img fail");
			// A fail signal that arrives after adReady is set is ignored, so an ad already loaded
			// is not reported as failed.
			if( !adapter.adReady){
				adapter.sendInterstitialRequestResult(false);
			}

		}else if (url.startsWith("adsmogo://adsmogo.maato.com/?action=onload")) {
			try {
				// Parameters are split on & and then on =. For example,
				// "...?action=onload&width=320&height=50" gives width 320 and height 50, and the
				// first piece, which holds the action, matches neither name.
				String[] urls = url.split("&");
				int width = 0;
				int height = 0;
				String[] widthTmp;

				for (int i = 0; i < urls.length; i++) {
					widthTmp = urls[i].split("=");
					if (widthTmp[0].equals("width")) {
						width = Integer.parseInt(widthTmp[1]);
					} else if (widthTmp[0].equals("height")) {
						height = Integer.parseInt(widthTmp[1]);
					}
				}
				L.d("AdsMOGO SDK", new StringBuilder(
						"smaato loading img width*height :").append(width)
						.append("*").append(height).toString());

				// A missing or 1-pixel dimension leaves the result unreported; onAdLoaded is
				// called only when both are above 1.
				if (width > 1 && height > 1) {
					L.d("AdsMOGO SDK", new StringBuilder(
							"smaato success width*height :").append(width)
							.append("*").append(height).toString());
					adapter.onAdLoaded();
				}
			} catch (Exception e) {
				// A non-numeric size, or a width or height piece with no value, ends here as a
				// failed request.
				L.e(
						"AdsMOGO SDK",
						new StringBuilder("smaato error ").append(
								e.getMessage()).toString());
				adapter.sendInterstitialRequestResult(false);
			}

		} else if (adapter.activity != null) {
			// WebView打开网页或网址所在的网页
			SendClickSingleton.getInstance();
			// The map key is this client's toString(); it goes into the bundle under
			// "sendClickSingleton" next to the link.
			String strId = toString();
			try {
				Intent intent = new Intent(adapter.activity,
						LibWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				SendClickSingleton.getAdapters().put(strId, adapter);
				bundle.putString("sendClickSingleton", strId);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
				// If LibWebView could not start, the registration is removed. The click is then
				// counted even if no app can open the URL.
				SendClickSingleton.getAdapters().remove(strId);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(url);
				intent.setData(uri);
				try {
					adapter.activity.startActivity(intent);
				} catch (ActivityNotFoundException ignoredException) {
					// No app can open the url.
				}
				adapter.sendInterstitialClickCount();
			}
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	private SXmXaXaXtXoInterstitialAdapter adapter;
}
