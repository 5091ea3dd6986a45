/*
 * Timer task that calls the adapter's requestTimeOut() when it fires, ending a request that took
 * too long.
 */
package com.solrelia.module.lib.adapter;

import java.util.TimerTask;

/**
 * Timer Task for Ad Request
 *
 */
final class RequestTimeOutTask extends TimerTask {

    private LibAdapter adapter;
    
    RequestTimeOutTask(LibAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void run() {
        adapter.requestTimeOut();
    }
}
