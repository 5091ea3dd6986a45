/*
 * Calls the adapter's downloadImage with the custom ad's image link and a key joining the app id,
 * a fixed text and the ration type.
 */
package com.solrelia.module.lib.adp.adapters;

final class PublicCustomImageTask implements Runnable {
	private PublicCustomAdapter adapter;
	PublicCustomImageTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		adapter.downloadImage(adapter.custom.imageLink, adapter.configCenter.getAppid()+"MOGO"+adapter.getRation().type);
	}
}
