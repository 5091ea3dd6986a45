package com.solrelia.module.lib.controller;

import android.view.View;
import android.view.ViewGroup;

final class RemoveViewRunnable implements Runnable {
	private LibCore core;
	private ViewGroup view;

	public RemoveViewRunnable(LibCore core, ViewGroup view) {
		this.core = core;
		this.view = view;
	}

	/**
	 * A null view is ignored. The view is set to GONE (8) before it is removed from the layout.
	 */
	public final void run() {
		if (this.view != null && this.core.layout != null) {
			this.view.setVisibility(View.GONE);
			this.core.layout.removeView(this.view);
		}
	}
}
