/*
 * Counts one interstitial click on each touch-down in the view it is attached to. It returns
 * false, so the view still handles every touch event itself.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * 鼠标点击
 */
final class ItlClickListener implements View.OnTouchListener {
    /**
     * adapter
     */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlClickListener(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.sendInterstitialClickCount();
        }
        return false;
    }
}
