/*
 * Public entry point for a full-screen ad. It builds an AdFsController for the given activity and
 * ad space and passes start, stop and showFs straight to it. It also wires the controller's events
 * through FsListenerBridge to whatever AdFsListener is set here.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.controller.AdFsController;

public class AdFullScreen {

	private AdFsController mController;
	/**
	 * Package-private so FsListenerBridge can read it on every event; while it is null, events are
	 * dropped, so it may be set at any time.
	 */
	AdFsListener mFsListener;

	/**
	 * 构造方法
	 */
	public AdFullScreen(Activity act, String adspaceId) {

		mController = new AdFsController(act, adspaceId);
		initListener();
	}

	private void initListener() {
		mController.setAdFsControllerListener(new FsListenerBridge(this));
	}

	public void start() {
		mController.start();
	}

	public void stop() {
		mController.stop();
	}

	public void showFs() {
		mController.showFs();
	}

	public void setAdFsListener(AdFsListener listener) {
		this.mFsListener = listener;
	}
}
