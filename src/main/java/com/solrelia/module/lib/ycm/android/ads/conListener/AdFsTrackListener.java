/*
 * Tracking hooks for when a full-screen ad shows, opens its landing page, is closed, or ends.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdFsTrackListener {
	//展示全屏
	public void onFsShow();
	//打开落地页
	public void onFsOpenLadingPage();
	//关闭
	public void onFsCustomClose();
	//全屏播放结束
	public void onFsEnd();
}
