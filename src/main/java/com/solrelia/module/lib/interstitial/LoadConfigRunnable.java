/*
 * Refreshes the interstitial's configuration through a new ConfigSource. ConfigCenterSetupRunnable
 * schedules this once the config center is filled.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;

final class LoadConfigRunnable implements Runnable{
	private LibInterstitial interstitial;
	
	LoadConfigRunnable(LibInterstitial interstitial){
		this.interstitial = interstitial;
	}
	
	@Override
	public final void run() {
		new ConfigSource(this.interstitial).refreshConfig();
	}
}
