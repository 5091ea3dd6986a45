/*
 * Adapter from AdFsControllerListener events to the AdFullScreen's AdFsListener. Each of the seven
 * callbacks reads fullScreen.mFsListener at call time, so replacing or clearing the listener takes
 * effect from the next event. With no listener set, the event is simply dropped, and the
 * controller is not told.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsControllerListener;

final class FsListenerBridge implements AdFsControllerListener {

	private AdFullScreen fullScreen;

	FsListenerBridge(AdFullScreen fs) {
		fullScreen = fs;
	}

	@Override
	public final void onFsReceived() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onReceiveFullScreenAd();
		}
	}

	@Override
	public final void onFsFailedToReceiveAd() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onFailedToReceiveFullScreenAd();
		}
	}

	@Override
	public final void onDisplayFullScreenAd() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onDisplayFullScreenAd();
		}
	}

	@Override
	public final void onStartFullScreenLandPage() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onStartFullScreenLandPage();
		}
	}

	@Override
	public final void onEndFullScreenLandpage() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onEndFullScreenLandpage();
		}
	}

	@Override
	public final void onClickFullScreenAd() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onClickFullScreenAd();
		}
	}

	@Override
	public final void onFinishFullScreenAd() {
		if (fullScreen.mFsListener != null) {
			fullScreen.mFsListener.onFinishFullScreenAd();
		}
	}

}
