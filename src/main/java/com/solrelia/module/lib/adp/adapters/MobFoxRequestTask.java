/*
 * Runnable that carries a response string to the banner adapter's showAdView, so that display step
 * can be queued as a task.
 */
package com.solrelia.module.lib.adp.adapters;

final class MobFoxRequestTask implements Runnable {
	
	private String content;
	private MobFoxBannerApiAdapter adapter;

	public MobFoxRequestTask(MobFoxBannerApiAdapter adapter, String content) {
		this.adapter = adapter;
		this.content = content;
	}

	@Override
	public final void run() {
		this.adapter.showAdView(this.content);
	}
	
}
