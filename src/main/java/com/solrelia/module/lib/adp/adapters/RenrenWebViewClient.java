/*
 * Web view client for the banner API adapter's ad page. Links with the amsg scheme are consumed.
 * http and https links open in LibWebView with the adapter registered in SendClickSingleton,
 * falling back to a system VIEW intent plus a click count. Links with other schemes are left for
 * the web view to load. Finishing a page reports a successful result.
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

final class RenrenWebViewClient extends WebViewClient {
	private RenrenApiAdapter adapter;

	private RenrenWebViewClient(RenrenApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		// An empty URL or a missing activity makes the tap do nothing and blocks navigation.
		if ((this.adapter.activity == null) || (TextUtils.isEmpty(url))) {
			return true;
		}
		boolean ret = false;

		Uri uri = Uri.parse(url);
		// amsg URLs are consumed without opening anything.
		if ("amsg".equals(uri.getScheme())) {
			uri.getHost();

			ret = true;
		} else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			SendClickSingleton.getInstance();
			// This client's toString is the key shared by the SendClickSingleton map entry and the
			// LibWebView extra.
			String toBrowser = this.toString();
			try {
				Intent intent = new Intent(this.adapter.activity,
						LibWebView.class);

				Bundle data = new Bundle();
				data.putString("link", url);
				SendClickSingleton.getAdapters().put(toBrowser, adapter);
				data.putString("sendClickSingleton", toBrowser);
				intent.putExtras(data);
				this.adapter.activity.startActivity(intent);
			} catch (Exception ex) {
				try {
					SendClickSingleton.getAdapters().remove(toBrowser);
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					this.adapter.activity.startActivity(intent);
					this.adapter.countClick();
				} catch (Exception exception) {
					L.e("AdsMOGO SDK", "AdSame open err:" + ex);
				}
			}

			ret = true;
		}

		// A false result for any other scheme lets the WebView load the URL itself.
		return ret;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.adapter.reportResult(true, this.adapter.webView);
	}

	RenrenWebViewClient(RenrenApiAdapter adapter, byte unused) {
		this(adapter);
	}

}
