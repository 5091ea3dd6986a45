package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.base.AdCountdownTimer;

/**
 * Counts down the seconds before the video's close button is shown.
 */
final class VideoCountdownTimer extends AdCountdownTimer {
	private VideoDialog videoDialog;

	VideoCountdownTimer(VideoDialog videoDialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.videoDialog = videoDialog;
	}

	@Override
	public final void onTick(long millisUntilFinished, int percent) {
		videoDialog.mNumber = (int) (millisUntilFinished / 1000);
	}

	@Override
	public final void onFinish() {
		videoDialog.mNumber = 0;
		if (videoDialog.mCloseButton != null) {
			videoDialog.mCloseButton.setVisibility(View.VISIBLE);
		}
	}
}
