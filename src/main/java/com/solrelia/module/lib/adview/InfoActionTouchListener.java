/*
 * When the finger lifts, it records an ad click through handleAdClick and then calls onActionClick
 * on the listener, if one is set.
 */
package com.solrelia.module.lib.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoActionTouchListener implements View.OnTouchListener {
    private ShowInfoDialog dialog;

    InfoActionTouchListener(ShowInfoDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false for every event, ACTION_UP included, leaves the touch to the view's own
        // handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        this.dialog.handleAdClick();
        if (this.dialog.listener != null) {
            this.dialog.listener.onActionClick();
        }
        return false;
    }
}
