package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

/**
 * Passes the microphone level from RecordThread to the banner's page.
 */
final class RecordBlowListener extends Handler {
	private AdContentView contentView;

	RecordBlowListener(AdContentView contentView) {
		this.contentView = contentView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (contentView.mWebView != null) {
			contentView.mWebView.loadRecord(String.valueOf(msg.what));
		}
	}
}
