/*
 * Sends touch-down and touch-up positions to the webView's touch tracker with the ration type. It
 * calls handleClick on every touch-down with no area check, unlike PublicCustomClickHandler. Move
 * events are ignored, and returning false lets the view still get the events.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.solrelia.module.lib.adview.AdViewContainer;

final class PublicCustomTouchTracker implements OnTouchListener{
	private PublicCustomAdapter adapter;
	PublicCustomTouchTracker(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			float touchY = event.getY();
			if (adapter.webView != null) {
				((AdViewContainer)adapter.webView).touchTracker.trackTouchDown(touchX, touchY, "", adapter.getRation().type + "");
			}
			adapter.handleClick();
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float touchX = event.getX();
			float touchY = event.getY();
			if (adapter.webView != null) {
				((AdViewContainer)adapter.webView).touchTracker.trackTouchUp(touchX, touchY, "", adapter.getRation().type + "");
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
		}
		
		return false;
	}

}
