/*
 * Public entry point for an interstitial ad. It creates an AdItstController for the activity and
 * ad space and forwards start, stop and showItst to it. Controller events travel through
 * ItstListenerBridge to the AdInterstitialListener set here.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.controller.AdItstController;

public class AdInterstitial {

	private AdItstController mController;
	/**
	 * Read by ItstListenerBridge at each event rather than captured once, so it can be set or
	 * replaced after construction; null drops events.
	 */
	AdInterstitialListener mItstListener;

	/**
	 * 构造方法
	 */
	public AdInterstitial(Activity act, String adspaceId) {

		mController = new AdItstController(act, adspaceId);
		initListener();
	}

	private void initListener() {
		mController.setAdItstControllerListener(new ItstListenerBridge(this));
	}

	public final void start() {
		mController.start();
	}

	public final void stop() {
		mController.stop();
	}

	public final void showItst() {
		mController.showItst();
	}

	public void setAdInterstitialListener(AdInterstitialListener listener) {
		this.mItstListener = listener;
	}
}
