/*
 * Requests a custom ad for the adapter's ration and routes the result. A null ad reports a failed
 * request, a dialog-style ad posts InterstitialCoreInitTask to the handler from the config
 * reference, and any other ad goes to loadAdContent.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;

import com.solrelia.module.lib.util.L;

final class CustomAdLoadTask implements Runnable {
	
	private PublicCustomInterstitialAdapter adapter;

	private CustomAdLoadTask(PublicCustomInterstitialAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The ad is stored on the adapter so later steps, such as the web view client, read the
		// same ad.
		this.adapter.customAd = this.adapter.requestCustomAd(this.adapter.getRation().nid, this.adapter.getRation().type);
		if (this.adapter.customAd == null) {
			L.w("AdsMOGO SDK", "getPublicCustom fail publicCustom is null");
			this.adapter.sendInterstitialRequestResult(false);
			return;
		}

		if (this.adapter.customAd.isDialog) {
			Handler mainHandler = this.adapter.adsMogoConfigInterfaceReference
					.get().getHandler();

			// With no handler, the task stops here without reporting either success or failure.
			if (mainHandler == null) {
				return;
			}
			mainHandler.post(new InterstitialCoreInitTask(this.adapter, (byte) 0));
		} else {
			PublicCustomInterstitialAdapter.loadAdContent(this.adapter);
		}
	}

	CustomAdLoadTask(PublicCustomInterstitialAdapter adapter, byte unused)
	  {
		 this(adapter);
	  }
}
