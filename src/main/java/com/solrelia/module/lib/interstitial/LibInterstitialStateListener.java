package com.solrelia.module.lib.interstitial;

/**
 * 全屏广告状态监听
 */
public interface LibInterstitialStateListener{
	/**
	 * 全屏广告状态改变
	 * 
	 * @param state
	 * 			true : 全屏广告可展示
	 * 			false : 全屏广告不可展示
	 */
	public void onInterstitialStateChange(boolean state);
}
