package com.solrelia.module.lib.natives.adapters;

import com.solrelia.module.lib.natives.statistics.AdsCount;

/**
 * Hands a request result to the controller on the UI thread.
 */
final class SendResultTask implements Runnable {

	private LibNativeAdapter adapter;
	private boolean isSuccess;
	private AdsCount count;

	SendResultTask(LibNativeAdapter adapter, boolean isSuccess, AdsCount count) {
		this.adapter = adapter;
		this.isSuccess = isSuccess;
		this.count = count;
	}

	@Override
	public final void run() {
		adapter.notifyResult(isSuccess, count);
	}
}
