/*
 * Touch handler that logs each touch and returns true, so the view it is attached to treats every
 * touch as consumed and does no touch handling of its own.
 */
package com.solrelia.module.lib.mriad.view;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.util.L;

final class BackgroundTouchListener implements View.OnTouchListener {

	BackgroundTouchListener(LibRMWebView webView) {
		
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		L.i("AdsMOGO SDK", "background touch called");
		return true;
	}

}
