/*
 * Receives video load outcomes for LibS2sVideoAdapter: a ready video needs no adapter call, while
 * a cancelled request reports an impression with codes "0","0" and then calls
 * sendInterstitialCloseed(false).
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.video.VideoCallback;
import com.solrelia.module.lib.util.L;

final class S2sVideoLoadListener implements VideoCallback {
	private LibS2sVideoAdapter adapter;

	S2sVideoLoadListener(LibS2sVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onVideoReady(String videoId) {
		L.d("AdMediator SDK", "自动优化 视频加载成功：" + videoId);
	}

	@Override
	public void onCancel() {
		L.d("AdMediator SDK", "自动优化 视频请求失败!");
		adapter.reportImpression("0", "0");
		adapter.sendInterstitialCloseed(false);
	}
}
