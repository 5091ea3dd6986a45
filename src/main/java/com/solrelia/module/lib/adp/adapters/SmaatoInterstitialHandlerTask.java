/*
 * Middle step of the interstitial chain. Run from the scheduler, it posts a
 * SmaatoInterstitialCallbackTask to the parent adapter's handler, so loadAdContent runs on that
 * handler's thread. If the handler is null the markup is dropped and no result is reported.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;

final class SmaatoInterstitialHandlerTask implements Runnable {

	
	public SmaatoInterstitialHandlerTask(SXmXaXaXtXoInterstitialAdapter parent,
			SXmXaXaXtXoInterstitialAdapter child,String markup) {
		this.adapter = parent;
		this.target = child;
		this.markup = markup;
	}

	@Override
	public void run() {
		Handler handler = adapter.configInterface.getHandler();

		if (handler == null) {
			return;
		}
		
		handler.post(new SmaatoInterstitialCallbackTask(adapter,target,markup));
	}

	private String markup;
	private SXmXaXaXtXoInterstitialAdapter target;
	private SXmXaXaXtXoInterstitialAdapter adapter;
}
