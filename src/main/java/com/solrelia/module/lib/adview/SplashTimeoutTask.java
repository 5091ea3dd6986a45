/*
 * Timer task that, when it fires on the timer's thread, sends message 5 to the splash handler so
 * the handler acts on the timeout.
 */
package com.solrelia.module.lib.adview;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimeoutTask extends TimerTask {

    private SplashAd splash;

    SplashTimeoutTask(SplashAd splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 5;
        this.splash.handler.sendMessage(msg);
    }
}
