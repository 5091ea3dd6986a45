/*
 * Click handler that asks the VideoPlayer singleton to close with this activity. If that returns
 * true it finishes the activity; otherwise it shows a short toast and the page stays open.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

final class RetryClickListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        if(VideoPlayer.getInstance().close(activity))
            activity.finish();
        else
            Toast.makeText(activity, "\u89C6\u9891\u672A\u52A0\u8F7D\u6210\u529F!", Toast.LENGTH_SHORT).show();
    }

    private Activity activity;

    RetryClickListener(VideoOverlayBuilder videooverlaybuilder, Activity hostActivity)
    {
        super();
        activity = hostActivity;
    }
}
