package com.solrelia.module.lib.adview;

import android.view.View;

/**
 * The full-screen dialog's close button: the dialog closes unless the adapter's core takes the
 * close over.
 */
final class CloseClickListener implements View.OnClickListener {
    private ShowFullScreenDialog owner;

    CloseClickListener(ShowFullScreenDialog owner, View adView) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.adapter == null || !this.owner.adapter.onClickCloseButton()) {
            this.owner.closeDialog();
        }
    }
}
