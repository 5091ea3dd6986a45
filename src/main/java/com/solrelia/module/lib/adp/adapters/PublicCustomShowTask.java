/*
 * A Runnable that passes its text to showHtmlAd on whichever thread runs it.
 */
package com.solrelia.module.lib.adp.adapters;

final class PublicCustomShowTask implements Runnable {
	private PublicCustomAdapter adapter;
	private String text;
	public PublicCustomShowTask(PublicCustomAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public final void run() {
		adapter.showHtmlAd(text);
	}
}
