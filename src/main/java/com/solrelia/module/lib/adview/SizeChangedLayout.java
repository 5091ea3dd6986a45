/*
 * Relative layout that rebuilds the close-button overlay to match the ad whenever its size
 * changes. It picks a size from the ad container or the parent layout, makes sure a close button
 * exists with its params, and adds it to closeLayout. It then posts a LayoutParamsUpdater so that
 * closeLayout is resized to that size on the handler's thread. Any exception is printed and that
 * size change is skipped.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.util.LibScreenCalc;

final class SizeChangedLayout extends RelativeLayout {
    private ViewGroup adContainer;
    final RelativeLayout parentLayout;
    private Activity activity;
    final LibLayout layout;

    SizeChangedLayout(LibLayout layout, Context context, ViewGroup adContainer, RelativeLayout parentLayout, Activity activity) {
        super(context);
    	this.layout = layout;

        this.adContainer = adContainer;
        this.parentLayout = parentLayout;
        this.activity = activity;
    }

    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            int adWidth = this.adContainer.getWidth();
            int adHeight = this.adContainer.getHeight();
            // The measured size is tried only when both laid-out sides are small; e.g. 0x0 falls
            // back to it, while 80x60 keeps the laid-out size here and then fails the next check.
            if (adWidth <= 100 && adHeight <= 20) {
                adWidth = this.adContainer.getMeasuredWidth();
                adHeight = this.adContainer.getMeasuredHeight();
            }

            // If either side is still too small, the parent's measured size is used instead.
            if (adWidth <= 100 || adHeight <= 20) {
                adWidth = this.parentLayout.getMeasuredWidth();
                adHeight = this.parentLayout.getMeasuredHeight();
            }

            // Width must exceed 100 px and height 20 px, or nothing changes.
            if (adWidth <= 100 || adHeight <= 20) {
                return;
            }

            LayoutParams layoutParam = new LayoutParams(adWidth, adHeight);
            // The close layout is centred at the chosen size.
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The close-button params are made once and reused. Only ad types 2 and 16 get a
            // square of 18 times the density, aligned right; other types leave the params null.
            if (this.layout.closeButtonParams == null) {
                if (this.layout.configCenter.getAdType() == 2) {
                	this.layout.closeButtonParams = new LayoutParams((int) (18.0f * LibScreenCalc.getDensity(this.activity)), (int) (18.0f * LibScreenCalc.getDensity(this.activity)));
                	this.layout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    this.layout.closeButtonParams.setMargins(0, 0, 0, 0);
                } else if (this.layout.configCenter.getAdType() == 16) {
                	this.layout.closeButtonParams = new LayoutParams((int) (18.0f * LibScreenCalc.getDensity(this.activity)), (int) (18.0f * LibScreenCalc.getDensity(this.activity)));
                	this.layout.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                	this.layout.closeButtonParams.setMargins(0, 0, 0, 0);
                }
            }

            if (this.layout.closeButton == null) {
            	this.layout.closeButton = null;
            	this.layout.closeButton = new Button(this.activity);
            	this.layout.closeButton.setBackgroundDrawable(this.layout.backgroundDrawable);
            } else {
                // A reused button is detached by clearing every view of its current parent, so it
                // can be added to closeLayout again.
                ViewParent parent = this.layout.closeButton.getParent();
                if (parent != null) {
                	((RelativeLayout) parent).removeAllViews();
                }
            }

            this.layout.closeLayout.addView(this.layout.closeButton, this.layout.closeButtonParams);
            this.layout.handler.post(new LayoutParamsUpdater(this, layoutParam));
            return;
        } catch (Exception exception) {
        	exception.printStackTrace();
        }
    }
}
