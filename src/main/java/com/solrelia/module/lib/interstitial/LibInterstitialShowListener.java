package com.solrelia.module.lib.interstitial;

/**
 * 全屏广告展示成功监听
 */
public interface LibInterstitialShowListener{
	/**
	 * 全屏广告已经展示成功
	 */
	public void onInterstitialShowed();
}
