package com.solrelia.module.lib.ycm.android.ads.base;

final class WorkRunnable implements Runnable {
	private AdHandlerThread thread;

	WorkRunnable(AdHandlerThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		if (thread.runContent != null) {
			thread.runContent.run();
		}
	}
}
