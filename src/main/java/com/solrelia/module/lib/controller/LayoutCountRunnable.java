package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.count.CountReporter;
import com.solrelia.module.lib.model.obj.Ration;

/**
 * Sends one click report. The core argument is accepted but not kept.
 */
final class LayoutCountRunnable implements Runnable {
	private LibLayout layout;
	private Ration ration;
	private AdsCount count;

	public LayoutCountRunnable(LibCore core, LibLayout layout, Ration ration, AdsCount count) {
		this.layout = layout;
		this.ration = ration;
		this.count = count;
	}

	public final void run() {
		new CountReporter().countClick(this.layout, this.ration, this.count);
	}
}
