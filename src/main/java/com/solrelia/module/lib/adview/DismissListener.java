package com.solrelia.module.lib.adview;

import android.content.DialogInterface;

/**
 * A cancelled full-screen dialog stops its countdown and tells the adapter it was closed.
 */
final class DismissListener implements DialogInterface.OnCancelListener {
    private ShowFullScreenDialog owner;

    DismissListener(ShowFullScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ShowFullScreenDialog.access$3800(this.owner, false);
        ShowFullScreenDialog.access$4100(this.owner, 0);
        if (this.owner.adapter != null) {
            this.owner.adapter.sendInterstitialCloseed(false);
        }
    }
}
