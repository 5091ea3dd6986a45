/*
 * Polls the connectivity service until an active network reports itself available, then calls
 * onNetworkAvailable once and ends.
 */
package com.solrelia.module.lib.natives.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrelia.module.lib.natives.util.L;

/**
 * 网络判断任务类
 */
final class JudgeNetworkRunnable implements Runnable {

	private Context context;
	private NetworkCallback callback;

	public JudgeNetworkRunnable(NetworkJudge networkJudge, Context context,
			NetworkCallback networkCallback) {
		super();
		this.context = context;
		this.callback = networkCallback;
	}

	@Override
    public final void run() {
		boolean networkResult = false;
		try {
			// Checks once a minute; with a null context the loop keeps sleeping and never reports
			// a network.
			while (!networkResult) {
				if (context != null) {
					ConnectivityManager manager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = manager.getActiveNetworkInfo();
					if (info != null)
						networkResult = info.isAvailable();
				}
				L.v("AdsMOGO SDK", "networkResult is "
						+ networkResult);
				if (!networkResult) {
					Thread.sleep(60000);
				} else {
					// networkResult is already true here, so the loop ends after this call
					// returns.
					callback.onNetworkAvailable();
				}
			}
		} catch (Exception e) {
			// An interrupted sleep or any other exception stops polling and is only logged.
			L.e("AdsMOGO SDK", "JudgeNetworkRunnable error",
					e);
		}
	}
}
