/*
 * Runnable that, when run, calls the static LibItlAdapter.onDelayElapsed with its stored adapter.
 */
package com.solrelia.module.lib.adp.adapters;

final class LibItlDelayedTask implements Runnable {
	private LibItlAdapter adapter;

	LibItlDelayedTask(LibItlAdapter libItlAdapter) {
		this.adapter = libItlAdapter;
	}

	public final void run() {
		LibItlAdapter.onDelayElapsed(this.adapter);
	}
}
