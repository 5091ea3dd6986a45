/*
 * Positive-button listener for the download prompt: it views the ad's adclickurl1 from the
 * adapter's activity and then reports the click, reaching the adapter through the
 * ClickWebViewClient that created it.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements DialogInterface.OnClickListener {
	private ClickWebViewClient webViewClient;

	OpenUrlDialogListener(ClickWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(this.webViewClient.adapter.adInfo.getAdclickurl1()));
		this.webViewClient.adapter.activity.startActivity(intent);
		this.webViewClient.adapter.reportClick();
	}
}
