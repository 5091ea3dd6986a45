/*
 * Forwards the coordinates of down and up touches to the ad view inside the adapter's webView,
 * passing the ration type as text. On a down touch it also calls the adapter's handleAdClick when
 * the config ad type is 128 and the custom ad type is 6.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.AdViewContainer;

final class InterstitialTouchListener implements View.OnTouchListener {
	private PublicCustomInterstitialAdapter adapter;

	InterstitialTouchListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();

			if (adapter.webView != null) {
				((AdViewContainer) adapter.webView).adView.onTouchDown(
						x, y, "", adapter.getRation().type + "");
			}
			if ((adapter.configCenter.getAdType() == 128)
					&& (adapter.customAd.type == 6))
				adapter.handleAdClick();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();

			if (adapter.webView != null) {
				((AdViewContainer) adapter.webView).adView.onTouchUp(x,
						y, "", adapter.getRation().type + "");
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}

}
