/*
 * Callbacks for the life of a full-screen ad: receipt or failure, display, click, opening and
 * closing of the landing page, and close. FsListenerBridge forwards each controller event to the
 * matching method here.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

public interface AdFsListener {

	/**
	 * 此方法在SDK收到广告数据后，并开始展示广告前执行。
	 */
	void onReceiveFullScreenAd();

	/**
	 * 此方法在SDK将要请求广告，但没有收到广告数据时执行。
	 */
	void onFailedToReceiveFullScreenAd();

	/**
	 * 全屏广告显示
	 */
	void onDisplayFullScreenAd();

	/**
	 * 此方法在开始打开落地页前执行
	 */
	void onStartFullScreenLandPage();

	/**
	 * 此方法在关闭广告落地时执行
	 */
	void onEndFullScreenLandpage();

	/**
	 * 此方法在点击广告时执行
	 */
	void onClickFullScreenAd();

	/**
	 * 此方法在关闭广告时执行
	 */
	void onFinishFullScreenAd();
}
