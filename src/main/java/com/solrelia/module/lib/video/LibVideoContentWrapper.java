/*
 * Base class for the content shown by LibVideoActivity. Subclasses supply the view and a start
 * hook, and may override the default layout params, which fill the parent and centre the view.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class LibVideoContentWrapper
{

    public ViewGroup.LayoutParams getContentLayoutParams()
    {
        // Fills the parent in both directions, centred.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    public LibVideoContentWrapper()
    {
    }

    /**
     * Called once from LibVideoActivity.onCreate, before startContent.
     */
    public abstract View getContentView(Activity activity);

    public abstract void startContent(Activity activity);
}
