package com.solrelia.module.lib.adview;

import android.view.View;
import android.view.ViewGroup;

import com.solrelia.module.lib.anim.FlipListener;

/**
 * Flip-animation listener that tears down the outgoing container once the flip is half done.
 */
final class ProgressListener implements FlipListener {
    private LibLayout layout;
    private ViewGroup container;

    ProgressListener(LibLayout layout, ViewGroup container) {
        super();

        this.layout = layout;
        this.container = container;
    }

    public final void onProgress(float progress) {
        // Only the first call past 0.5 acts, because animating is cleared first. It releases the
        // WebView of the container itself, or of its first AdViewContainer child, and then removes
        // the container.
        if (this.layout.animating) {
            // once past the halfway point, the previous ad view is released and removed
            if (progress > 0.5f) {
            	this.layout.animating = false;
                if (this.container != null) {
                    if (!(this.container instanceof AdViewContainer)) {
                        int counter = 0;
                        int max = this.container.getChildCount();
                        while (counter < max) {
                            View view = this.container.getChildAt(counter);
                            if (view instanceof AdViewContainer) {
                                ((AdViewContainer) view).adapter.release();
                                break;
                            }
                            ++counter;
                        }

                    } else {
                        ((AdViewContainer) this.container).adapter.release();
                    }

                    this.layout.removeView(this.container);
                }
            }
        }
    }
}
