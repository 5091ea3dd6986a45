/*
 * Buffering listener for the video player that ignores progress; the dialog passed to the
 * constructor is not kept.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.media.MediaPlayer;

/**
 * buffering callback <br>
 * VideoBufferingListener
 */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	VideoBufferingListener(VideoDialog videoDialog) {
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// 不处理缓冲进度
	}

}
