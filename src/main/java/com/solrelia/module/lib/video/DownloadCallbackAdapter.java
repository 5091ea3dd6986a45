/*
 * Receives the download outcome for the loading screen and moves the player on: when ready it
 * records the local path and swaps to a playback screen, and on cancel it finishes the activity;
 * either way the player's own callback is forwarded when set.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;

final class DownloadCallbackAdapter implements VideoCallback {
    private Activity activity;
    final PlayerContentWrapper2 wrapper;

    DownloadCallbackAdapter(PlayerContentWrapper2 wrapper, Activity activity) {
        this.wrapper = wrapper;
        this.activity = activity;
    }

    @Override
    public final void onVideoReady(String path) {
        if (wrapper.owner.callback != null) {
            // ready is set only when a callback exists, so VideoPlayer.close refuses to act
            // otherwise.
            wrapper.owner.ready = true;
            wrapper.owner.callback.onVideoReady(path);
        }

        wrapper.owner.localPath = path;
        LibVideoContentWrapper content = new RetryContentWrapper(this, path);

        LibVideoActivity.start(activity, content);
        activity.finish();
    }

    @Override
    public final void onCancel() {
        if (wrapper.owner.callback != null) {
            wrapper.owner.callback.onCancel();
        }

        activity.finish();
    }
}
