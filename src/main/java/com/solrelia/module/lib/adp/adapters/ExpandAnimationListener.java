/*
 * Reacts to the end of the expand layout's animation. It reports action "4" with the adapter's
 * stored touch point, sid and type when the ad view is an AdViewContainer, hides the expand layout
 * and shows the close button again.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.solrelia.module.lib.adview.AdViewContainer;

final class ExpandAnimationListener implements android.view.animation.Animation.AnimationListener {
    ExpandAnimationListener(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    public final void onAnimationStart(Animation animation) {
    }

    /**
     * Start and repeat events are ignored, so the close button only returns once the animation has
     * finished.
     */
    public final void onAnimationEnd(Animation animation) {
        if ((adapter.webView instanceof AdViewContainer))
            ((AdViewContainer) adapter.webView).reporter.reportAction((new StringBuilder()).append(adapter.touchX).append(",").append(adapter.touchY).toString(), adapter.s2sEntity.getSid(), (new StringBuilder()).append(adapter.s2sEntity.getType()).toString(), "4");
        adapter.expandLayout.setVisibility(View.GONE);
        adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    private LibS2sAdapter adapter;
}
