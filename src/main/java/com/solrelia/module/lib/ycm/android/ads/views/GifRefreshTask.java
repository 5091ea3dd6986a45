/*
 * Timer task that, on each run, posts a message with what 1 to the GIF view's handler, so the
 * refresh is handled on that handler's thread rather than the timer thread.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Message;

import java.util.TimerTask;

/**
 * 用于gif动态加载 <br>
 * GifRefreshTask
 */
final class GifRefreshTask extends TimerTask {

    private GifImageView view;

    GifRefreshTask(GifImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 1;
        this.view.mGifMsgHandler.sendMessage(message);
    }
}
