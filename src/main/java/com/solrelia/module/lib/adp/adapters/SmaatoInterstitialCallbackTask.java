/*
 * Last step of the interstitial request chain: passes the fetched markup to loadAdContent on the
 * target adapter.
 */
package com.solrelia.module.lib.adp.adapters;

final class SmaatoInterstitialCallbackTask implements Runnable {

	public SmaatoInterstitialCallbackTask(SXmXaXaXtXoInterstitialAdapter parent,
			SXmXaXaXtXoInterstitialAdapter child,String markup) {
		this.target = child;
		this.markup = markup;
	}

	@Override
	public void run() {
		target.loadAdContent(markup);
	}

	private String markup;
	private SXmXaXaXtXoInterstitialAdapter target;
}
