package com.solrelia.module.lib.controller;

import java.util.TimerTask;

/**
 * Thirty-minute refresh task of the banner core.
 */
final class CoreTimerTask extends TimerTask {
	private LibCore core;

	public CoreTimerTask(LibCore core) {
		this.core = core;
	}

	public final void run() {
		LibCore.thirtyMinutesRefreshTimeOut(core);
	}
}
