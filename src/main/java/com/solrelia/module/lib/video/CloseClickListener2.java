/*
 * Close-button handler for the download screen: each tap builds and shows a fresh exit dialog,
 * stores it on the downloader so the download thread can dismiss it, and wires confirmation to
 * CloseCallbackAdapter.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final Activity activity;
    final VideoDownloader downloader;

    CloseClickListener2(VideoDownloader downloader, Activity activity) {
        this.downloader = downloader;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        downloader.exitDialog = new ExitDialog(); downloader.exitDialog.show(activity);
        downloader.exitDialog.setListener(new CloseCallbackAdapter(this));
    }
}
