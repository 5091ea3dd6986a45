/*
 * Posted to the adapter's Handler after an ad page loads; it starts a UrlStatusThread on a
 * non-empty display-count list, then reports success with the adapter's webView.
 */
package com.solrelia.module.lib.adp.adapters;

final class BeiJingMobileSuccessTask implements Runnable {

	private BeiJingMobileApiAdapter adapter;
	
	BeiJingMobileSuccessTask(BeiJingMobileApiAdapter adapter) {
		
		super();
		
		this.adapter = adapter;
	}

	@Override
	public void run() {
		
		if(adapter.mobileAd != null && adapter.mobileAd.getDisplay_count().size() > 0) {
			
			(new UrlStatusThread(adapter,adapter.mobileAd.getDisplay_count())).start();
		}
		
		adapter.notifyAdResult(true, adapter.webView);
	}
}
