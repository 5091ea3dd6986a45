/*
 * Runs when the user confirms the exit dialog over a playing video: it marks the player inactive,
 * reports the position to the stats listener, tells the playback listener playback stopped,
 * optionally reopens the overlay view, and finishes the activity.
 */
package com.solrelia.module.lib.video;

final class ExitCallbackAdapter implements ExitCallback {
    final CloseButtonListener listener;

    ExitCallbackAdapter(CloseButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirmed() {
        listener.player.active = false;

        if (listener.player.stats != null) {
            // getCurrentPosition is in milliseconds, so integer division gives whole seconds;
            // 12,750 ms is sent as "12".
            listener.player.stats.reportEvent("1", "" + listener.player.videoView.getCurrentPosition() / 1000);
        }

        if (listener.player.playbackListener != null) {
            listener.player.playbackListener.onStopped();
        }

        if ((listener.player.title != null) && (!listener.player.title.trim().equals(""))) {
            LibVideoContentWrapper content = new ExitContentWrapper(this);
            LibVideoActivity.start(listener.activity, content);
        }

        listener.activity.finish();
    }
}
