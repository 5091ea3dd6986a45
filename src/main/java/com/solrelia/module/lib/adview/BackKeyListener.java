package com.solrelia.module.lib.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the full-screen dialog is offered to the adapter's core once per press; if the
 * core does not take it, the dialog is cancelled as usual.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    private ShowFullScreenDialog owner;

    BackKeyListener(ShowFullScreenDialog owner) {
        this.owner = owner;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.owner.tickCount == 0) {
            this.owner.tickCount++;
            if (this.owner.adapter != null && this.owner.adapter.onClickCloseButton()) {
                return true;
            }
        } else {
            ShowFullScreenDialog.access$3500(this.owner, 0);
        }
        return false;
    }
}
