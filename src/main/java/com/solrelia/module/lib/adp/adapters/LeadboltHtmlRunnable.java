package com.solrelia.module.lib.adp.adapters;

/**
 * Defers LeadboltAdapter.createWebView(adapter, html) until run, so it can be posted to whichever thread a handler
 * serves.
 */
final class LeadboltHtmlRunnable implements Runnable {
	/** The html. */
	private String html;

	/** The adapter. */
	private LeadboltAdapter adapter;

	/**
	 * Instantiates a new html load runnable.
	 *
	 * @param adapter2 the adapter
	 * @param html2 the html
	 */
	public LeadboltHtmlRunnable(LeadboltAdapter adapter2, String html2) {
		this.adapter = adapter2;
		this.html = html2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		LeadboltAdapter.createWebView(adapter, html);
	}
}
