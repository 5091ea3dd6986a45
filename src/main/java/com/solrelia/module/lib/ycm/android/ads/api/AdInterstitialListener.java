/*
 * Callbacks for an interstitial's life, from ready or failed through display and click to close;
 * ItstListenerBridge calls them.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

public interface AdInterstitialListener {

	/**
	 * 此方法在SDK准备好插屏广告时执行，调用showItst()方法才会显示插屏广告。
	 */
	void onReceivedItstAd();

	/**
	 * 此方法在SDK将要请求广告，但没有收到广告数据时执行。
	 */
	void onFailedToReceiveItstAd();

	/**
	 * 此方法在广告成功展示时执行。
	 */
	void onDisplayItst();

	/**
	 * 此方法在广告被点击时执行。
	 */
	void onClickItst();

	/**
	 * 此方法在广告展示Activity被关闭时执行。
	 */
	void onCloseItst();
}
