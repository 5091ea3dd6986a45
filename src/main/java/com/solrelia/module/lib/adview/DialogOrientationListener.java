package com.solrelia.module.lib.adview;

import android.content.Context;
import android.view.OrientationEventListener;

import com.solrelia.module.lib.util.LibScreenCalc;

/**
 * Lays the full-screen dialog out again when the screen turns between portrait and landscape.
 * Only a dialog shown with its ad size is rescaled.
 */
final class DialogOrientationListener extends OrientationEventListener {
    private ShowFullScreenDialog owner;

    DialogOrientationListener(ShowFullScreenDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || this.owner.adView == null) {
            return;
        }
        boolean horizontal = LibScreenCalc.getScreenIsHorizontal(this.owner.activity);
        if (horizontal != this.owner.horizontal && this.owner.adWidth > 0 && this.owner.adHeight > 0) {
            this.owner.horizontal = horizontal;
            ShowFullScreenDialog.access$5200(this.owner, this.owner.adView, false, this.owner.allowBack,
                    this.owner.adWidth, this.owner.adHeight);
        }
    }
}
