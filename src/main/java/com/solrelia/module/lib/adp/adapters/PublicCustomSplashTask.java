/*
 * Shows the adapter's adDisplay when run. If adDisplay is null, it logs an error and does nothing
 * else.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.util.L;

final class PublicCustomSplashTask implements Runnable {
	private PublicCustomAdapter adapter;
	public PublicCustomSplashTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		if (adapter.adDisplay == null) {
			L.e("AdsMOGO SDK", "SplashShow is null");
			return;
		}
		
		adapter.adDisplay.show();
	}
}
