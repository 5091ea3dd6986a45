/*
 * Runnable that passes its stored string to the adapter's loadHtml when run, so the load can be
 * queued as a task.
 */
package com.solrelia.module.lib.adp.adapters;

final class UrlLoadTask implements Runnable {
	
	private PublicCustomInterstitialAdapter adapter;

	private String message;

	public UrlLoadTask(PublicCustomInterstitialAdapter adapter, String message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void run() {
		this.adapter.loadHtml(message);
	}
}
