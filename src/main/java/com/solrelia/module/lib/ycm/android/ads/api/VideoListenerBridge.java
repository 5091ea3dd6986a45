/*
 * Adapter from AdVideoControllerListener events to the AdVideo's AdVideoListener. It reads the
 * listener at each event and skips the call when none is set.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoControllerListener;

final class VideoListenerBridge implements AdVideoControllerListener {

	private AdVideo video;

	VideoListenerBridge(AdVideo v) {
		video = v;
	}

	@Override
	public final void onVideoReceived() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onReceiveVideoAd();
		}
	}

	@Override
	public final void onVideoFailedToReceiveAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToReceiveVideoAd();
		}
	}

	@Override
	public final void onPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onPlayVideoAd();
		}
	}

	@Override
	public final void onFailedToPlayVideoAd() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFailedToPlayVideoAd();
		}
	}

	@Override
	public final void onFinishVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onFinishVideo();
		}
	}

	@Override
	public final void onClickVideo() {
		if (video.mVideoListener != null) {
			video.mVideoListener.onClickVideo();
		}
	}

}
