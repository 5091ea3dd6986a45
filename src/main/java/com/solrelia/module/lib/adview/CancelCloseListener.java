/*
 * Handles a cancel of the ad dialog, whether it comes from dismiss() or from the back key. It
 * clears the owner's firstShow flag, reports the close to the adapter and resets shownCount to 0.
 */
package com.solrelia.module.lib.adview;

import android.content.DialogInterface;

final class CancelCloseListener implements DialogInterface.OnCancelListener {

    private AdConfigHelper owner;

    CancelCloseListener(AdConfigHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (owner.firstShow) {
            owner.firstShow = false;
        }

        if (owner.adapter != null) {
            owner.adapter.sendInterstitialCloseed(false);
        }
        owner.shownCount = 0;
    }

}
