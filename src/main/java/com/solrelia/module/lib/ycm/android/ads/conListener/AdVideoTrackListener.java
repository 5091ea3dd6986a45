/*
 * Tracking hooks for a video ad opening its landing page, starting, being closed by the user, or
 * ending.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdVideoTrackListener {
	//视频打开落地页
	public void onVideoOpenLandingPage();
	//视频开始播放
	public void onVideoStart();
	//视频被用户关闭
	public void onVideoCustomClose();
	//视频播放结束
	public void onVideoEnd();
}
