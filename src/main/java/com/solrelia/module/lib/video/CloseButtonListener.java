/*
 * Handles a tap on the playback close button: with no stats or playback listener set it closes at
 * once, otherwise it asks for confirmation through an exit dialog first.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final Activity activity;
    final VideoPlayer player;

    CloseButtonListener(VideoPlayer player, Activity activity) {
        this.player = player;
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Closing directly is allowed only when both listeners are null; a non-blank title, where
        // spaces alone count as blank, reopens the activity with the overlay view before this one
        // finishes.
        if ((player.stats == null) && (player.playbackListener == null)) {
            player.active = false;
            if ((player.title != null) && (!player.title.trim().equals(""))) {
                LibVideoContentWrapper content = new CloseContentWrapper(this);
                LibVideoActivity.start(activity, content);
            }

            activity.finish();
        } else {
            player.exitDialog = new ExitDialog(); player.exitDialog.show(activity);
            player.exitDialog.setListener(new ExitCallbackAdapter(this));
        }
    }
}
