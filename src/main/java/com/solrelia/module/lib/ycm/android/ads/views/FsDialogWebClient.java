/*
 * On every finished page load, notifies the dialog's web-loaded listener if one is set and then
 * starts the dialog's countdown timer, so the countdown begins only after content loads.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FsDialogWebClient extends WebViewClient {
	private FsDialog fsDialog;

	FsDialogWebClient(FsDialog fsDialog) {
		super();
		this.fsDialog = fsDialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fsDialog.mAdWebLoadedListener != null) {
			fsDialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}

		fsDialog.countDowntimer.start();
	}
}
