package com.solrelia.module.lib.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoDialog videoDialog;

	VideoErrorListener(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	/**
	 * Reports the failure and closes the dialog; the error is handled here.
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.addErrorLog("video play error what=" + what + " extra=" + extra);
		if (videoDialog.mAdVideoLaunchListener != null) {
			videoDialog.mAdVideoLaunchListener.videoFailedToPlay();
		}
		if (videoDialog.isShowing()) {
			videoDialog.dismiss();
		}
		return true;
	}
}
