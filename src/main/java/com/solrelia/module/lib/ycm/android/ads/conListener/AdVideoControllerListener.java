/*
 * Callbacks for a video ad: received or failed, playback started or failed, finished, and clicked.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdVideoControllerListener {
	//收到视频广告
	public void onVideoReceived();
	//获取视频广告失败
	public void onVideoFailedToReceiveAd();
	//视频开始播放
	public void onPlayVideoAd();
	//视频播放失败
	public void onFailedToPlayVideoAd();
	//视频播放完成
	public void onFinishVideo();
	//点击视频广告
	public void onClickVideo();
}
