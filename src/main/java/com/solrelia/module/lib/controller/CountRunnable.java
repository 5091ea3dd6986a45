package com.solrelia.module.lib.controller;

import android.content.Context;

import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.count.CountReporter;

/**
 * Sends one impression report. The core argument is accepted but not kept.
 */
final class CountRunnable implements Runnable {
	private AdsCount count;
	private Context context;

	public CountRunnable(LibCore core, AdsCount count, Context context) {
		this.count = count;
		this.context = context;
	}

	public final void run() {
		new CountReporter().countRib(this.count, this.context);
	}
}
