package com.solrelia.module.lib.adp.adapters;

/**
 * Posted through the adapter's handler, so createWebView runs on that handler's thread rather than the
 * request thread.
 */
final class InterstitialHtmlRunnable implements Runnable {

	/** The html. */
	private String html;

	/** The adapter. */
	private LXmXMXoXbInterstitialAPIAdapter adapter;

	/**
	 * Instantiates a new html load runnable.
	 *
	 * @param adapter the adapter
	 * @param html the html
	 */
	public InterstitialHtmlRunnable(LXmXMXoXbInterstitialAPIAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		LXmXMXoXbInterstitialAPIAdapter.createWebView(adapter, html);
	}

}
