/*
 * Runnable posted to the main thread that writes the downloader's current percentage into its
 * progress text.
 */
package com.solrelia.module.lib.video;

final class ProgressUpdater implements Runnable {
    private DownloadThread thread;

    ProgressUpdater(DownloadThread downloadThread) {
        this.thread = downloadThread;
    }

    @Override
    public final void run() {
        thread.downloader.progressText.setText("加载中\n" + thread.downloader.downloadProgress + "%");
    }
}
