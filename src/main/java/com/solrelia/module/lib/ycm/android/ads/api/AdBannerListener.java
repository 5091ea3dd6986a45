/*
 * Callbacks a host app implements to hear banner events; BannerListenerBridge calls each one with
 * the AdView that raised it.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

public interface AdBannerListener {
	/**
	 * 此方法在SDK收到广告数据后，并开始展示广告时执行。
	 */
	void onReceiveAd(AdView adView);

	/**
	 * 此方法在SDK将要请求广告，但没有收到广告数据时执行。
	 */
	void onFailedToReceiveAd(AdView adView);

	/**
	 * 此方法已被弃用
	 */
	@Deprecated
	void onClickBanner(AdView adView);
}
