package com.solrelia.module.lib.adp.adapters;

final class AdfonicResultTask implements Runnable {

	private AXdXfXoXnXiXcAdapter adapter;

	private String html;
	public AdfonicResultTask(AXdXfXoXnXiXcAdapter adapter,String html){
		this.adapter = adapter;
		this.html = html;
	}
	@Override
	public final void run() {
		adapter.loadHtml(html);
	}

}
