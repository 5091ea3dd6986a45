/*
 * When the finger lifts, it calls onDismissed on the listener, if one is set, and then closes the
 * dialog.
 */
package com.solrelia.module.lib.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoCloseTouchListener implements View.OnTouchListener {
    private ShowInfoDialog dialog;

    InfoCloseTouchListener(ShowInfoDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // The callback runs before close is called, so the listener is notified while the dialog
        // has not yet been closed.
        if (this.dialog.listener != null) {
            this.dialog.listener.onDismissed();
        }
        this.dialog.close();
        return false;
    }
}
