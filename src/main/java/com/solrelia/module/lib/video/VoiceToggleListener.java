/*
 * Mute toggle for the playback bar: each tap flips the player's muted flag, swaps the button icon,
 * mutes or unmutes the music stream through the player's audio manager, and tells the playback
 * listener, if set, that playback paused or resumed.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

final class VoiceToggleListener implements View.OnClickListener {
    private ImageButton button;
    private VideoPlayer player;
    private Activity activity;

    VoiceToggleListener(VideoPlayer player, ImageButton button, Activity activity) {
        this.player = player;
        this.button = button;
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The flag, not the stream's actual state, decides the direction, which is why the
        // playback screens reset muted to false when they build this button.
        if (player.muted) {
            player.muted = false;
            button.setBackgroundDrawable(this.player.loadIcon(activity, this.player.voiceOnIcon));

            player.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            if (player.playbackListener != null) {
                player.playbackListener.onResumed();
            }
        }
        else {
            player.muted = true;
            button.setBackgroundDrawable(this.player.loadIcon(activity, this.player.voiceOffIcon));

            player.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            if (player.playbackListener != null) {
                player.playbackListener.onPaused();
            }
        }
    }
}
