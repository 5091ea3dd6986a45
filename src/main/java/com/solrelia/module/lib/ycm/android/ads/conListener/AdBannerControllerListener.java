/*
 * Callbacks a banner's owner gets when an ad arrives or fails to arrive, plus a deprecated click
 * notice.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

/**
 * banner监听器
 * 
 */
public interface AdBannerControllerListener {

	public void onBannerReceived();

	public void onBannerFailedToReceiveAd();
	
	@Deprecated
	public void onClickBanner();
}
