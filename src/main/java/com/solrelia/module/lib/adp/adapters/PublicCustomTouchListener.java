/*
 * Calls sendCountClick on each touch-down. Returning false lets the view handle every event as
 * usual.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class PublicCustomTouchListener implements OnTouchListener {
	private PublicCustomAdapter adapter;
	PublicCustomTouchListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.sendCountClick();
		}
		return false;
	}
}
