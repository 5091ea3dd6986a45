/*
 * Callbacks for a video ad: receipt or failure, playback start or failure, finish and click;
 * VideoListenerBridge invokes each one.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

public interface AdVideoListener {

	/**
	 * 此方法在SDK收到广告数据后执行。
	 */
	void onReceiveVideoAd();

	/**
	 * 此方法在SDK将要请求广告，但没有收到广告数据时执行。
	 */
	void onFailedToReceiveVideoAd();

	/**
	 * 此方法在开始播放视频广告时执行
	 */
	void onPlayVideoAd();

	/**
	 * 此方法在视频播放失败时执行
	 */
	void onFailedToPlayVideoAd();

	/**
	 * 此方法在关闭视频时执行
	 */
	void onFinishVideo();

	/**
	 * 此方法在点击视频广告时执行
	 */
	void onClickVideo();
}
