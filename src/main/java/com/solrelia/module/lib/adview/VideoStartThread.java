package com.solrelia.module.lib.adview;

/**
 * Once a second while the video plays, shows its remaining time in the count view. It ends when
 * the video stops.
 */
final class VideoStartThread extends Thread {
    private LibWebView webView;

    VideoStartThread(LibWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            while (this.webView.videoStarted) {
                if (!this.webView.videoPaused && this.webView.videoView != null && this.webView.videoView.isPlaying()) {
                    this.webView.handler.post(new Runnable() {
                        public void run() {
                            updateCount();
                        }
                    });
                }
                Thread.sleep(1000L);
            }
        } catch (Exception e) {
        }
    }

    private void updateCount() {
        AdVideoView videoView = this.webView.videoView;
        if (videoView == null || this.webView.countView == null) {
            return;
        }
        int remaining = videoView.getDuration() - videoView.getCurrentPosition();
        if (videoView.getDuration() > 0) {
            this.webView.countView.setText("剩余时间:" + Math.max(remaining, 0) / 1000 + "秒");
        }
    }
}
