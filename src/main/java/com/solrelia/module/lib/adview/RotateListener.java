/*
 * Listens to the layout's transition animation, disabling the layout while it plays and enabling
 * it again at the end. At the end, if a refresh timer exists, it cancels that timer, hides the old
 * container and removes it about 50 ms later through DelayedHideTask on a one-shot Timer. A
 * nonzero getTransitionResult then starts a short shake rotation on the layout.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.solrelia.module.lib.util.LibScreenCalc;

import java.util.Timer;
import java.util.TimerTask;

final class RotateListener implements Animation.AnimationListener {
    final LibLayout layout;
    ViewGroup container;

    public RotateListener(LibLayout layout, ViewGroup container) {
        super();

        this.layout = layout;
        if (container != null) {
            this.container = container;
            // The sub view timer starts only when a container is given; a null container leaves
            // the field null and skips the later hide.
            this.layout.startSubViewTimer(container);
        }

    }

    public final void onAnimationEnd(Animation animation) {
        this.layout.setEnabled(true);
        if (this.layout.refreshTimer != null) {
        	this.layout.cancelTimer();
            if (this.container != null) {
            	this.container.setVisibility(View.GONE);
                final Timer timer = new Timer();
                final DelayedHideTask hideTask = new DelayedHideTask(this);
                timer.schedule(new TimerTask() {
                    public void run() {
                        try {
                            hideTask.run();
                        } finally {
                            // Cancelling in finally ends the timer's thread after its single task,
                            // even if posting throws.
                            timer.cancel();
                        }
                    }
                }, 50);
            }
        }

        int transitionResult;
        if ((transitionResult = this.layout.getTransitionResult()) != 0) {
            // shake the layout around its centre, falling back to a 320x50 size when not measured yet
            Activity activity = this.layout.activityReference.get();
            int width = this.layout.getWidth();
            int height = this.layout.getHeight();
            double density = LibScreenCalc.getDensity(activity);
            // Sizes under 10 px count as not yet measured and are replaced by 320 and 50 converted
            // with the screen density; the pivot is half of each side, e.g. 320,50 for a 640x100
            // layout.
            if (width < 10) {
                width = LibScreenCalc.convertToScreenPixels(320, density);
            }
            if (height < 10) {
                height = LibScreenCalc.convertToScreenPixels(50, density);
            }
            Animation rotateAnimation;
            switch (transitionResult) {
                case 1:
                    // Swings between -5 and +5 degrees, 50 ms per sweep, reversing for 6 repeats,
                    // so 7 sweeps of about 350 ms in all; both branches build the same animation.
                    rotateAnimation = new RotateAnimation(-5.0F, 5.0F, width / 2, height / 2);
                    rotateAnimation.setRepeatCount(6);
                    rotateAnimation.setRepeatMode(Animation.REVERSE);
                    rotateAnimation.setDuration(50L);
                    break;
                default:
                    rotateAnimation = new RotateAnimation(-5.0F, 5.0F, width / 2, height / 2);
                    rotateAnimation.setRepeatCount(6);
                    rotateAnimation.setRepeatMode(Animation.REVERSE);
                    rotateAnimation.setDuration(50L);
                    break;
            }
        	this.layout.startAnimation(rotateAnimation);
        }

    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {
        this.layout.setEnabled(false);

    }
}
