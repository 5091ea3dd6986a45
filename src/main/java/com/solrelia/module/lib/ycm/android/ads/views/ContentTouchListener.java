package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;

/**
 * Touches on the banner's web view. With a click area (percent of the banner) only touches in it
 * count as clicks; without one every touch goes to the banner touch listener.
 */
final class ContentTouchListener implements View.OnTouchListener {
	private AdContentView contentView;
	private AdMaterial material;
	private int width, height, x, y;

	ContentTouchListener(AdContentView contentView, AdMaterial material, int width, int height, int x, int y) {
		this.contentView = contentView;
		this.material = material;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (width <= 0 || height <= 0) {
			if (contentView.mBannerTouchListener != null) {
				return contentView.mBannerTouchListener.onTouch(v, event);
			}
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		return contentView.onAdTouchEvent(v, event, contentView.calcBtnClickArea(x, y, width, height));
	}
}
