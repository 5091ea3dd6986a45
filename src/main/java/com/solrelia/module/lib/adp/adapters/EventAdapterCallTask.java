package com.solrelia.module.lib.adp.adapters;

final class EventAdapterCallTask implements Runnable {
	public EventAdapterCallTask(AXdXuXuAdapter adapter, String value){
		this.adapter = adapter;
		this.value = value;
	}
	private AXdXuXuAdapter adapter;
	private String value;

	@Override
	public final void run() {
		adapter.loadHtml(value);
	}
	
}
