/*
 * Posted by SizeChangedLayout to apply new layout params to closeLayout inside parentLayout, so
 * the resize runs later on the handler's thread instead of inside onSizeChanged.
 */
package com.solrelia.module.lib.adview;

import android.widget.RelativeLayout;

final class LayoutParamsUpdater implements Runnable {
    private RelativeLayout.LayoutParams params;
    	private SizeChangedLayout sizeChangedLayout;
	LayoutParamsUpdater(SizeChangedLayout sizeChangedLayout, RelativeLayout.LayoutParams params) {
        super();

        this.sizeChangedLayout = sizeChangedLayout;
        this.params = params;

    }

    public final void run() {

        this.sizeChangedLayout.parentLayout.updateViewLayout(this.sizeChangedLayout.layout.closeLayout, params);

    }
}
