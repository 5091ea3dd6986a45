/*
 * Maps interstitial dialog events to adapter reports. Showing reports a successful display; the
 * left button counts a click, reports the close and then opens the ad; the right button only
 * reports the close.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

import com.solrelia.module.lib.interstitial.DialogListener;

final class InterstitialEventListener implements DialogListener {
	
	private PublicCustomInterstitialAdapter adapter;

	InterstitialEventListener(PublicCustomInterstitialAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onShow(DialogInterface dialog)
	{
		this.adapter.sendInterstitialShowSucceed();
	}

	@Override
	public final void onLeftClick()
	{
		// The click is counted and the close reported before handleAdClick runs.
		this.adapter.sendInterstitialClickCount();
		this.adapter.sendInterstitialCloseed(false);
		this.adapter.handleAdClick();
	}

	@Override
	public final void onRightClick()
	{
		this.adapter.sendInterstitialCloseed(false);
	}

}
