/*
 * Callbacks for a full-screen ad's life: received or failed, displayed, landing page started and
 * ended, clicked and finished.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdFsControllerListener {
	//成功接收到全屏广告
	public void onFsReceived();
	//失败获取全屏广告
	public void onFsFailedToReceiveAd();
	//展示广告时
	public void onDisplayFullScreenAd();
	
	public void onStartFullScreenLandPage();
	
	public void onEndFullScreenLandpage();
	
	//点击全屏广告时
	public void onClickFullScreenAd();
	
	public void onFinishFullScreenAd();
}
