package com.solrelia.module.lib.adp.adapters;

/**
 * dismiss
 */
final class ItlDismissTask implements Runnable {

	/** The adapter. */
	private LibItlAdapter adapter;

	/**
	 * Instantiates a new callback runnable.
	 * 
	 * @param adapter
	 *            the adapter
	 */
	ItlDismissTask(LibItlAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// dismiss() runs on whichever thread executes this Runnable.
		adapter.dismiss();
	}
}
