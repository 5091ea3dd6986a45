/*
 * Timer task that calls the adapter's onStaleDatedTimeOut() when it fires, marking a loaded ad as
 * stale.
 */
package com.solrelia.module.lib.adapter;

import java.util.TimerTask;

/**
 * Timer Task for Ad Stale Dated
 *
 */
final class StaleDatedTimeOutTask extends TimerTask {

    private LibAdapter adapter;
    
    StaleDatedTimeOutTask(LibAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void run() {
        adapter.onStaleDatedTimeOut();
    }
}
