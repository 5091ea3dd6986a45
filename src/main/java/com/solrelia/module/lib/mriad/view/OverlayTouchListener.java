/*
 * Touch handler that logs each touch with the same message as the background listener and returns
 * true, so every touch on the overlay is consumed there.
 */
package com.solrelia.module.lib.mriad.view;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.util.L;

final class OverlayTouchListener implements View.OnTouchListener {

	OverlayTouchListener(LibRMWebView webView) {
		
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		L.i("AdsMOGO SDK", "background touch called");
		return true;
	}

}
