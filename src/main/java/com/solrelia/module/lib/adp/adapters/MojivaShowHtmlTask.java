/*
 * Carries fetched HTML to the thread of the handler it is posted on and passes it to showAdView
 * there.
 */
package com.solrelia.module.lib.adp.adapters;

final class MojivaShowHtmlTask implements Runnable {
	private MojivaAdapter adapter;
	private String html;
	public MojivaShowHtmlTask(MojivaAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		adapter.showAdView(html);
	}
}
