/*
 * Calls the adapter's sendClickCount on each finger-down and returns false, so the event still
 * reaches the view's own handling.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class LibS2sTouchDownListener implements View.OnTouchListener {
	private LibS2sAdapter adapter;
	
	LibS2sTouchDownListener(LibS2sAdapter libS2sAdapter) {
		this.adapter = libS2sAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.sendClickCount();
		} 
		return false;
	};
}
