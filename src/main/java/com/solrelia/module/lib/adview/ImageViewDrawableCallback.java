/*
 * Receives a loaded Drawable and sets it on the ImageView that viewId finds in the ShowInfoDialog,
 * so one callback type can fill whichever image view it was built for.
 */
package com.solrelia.module.lib.adview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.solrelia.module.lib.util.DrawableCallback;

final class ImageViewDrawableCallback implements DrawableCallback {
    private int viewId;
    private ShowInfoDialog dialog;

    ImageViewDrawableCallback(ShowInfoDialog dialog, int viewId) {
        this.dialog = dialog;
        this.viewId = viewId;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        ((ImageView) this.dialog.findViewById(this.viewId)).setImageDrawable(drawable);
    }
}
