/*
 * Touch listener for the video surface that passes every event to the dialog's ad touch listener;
 * when none is set it returns false, so the touch is not consumed.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * on touch listener <br>
 * VideoOnTouchListener
 */
final class VideoOnTouchListener implements View.OnTouchListener {

	private VideoDialog videoDialog;

	VideoOnTouchListener(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (videoDialog.mAdOnTouchListener != null) {
			return videoDialog.mAdOnTouchListener.onTouch(v, event);
		}
		return false;
	}
}
