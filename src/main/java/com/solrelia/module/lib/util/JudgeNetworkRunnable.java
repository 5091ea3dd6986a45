/*
 * Polls network availability on whichever thread runs it, calling the callback once when a network
 * is found and then returning.
 */
package com.solrelia.module.lib.util;

import android.content.Context;

final class JudgeNetworkRunnable implements Runnable {

	public JudgeNetworkRunnable(NetworkJudge networkJudge, NetworkCallback callback, Context context) {
		judge = networkJudge;
		this.callback = callback;
		this.context = context;
	}

	/** 每60秒检查一次网络，直到网络可用时回调 */
	@Override
	public final void run() {
		boolean isRunning = true;

		try {
			while (isRunning) {
				boolean available = NetworkJudge.isNetworkAvailable(context);
				L.v("AdsMOGO SDK", "networkResult is " + available);
				if (available) {
					callback.onNetworkAvailable();
					isRunning = false;
				} else {
					// The first check happens immediately. An interrupted sleep, or an exception
					// from the callback, is logged by the catch below and ends the loop.
					Thread.sleep(60000L);
					isRunning = true;
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "JudgeNetworkRunnable error", e);
		}
	}

	private NetworkJudge judge;
	private NetworkCallback callback;
	private Context context;
}
