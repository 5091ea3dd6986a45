/*
 * Runnable that reports a successful request to the custom interstitial adapter, but only when its
 * config center returns ad type 128.
 */
package com.solrelia.module.lib.adp.adapters;

final class AdTypeCheckTask implements Runnable {
	
	private PublicCustomInterstitialAdapter adapter;

	AdTypeCheckTask(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void run()
	{
		if (adapter.configCenter.getAdType() == 128)
			adapter.notifyRequestSucceed();
	}
}
