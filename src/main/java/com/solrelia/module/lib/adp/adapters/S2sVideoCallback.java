/*
 * Receives the VideoLoader outcome for S2sRequestTask. A loaded video is stored on the adapter as
 * videoAdItem before success is reported; an error reports a failed request.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.itl.video.vast.VideoAd;
import com.solrelia.module.lib.itl.video.vast.VideoLoadError;
import com.solrelia.module.lib.itl.video.vast.VideoLoadListener;
import com.solrelia.module.lib.util.L;

/**
 * S2s视频回调
 */
final class S2sVideoCallback implements VideoLoadListener {
	
	/** S2s请求任务 */
	private S2sRequestTask task;
	
	S2sVideoCallback(S2sRequestTask task) {
		this.task = task;
	}

	@Override
	public void onLoaded(VideoAd video) {
		// The video is stored before the success report, so it is already set when the adapter
		// handles the result.
		task.adapter.videoAdItem = video;
		task.adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public void onError(VideoLoadError error) {
		L.e("AdsMOGO SDK", error.getReason().getMessage());
		task.adapter.sendInterstitialRequestResult(false);
	}
}
