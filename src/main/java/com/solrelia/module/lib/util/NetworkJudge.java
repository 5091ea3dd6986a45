/*
 * Starts background polling for network availability and provides the static availability check
 * that the polling uses. startJudge wraps the callback in a JudgeNetworkRunnable, records it in a
 * static list and schedules it at once on a static single-thread executor. Both the list and the
 * executor are shared by all instances. cancelAll empties that list.
 */
package com.solrelia.module.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class NetworkJudge {

	public final void startJudge(NetworkCallback callback, Context context) {
		L.v("AdsMOGO SDK", "start NetworkJudge");
		JudgeNetworkRunnable runable = new JudgeNetworkRunnable(this, callback, context);
		pendingJudges.add(runable);
		// With only one pool thread, a later startJudge waits until an earlier poll loop has found
		// a network and returned.
		executor.schedule(runable, 0L, TimeUnit.SECONDS);
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService("connectivity");
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			// A null context, or no active network, gives false.
			if (info != null)
				return info.isAvailable();
		}
		return false;
	}

	public static void cancelAll() {
		if (pendingJudges != null) {
			Iterator iterator = pendingJudges.iterator();
			do {
				if (!iterator.hasNext())
					break;
				JudgeNetworkRunnable runable = (JudgeNetworkRunnable) iterator.next();
			} while (true);
		}
		pendingJudges.clear();
	}

	private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private static final ArrayList<JudgeNetworkRunnable> pendingJudges = new ArrayList<JudgeNetworkRunnable>();

}
