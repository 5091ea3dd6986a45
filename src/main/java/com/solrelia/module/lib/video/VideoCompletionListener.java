/*
 * Completion handler that reports the full duration in seconds and stops the progress loop. It
 * opens a follow-up LibVideoActivity when the player has a non-blank title, then finishes the
 * current activity. The completed flag limits this to once per instance.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.media.MediaPlayer;

final class VideoCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    public final void onCompletion(MediaPlayer mediaplayer)
    {
        if(!completed)
        {
            if(host.stats != null)
                host.stats.onPlaybackCompleted((new StringBuilder()).append(player.getDuration() / 1000).append("").toString());
            if(host.playbackListener != null)
                host.playbackListener.onCompleted();
            host.active = false;
            // Only show the follow-up page when there is content for it
            if(host.title != null && !host.title.trim().equals(""))
                LibVideoActivity.start(activity, new PlayerContentWrapper(this));
            activity.finish();
        }
        // Set after the first call, so later completions do nothing.
        completed = true;
    }

    private boolean completed;
    private MeasuredVideoView player;
    private Activity activity;
    /**
     * Package-visible so PlayerContentWrapper can reach the player's callbacks, title and
     * showTitle.
     */
    final VideoPlayer host;

    VideoCompletionListener(VideoPlayer videoplayer, MeasuredVideoView measuredvideoview, Activity hostActivity)
    {
        super();
        host = videoplayer;
        player = measuredvideoview;
        activity = hostActivity;
        completed = false;
    }

}
