/*
 * Runnable that asks the MRAID interface of the dialog's web view to close; the web view must be
 * set when it runs.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

/**
 * mraid close runnable <br>
 * DialogMraidCloseRunnable
 */
final class DialogMraidCloseRunnable implements Runnable {

	private ItstDialog dialog;

	DialogMraidCloseRunnable(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.mWebView.getMraidInterface().close();
	}
}
