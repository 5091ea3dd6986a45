/*
 * Pushes a container into a LibLayout as its next sub view when run, passing the layout's
 * lastSubView, the ad type and an x and y offset. The layout is held weakly, and the run does
 * nothing once it has been collected.
 */
package com.solrelia.module.lib.adview;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class LayoutRunnable implements Runnable {
    private WeakReference<LibLayout> layoutRef;
    private ViewGroup container;
    private int offsetX;
    private int offsetY;
    private int adType;

    public LayoutRunnable(LibLayout layout, ViewGroup container, int adType) {
        super();
        // The short constructor leaves both offsets at -3; the long one sets -3 first and then
        // overwrites it with the given values.
        this.offsetX = -3;
        this.offsetY = -3;
        this.layoutRef = new WeakReference<LibLayout>(layout);
        this.container = container;
        this.adType = adType;
    }
    
    public LayoutRunnable(LibLayout layout, ViewGroup container, int adType, int offsetX, int offsetY) {
        super();
        this.offsetX = -3;
        this.offsetY = -3;
        this.layoutRef = new WeakReference<LibLayout>(layout);
        this.container = container;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.adType = adType;
    }

    public final void run() {
        LibLayout layout = this.layoutRef.get();
        if (layout != null) {
        	layout.pushSubView(layout.lastSubView, this.container, this.adType, this.offsetX, this.offsetY);
        }
    }
}
