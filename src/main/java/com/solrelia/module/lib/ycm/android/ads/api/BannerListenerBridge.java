/*
 * Adapter that turns AdBannerController callbacks into AdBannerListener calls. It reads the
 * AdView's listener afresh at every event, so a listener set late still receives later events, and
 * a null listener causes the event to be dropped.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerControllerListener;

final class BannerListenerBridge implements AdBannerControllerListener {

	private AdView view;

	BannerListenerBridge(AdView av) {
		view = av;
	}

	@Override
	public final void onBannerReceived() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onReceiveAd(view);
		}
	}

	@Override
	public final void onBannerFailedToReceiveAd() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onFailedToReceiveAd(view);
		}
	}

	@Deprecated
	@Override
	public final void onClickBanner() {
		if (view.mBannerListener != null) {
			view.mBannerListener.onClickBanner(view);
		}
	}

}
