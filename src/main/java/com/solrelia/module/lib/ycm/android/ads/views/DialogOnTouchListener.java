/*
 * Touch listener that passes every touch on a dialog view to the dialog's ad touch listener and
 * returns that listener's result.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * on touch listener <br>
 * DialogOnTouchListener
 */
final class DialogOnTouchListener implements View.OnTouchListener {

    private ItstDialog dialog;

    DialogOnTouchListener(ItstDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (dialog.mAdOnTouchListener != null) {
            return dialog.mAdOnTouchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

}
