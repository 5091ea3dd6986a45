package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.lang.ref.WeakReference;

/**
 * Finishes the previously shown adapter; the flag says whether its cache is cleared too.
 */
final class AdapterFinishRunnable implements Runnable {
	private LibCore core;
	private WeakReference adapterRef;
	private boolean clearCache;

	AdapterFinishRunnable(LibCore core, WeakReference adapterRef, boolean clearCache) {
		this.core = core;
		this.adapterRef = adapterRef;
		this.clearCache = clearCache;
	}

	@Override
	public final void run() {
		if (this.adapterRef != null) {
			LibAdapter adapter = (LibAdapter) this.adapterRef.get();
			if (adapter != null) {
				adapter.finish();
				if (this.clearCache) {
					adapter.clearCache();
				}
			}
			this.adapterRef.clear();
		}
	}
}
