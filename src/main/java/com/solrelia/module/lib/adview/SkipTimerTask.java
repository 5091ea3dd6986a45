/*
 * Timer task that sends message 5 to the splash ad's handler, which stops the splash timer and
 * ends playback, then cancels its own timer so it fires only once.
 */
package com.solrelia.module.lib.adview;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class SkipTimerTask extends TimerTask {
    
    private SplashAd splashAd;
    
    private Timer timer;
    
    SkipTimerTask(SplashAd splashAd, Timer timer) {
    	
        super();
        this.splashAd = splashAd;
        this.timer = timer;
    }
    
    
    public final void run() {
        Message message = new Message();
        message.what = 5;
        splashAd.handler.sendMessage(message);
        this.timer.cancel();
    }
}
