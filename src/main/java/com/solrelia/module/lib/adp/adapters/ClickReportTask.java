/*
 * Wraps one adapter and one URL as a Runnable whose run passes that URL to the adapter's
 * reportClick2Beijing.
 */
package com.solrelia.module.lib.adp.adapters;

final class ClickReportTask implements
		Runnable {
	public ClickReportTask(
			BeiJingMobileInterstitialApiAdapter adapter,
			String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public final void run() {
		adapter.reportClick2Beijing(url);
	}

	private BeiJingMobileInterstitialApiAdapter adapter;
	private String url;
}
