/*
 * Close-button handler for the video dialog: it reports a custom close to the track listener when
 * one is set, then dismisses the dialog only while it is showing.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.View;

/**
 * click listener <br>
 * VideoCloseClickListener
 */
final class VideoCloseClickListener implements View.OnClickListener {

	private VideoDialog videoDialog;

	VideoCloseClickListener(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public final void onClick(View v) {
		if (videoDialog.mTrackListener != null) {
			videoDialog.mTrackListener.onVideoCustomClose();
		}
		if (videoDialog.isShowing()) {
			videoDialog.dismiss();
		}
	}
}
