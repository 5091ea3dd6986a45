/*
 * Content for the loading screen that VideoPlayer.start opens: its view is the downloader's
 * progress screen, and starting it points the downloader's callback and stats listener at this
 * player's session before downloading the player's url.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class PlayerContentWrapper2 extends LibVideoContentWrapper {
    final VideoPlayer owner;

    PlayerContentWrapper2(VideoPlayer player) {
        this.owner = player;
    }

    @Override
    public final View getContentView(Activity activity) {
        return owner.downloader.createView(activity, owner.title,
                owner.showTitle, owner.callbacks);
    }

    @Override
    public final void startContent(Activity activity) {
        DownloadCallbackAdapter callback = new DownloadCallbackAdapter(this, activity);

        owner.downloader.setCallback(callback);
        owner.downloader.setStatsListener(owner.stats);
        owner.downloader.startDownload(activity, owner.url);
    }
}
