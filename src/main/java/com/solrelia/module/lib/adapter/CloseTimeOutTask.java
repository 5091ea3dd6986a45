/*
 * Timer task that fires when an interstitial has stayed open too long: it cancels the adapter's
 * close timer, then reports the close with false.
 */
package com.solrelia.module.lib.adapter;

import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

/**
 * Timer Task for CloseTimeOut
 *
 */
final class CloseTimeOutTask extends TimerTask {

    private LibInterstitialCustomEventPlatformAdapter adapter;
    
    CloseTimeOutTask(LibInterstitialCustomEventPlatformAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void run() {
        L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform colseedTimeOut");
        this.adapter.cancelCloseTimer();
        this.adapter.sendInterstitialCloseed(false);
    }
}
