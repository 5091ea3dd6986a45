package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * 分发任务
 */
final class RationDispatchRunnable implements Runnable {

	private LibCore core;
	private Ration ration;

	public RationDispatchRunnable(LibCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public final void run() {
		core.buildAndRequestAdapter(this.ration);
	}
}
