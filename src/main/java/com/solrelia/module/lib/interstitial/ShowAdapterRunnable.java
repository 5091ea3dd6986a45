/*
 * Shows the ad according to the config center's ad type. 128 calls showInterstitialAd; any other
 * value, such as the 8 set for video, calls startVideo.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.adapter.LibAdapter;

final class ShowAdapterRunnable implements Runnable{
	private LibInterstitialCore core;
	private LibAdapter adapter;
	
	ShowAdapterRunnable(LibInterstitialCore core, LibAdapter adapter){
		this.core = core;
		this.adapter = adapter;
	}

	@Override
	public final void run(){
		// 128: 图片插屏，其余按视频处理
		if (this.core.interstitial.getLibConfigCenter().getAdType() == 128) {
			this.adapter.showInterstitialAd();
		} else {
			this.adapter.startVideo();
		}
	}
}
