package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes and clears a failed adapter on the layout handler.
 */
final class AdapterReleaseRunnable implements Runnable {
	private LibCore core;
	private WeakReference<LibAdapter> adapterRef;

	AdapterReleaseRunnable(LibCore core, WeakReference<LibAdapter> adapterRef) {
		this.core = core;
		this.adapterRef = adapterRef;
	}

	@Override
	public final void run() {
		if (this.adapterRef != null) {
			LibAdapter adapter = this.adapterRef.get();
			if (adapter != null) {
				adapter.finish();
				adapter.clearCache();
			}
			this.adapterRef.clear();
		}
	}
}
