package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class BeiJingMobileTouchListener implements View.OnTouchListener {
	private BeiJingMobileApiAdapter adapter;

	BeiJingMobileTouchListener(BeiJingMobileApiAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.handleClick();
		}
		return false;
	}
}
