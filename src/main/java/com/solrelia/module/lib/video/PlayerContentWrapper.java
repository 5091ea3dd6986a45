/*
 * Content for the follow-up LibVideoActivity page. The player's callbacks object builds its view
 * from the player's title and showTitle, which are reached through the completion listener's host
 * field.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class PlayerContentWrapper extends LibVideoContentWrapper
{

    PlayerContentWrapper(VideoCompletionListener videocompletionlistener)
    {
        super();
        completionListener = videocompletionlistener;
    }

    public final View getContentView(Activity activity)
    {
        return completionListener.host.callbacks.buildView(activity, completionListener.host.title, completionListener.host.showTitle);
    }

    public final void startContent(Activity activity)
    {
    }

    private VideoCompletionListener completionListener;
}
