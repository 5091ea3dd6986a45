/*
 * Turns playback callbacks into reports on LibS2sVideoAdapter. A failure reports impression code
 * "1" and a completion code "2", while reportEvent passes its action code through unchanged. Each
 * of these then calls sendInterstitialCloseed(false), while a start calls nothing on the adapter.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.video.PlaybackCallback;
import com.solrelia.module.lib.util.L;

final class S2sVideoPlayListener implements PlaybackCallback {

	/** The adapter. */
	private LibS2sVideoAdapter adapter;

	/**
	 * Instantiates a new s2s video play listener.
	 *
	 * @param context the adapter
	 */
	S2sVideoPlayListener(LibS2sVideoAdapter context) {
		this.adapter = context;
	}

	/* (non-Javadoc)
	 * @see com.solrelia.module.lib.video.PlaybackCallback#onPlaybackStarted()
	 */
	@Override
	public void onPlaybackStarted() {
		L.d("AdMediator SDK", "自动优化 视频开始播放!");

	}

	/* (non-Javadoc)
	 * @see com.solrelia.module.lib.video.PlaybackCallback#onPlaybackFailed(java.lang.String)
	 */
	@Override
	public void onPlaybackFailed(String videoId) {
		L.d("AdMediator SDK", "自动优化 视频播放错误");
		adapter.reportImpression("1", videoId);
		adapter.sendInterstitialCloseed(false);
	}

	/* (non-Javadoc)
	 * @see com.solrelia.module.lib.video.PlaybackCallback#onPlaybackCompleted(java.lang.String)
	 */
	@Override
	public void onPlaybackCompleted(String videoId) {
		L.d("AdMediator SDK", "自动优化 视频播放完成!");
		adapter.reportImpression("2", videoId);
		// The reward comes from s2sResult, which must be set by now or this line throws; it is
		// sent after the impression and before the close.
		adapter.sendVideoReward(adapter.s2sResult.getReward());
		adapter.sendInterstitialCloseed(false);
	}

	/* (non-Javadoc)
	 * @see com.solrelia.module.lib.video.PlaybackCallback#reportEvent(java.lang.String, java.lang.String)
	 */
	@Override
	public void reportEvent(String action, String videoId) {
		L.d("AdMediator SDK", "自动优化 视频中途关闭!");
		adapter.reportImpression(action, videoId);
		adapter.sendInterstitialCloseed(false);
	}

}
