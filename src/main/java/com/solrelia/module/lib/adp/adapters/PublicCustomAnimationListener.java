/*
 * When the animation ends, records a click at the offsets given at construction with action code
 * "4", hides the adapter's clickButtonLayout and shows the close button through configInterface.
 * Start and repeat do nothing.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.solrelia.module.lib.adview.AdViewContainer;

final class PublicCustomAnimationListener implements AnimationListener {
	private PublicCustomAdapter adapter;
	private int offsetX;
	private int offsetY;
	PublicCustomAnimationListener(PublicCustomAdapter adapter, int offsetX, int offsetY) {
		this.adapter = adapter;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public final void onAnimationStart(Animation animation) {
		
	}
	
	public final void onAnimationEnd(Animation animation) {
		if(adapter.webView != null) {
			((AdViewContainer)adapter.webView).touchTracker.trackClick(offsetX + "," + offsetY, "", adapter.getRation().type + "", "4");
		}
		// clickButtonLayout is used here without a null check, so it must exist by the time the
		// animation ends.
		adapter.clickButtonLayout.setVisibility(View.GONE);
		adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
	}
	
	public final void onAnimationRepeat(Animation animation) {
		
	}
}
