/*
 * Takes over every link tap on an adapter's ad page and acts on the ad's click type. Type 1 opens
 * adclickurl1 in LibWebView, 2 asks for confirmation before viewing it, 3 views adclickurl2 and 4
 * dials adclickurl3. Taps are ignored while the adapter's activity or adInfo is null. When the
 * page finishes, it reports a loaded result and pings the ad's beacon.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.util.L;

/**
 * 广告点击事件处理
 */

 final class ClickWebViewClient extends WebViewClient {
	 /**
	  * Package-visible so OpenUrlDialogListener can reach the adapter's ad info, activity and
	  * click reporting.
	  */
	 final FXrXaXcXtXaXlAdapter adapter;

	ClickWebViewClient(FXrXaXcXtXaXlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.activity != null && adapter.adInfo != null) {
			// adclicktype 1:web 2:down 3:application 4:call
			String adclicktype = this.adapter.adInfo.getAdclicktype();
			// Type "0", and any value other than 1 to 4, does nothing.
			if (!adclicktype.equals("0")) {
				if (adclicktype.equals("1")) {
					// adclickurl1 web广告点击后的链接
					SendClickSingleton scs = SendClickSingleton
							.getInstance();
					// The client's own toString is both the key under which the adapter is
					// registered and the value passed in the extras as "sendClickSingleton"; this
					// path does not call reportClick here.
					String key = this.toString();
					try {
						Intent intent = new Intent(adapter.activity,
								LibWebView.class);
						Bundle extras = new Bundle();
						extras.putString("link",
								this.adapter.adInfo.getAdclickurl1());
						SendClickSingleton.getAdapters().put(
								key,
								this.adapter);
						extras.putString(
								"sendClickSingleton", key);
						intent.putExtras(extras);
						adapter.activity.startActivity(intent);
					} catch (Exception e) {
						// If LibWebView cannot be started, the registration is removed and the URL
						// goes to a system view intent; only this fallback reports the click from
						// this method.
						scs.getAdapters().remove(key);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(this.adapter.adInfo
								.getAdclickurl1()));
						adapter.activity.startActivity(intent);
						adapter.reportClick();
					}

				} else if (adclicktype.equals("2")) {

					// Country code "cn", in any letter case, gives Chinese dialog text; any other
					// code gives English.
					String cr = adapter.configCenter.getCountryCode();
					String title = "";
					String msg = "";
					String ok = "";
					String cancel = "";
					if (cr.equalsIgnoreCase("cn")) {
						title = "提示";
						msg = "确定要下载吗?";
						ok = "确认";
						cancel = "取消";
					} else {
						title = "Message";
						msg = "Are you sure you want to download?";
						ok = "OK";
						cancel = "Cancel";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							adapter.activity);
					// Only the positive button views the URL and reports the click, through
					// OpenUrlDialogListener; the negative button just cancels.
					builder.setMessage(msg)
							.setTitle(title)
							.setPositiveButton(ok,
									new OpenUrlDialogListener(ClickWebViewClient.this))
							.setNegativeButton(cancel,
									new CancelDialogListener());
					builder.create();
					builder.show();
				} else if (adclicktype
						.equals("3")) {
					// Views adclickurl2; if that throws, for example because no activity handles
					// the URI, the error is only logged and no click is reported.
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(this.adapter.adInfo
								.getAdclickurl2()));
						adapter.activity.startActivity(intent);
						adapter.reportClick();
					} catch (Exception e) {
						L.w("AdsMOGO SDK", "ClickWebViewClient open application err:" + e);
					}
				} else if (adclicktype.equals("4")) {
					// Opens the dialer with adclickurl3, reports the click and, when that value is
					// non-empty, also pings it.
					try {
						Intent intent = new Intent(
								"android.intent.action.DIAL",
								Uri.parse(this.adapter.adInfo.getAdclickurl3()));
						adapter.activity.startActivity(intent);
						adapter.reportClick();
						if (!TextUtils.isEmpty(this.adapter.adInfo
								.getAdclickurl3())) {
							FXrXaXcXtXaXlAdapter.pingUrl(this.adapter.adInfo.getAdclickurl3());
						}
					} catch (Exception e) {
						L.w("AdsMOGO SDK", "FXrXaXcXtXaXl open call err:" + e);
					}

				}
			}
		}
		// true stops the WebView from following any link, whether or not a click was handled.
		return true;
	}

	public void onPageFinished(WebView view, String url) { 
		// Success is reported only when both adInfo and configInterface exist; the beacon is
		// pinged after the result, and only when it is non-empty.
		if (adapter.adInfo != null && this.adapter.configInterface != null) {
			FXrXaXcXtXaXlAdapter.notifyResult(adapter, true, view);
			if (!TextUtils.isEmpty(adapter.adInfo.getBeacon())) {
				FXrXaXcXtXaXlAdapter.pingUrl(adapter.adInfo.getBeacon());
			} 
		}
		super.onPageFinished(view, url);
	}
}
