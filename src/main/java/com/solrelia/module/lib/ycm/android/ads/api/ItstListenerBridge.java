/*
 * Adapter from AdItstControllerListener events to the AdInterstitial's AdInterstitialListener. The
 * listener field is read at each event, so it may be set after the interstitial starts. A null
 * listener means the event is discarded.
 */
package com.solrelia.module.lib.ycm.android.ads.api;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstControllerListener;

final class ItstListenerBridge implements AdItstControllerListener {

	private AdInterstitial interstitial;

	ItstListenerBridge(AdInterstitial it) {
		interstitial = it;
	}

	@Override
	public final void onReceivedItstAd() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onReceivedItstAd();
		}
	}

	@Override
	public final void onFailedToReceiveItstAd() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onFailedToReceiveItstAd();
		}
	}

	@Override
	public final void onDisplayItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onDisplayItst();
		}
	}

	@Override
	public final void onClickItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onClickItst();
		}
	}

	@Override
	public final void onCloseItst() {
		if (interstitial.mItstListener != null) {
			interstitial.mItstListener.onCloseItst();
		}
	}

}
