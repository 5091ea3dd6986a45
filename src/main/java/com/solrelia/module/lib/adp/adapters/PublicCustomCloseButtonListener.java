/*
 * On touch-down, records a click at the construction offsets with action code "3", sets the
 * ration's cc to "/1?" and calls handleClick. It then hides clickButtonLayout and shows the close
 * button. Returning true consumes every event, so the view gets none of them.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.solrelia.module.lib.adview.AdViewContainer;

final class PublicCustomCloseButtonListener implements OnTouchListener {
	private PublicCustomAdapter adapter;
	private int offsetX;
	private int offsetY;
	PublicCustomCloseButtonListener(PublicCustomAdapter adapter, int offsetX, int offsetY) {
		this.adapter = adapter;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(adapter.webView != null) {
				((AdViewContainer)adapter.webView).touchTracker.trackClick(offsetX + "," + offsetY, "", adapter.getRation().type + "", "3");
			}
			
			// This differs from the in-area tap path, which writes "/0?cp=x,y&"; here no tap point
			// is recorded.
			adapter.getRation().cc = "/1?";
			adapter.handleClick();
			adapter.clickButtonLayout.setVisibility(View.GONE);
			adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
		}
		
		return true;
	}
}
