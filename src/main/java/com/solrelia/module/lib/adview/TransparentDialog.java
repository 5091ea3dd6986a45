package com.solrelia.module.lib.adview;

import android.app.Dialog;
import android.content.Context;

/**
 * The full-screen dialog. While it is on screen, its owner listens for rotation.
 */
final class TransparentDialog extends Dialog {
    private ShowFullScreenDialog owner;

    TransparentDialog(ShowFullScreenDialog owner, Context context, int theme) {
        super(context, theme);
        this.owner = owner;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShowFullScreenDialog.access$3100(this.owner);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.owner.orientationListener != null) {
            this.owner.orientationListener.disable();
        }
    }
}
