package com.solrelia.module.lib.adview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a toolbar button's pressed background once its fade-out has run.
 */
final class PressedAnimationListener implements Animation.AnimationListener {
    private LibWebView webView;
    private View pressed;

    PressedAnimationListener(LibWebView webView, View pressed) {
        this.webView = webView;
        this.pressed = pressed;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.pressed.setVisibility(View.GONE);
    }
}
