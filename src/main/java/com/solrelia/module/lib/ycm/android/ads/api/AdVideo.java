/*
 * Public entry point for a video ad. It creates an AdVideoController for the activity and ad space
 * and passes start, stop and showVideo to it. Controller events go through VideoListenerBridge to
 * the AdVideoListener set here.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.controller.AdVideoController;

public class AdVideo {

	private AdVideoController mController;
	/**
	 * Package-private so VideoListenerBridge can read it on each event; a null value makes the
	 * bridge drop events.
	 */
	AdVideoListener mVideoListener;

	/**
	 * 构造方法
	 */
	public AdVideo(Activity act, String adspaceId) {

		mController = new AdVideoController(act, adspaceId);
		initListener();
	}

	private void initListener() {
		mController.setAdVideoControllerListener(new VideoListenerBridge(this));
	}

	public void start() {
		mController.start();
	}

	public void stop() {
		mController.stop();
	}

	public void showVideo() {
		mController.showVideo();
	}

	public void setAdVideoListener(AdVideoListener mListener) {
		this.mVideoListener = mListener;
	}

}
