package com.solrelia.module.lib.adview;

/**
 * Caches the interstitial video to its file while it streams, so the next showing plays the file.
 */
final class VideoDownloadRunnable implements Runnable {
    private LibWebView webView;
    private String url;
    private String path;

    VideoDownloadRunnable(LibWebView webView, String url, String path) {
        this.webView = webView;
        this.url = url;
        this.path = path;
    }

    public final void run() {
        LibWebView.downloadFile(this.url, this.path);
    }
}
