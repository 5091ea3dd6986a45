package com.solrelia.module.lib.splash;

/**
 * The splash core sends these callbacks; LibSplash keeps one static listener shared by all
 * instances.
 */
public interface LibSplashListener {

	/**
	 * Click on the ad, reported only once per shown ad.
	 * 
	 * @param platformName
	 *          Name of the clicked advertising platform
	 */
	void onSplashClickAd(String platformName);

	/**
	 * Reported on every click on the ad.
	 * 
	 * @param platformName
	 *          Name of the clicked advertising platform
	 */
	void onSplashRealClickAd(String platformName);

	/**
	 * Ad Errors
	 * 
	 * @param errorMsg
	 *          Error message
	 */
	void onSplashError(String errorMsg);

	/**
	 *Loading success
	 */
	void onSplashSucceed();

	/**
	 *Splash closed
	 */
	void onSplashClose();
}
