/*
 * Runs on the handler after a dialog-style custom ad is loaded. It takes the shared
 * InterstitialDialog instance, attaches a listener that forwards dialog events back to the
 * adapter, and then reports a successful request.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.interstitial.InterstitialDialog;

final class InterstitialCoreInitTask implements Runnable {
	
	private PublicCustomInterstitialAdapter adapter;

	private InterstitialCoreInitTask(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.confirmDialog = InterstitialDialog.getInstance();
		// The listener is attached before success is reported, so it is in place before the
		// adapter acts on the result.
		adapter.confirmDialog.setListener(new InterstitialEventListener(adapter));
		adapter.sendInterstitialRequestResult(true);
	}
	
	 InterstitialCoreInitTask(PublicCustomInterstitialAdapter adapter, byte unused)
	  {
		 this(adapter);
	  }
}
