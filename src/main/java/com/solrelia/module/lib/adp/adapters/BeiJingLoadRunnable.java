package com.solrelia.module.lib.adp.adapters;

final class BeiJingLoadRunnable implements Runnable {
	private BeiJingMobileApiAdapter adapter;
	private String html;

	BeiJingLoadRunnable(BeiJingMobileApiAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.createWebView(html);
	}
}
