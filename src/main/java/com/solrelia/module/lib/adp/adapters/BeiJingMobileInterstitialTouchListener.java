package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class BeiJingMobileInterstitialTouchListener implements View.OnTouchListener {
	private BeiJingMobileInterstitialApiAdapter adapter;

	BeiJingMobileInterstitialTouchListener(BeiJingMobileInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.handleClick();
		}
		return false;
	}
}
