/*
 * Runnable that hands its stored string to the adapter's loadHtmlContent when run, so the content
 * can be posted to another thread.
 */
package com.solrelia.module.lib.adp.adapters;

final class AdapterStringTask implements Runnable {
private String data;

private FXrXaXcXtXaXlAdapter adapter;

public AdapterStringTask(FXrXaXcXtXaXlAdapter adapter, String data) {
	super();
	this.adapter = adapter;
	this.data = data;
}

@Override
public void run() {
	this.adapter.loadHtmlContent(data);
}

}
