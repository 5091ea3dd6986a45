/*
 * Surface callback that ties playback to the surface's lifetime. A new surface prepares and plays
 * the video on it. A destroyed surface saves the position and stops the player.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.SurfaceHolder;

/**
 * surface callback listener <br>
 * VideoSurfaceCallback
 */
final class VideoSurfaceCallback implements SurfaceHolder.Callback {

	private VideoDialog videoDialog;

	VideoSurfaceCallback(VideoDialog videoDialog) {
		this.videoDialog = videoDialog;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && videoDialog.mediaPlayer.isPlaying()) {
			// The position saved here lets the prepared listener seek back when the surface
			// returns.
			videoDialog.mSeek = videoDialog.mediaPlayer.getCurrentPosition();
			videoDialog.mediaPlayer.stop();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (videoDialog.mediaPlayer != null && !videoDialog.mediaPlayer.isPlaying()) {
			videoDialog.play(holder);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

}
