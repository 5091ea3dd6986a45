/*
 * Waits for a network on behalf of a callback by queuing a JudgeNetworkRunnable on one static
 * single-thread scheduler.
 */
package com.solrelia.module.lib.natives.network;

import android.content.Context;

import com.solrelia.module.lib.natives.util.L;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 网络判断类
 */
public final class NetworkJudge {

    /**
     * Every instance shares this one thread, so queued checks run one after another and a check
     * still waiting for a network holds back later ones.
     */
    private static ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);

	public final void start(Context context, NetworkCallback networkCallback) {
		L.v("AdsMOGO SDK", "start NetworkJudge");
	
		JudgeNetworkRunnable isOnline = new JudgeNetworkRunnable(this, context,
				networkCallback);
		scheduler.schedule(isOnline, 0, TimeUnit.SECONDS);
	}

}
