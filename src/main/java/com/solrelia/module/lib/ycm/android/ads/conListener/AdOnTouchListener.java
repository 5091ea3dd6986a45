/*
 * Touch hook with the same signature as Android's View.OnTouchListener.onTouch, taking the view
 * and motion event.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

import android.view.MotionEvent;
import android.view.View;

public interface AdOnTouchListener {
	public boolean onTouch(View v, MotionEvent event);
}
