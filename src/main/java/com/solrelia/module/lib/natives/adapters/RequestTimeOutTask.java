package com.solrelia.module.lib.natives.adapters;

import java.util.TimerTask;

/**
 * Timer Task for Native Ad Request
 */
final class RequestTimeOutTask extends TimerTask {

	private LibNativeAdapter adapter;

	RequestTimeOutTask(LibNativeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.sendResult(false, adapter.ads);
	}
}
