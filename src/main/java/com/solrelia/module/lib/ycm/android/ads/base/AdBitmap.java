/*
 * Holds one bitmap together with an x/y offset and a delay, plus a clone that copies the pixels.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import android.graphics.Bitmap;

public class AdBitmap {

	private Bitmap mBitmap;
	private int offsetX, offsetY;
	/**
	 * The default of 100 is always overwritten, because the only constructor assigns delay.
	 */
	private int delay = 100;

	public int getDelay() {
		return delay;
	}

	public AdBitmap(Bitmap bitmap, int x, int y, int delay) {
		mBitmap = bitmap;
		offsetX = x;
		offsetY = y;
		this.delay = delay;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	@Override
	public AdBitmap clone() {
		return new AdBitmap(mBitmap.copy(mBitmap.getConfig(), true), offsetX, offsetY, delay);
	}
}
