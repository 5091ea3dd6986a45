/*
 * On touch-down and touch-up, passes the touch coordinates to the content view's trackers,
 * together with the ad's sid and its type as a string, when the adapter's webView is an
 * AdViewContainer. Move and all other actions are ignored. Returning false lets the view process
 * every touch normally.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.AdViewContainer;

/**
 * 鼠标滑动
 */
final class ItlTouchTracker implements View.OnTouchListener {
    /**
     * adapter
     */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlTouchTracker(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // getX and getY are relative to the touched view, so a touch at its top-left corner is
            // reported as 0, 0.
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
                ((AdViewContainer) adapter.webView).contentView.trackTouchUp(x, y, adapter.adInfo.getSid(), adapter.adInfo.getType() + "");
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
                ((AdViewContainer) adapter.webView).contentView.trackTouchDown(x, y, adapter.adInfo.getSid(), adapter.adInfo.getType() + "");
            }
        }

        return false;
    }

}
