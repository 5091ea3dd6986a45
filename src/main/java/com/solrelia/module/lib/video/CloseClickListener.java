/*
 * Click handler that closes the activity it was built with by calling finish on it, whichever view
 * was clicked.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class CloseClickListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        activity.finish();
    }

    private Activity activity;

    CloseClickListener(VideoOverlayBuilder videooverlaybuilder, Activity hostActivity)
    {
        super();
        activity = hostActivity;
    }
}
