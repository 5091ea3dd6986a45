package com.solrelia.module.lib.adp.adapters;

final class BeiJingMobileLoadHtmlTask implements Runnable {
	private BeiJingMobileInterstitialApiAdapter adapter;
	private String html;

	BeiJingMobileLoadHtmlTask(BeiJingMobileInterstitialApiAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.loadAdContent(html);
	}
}
