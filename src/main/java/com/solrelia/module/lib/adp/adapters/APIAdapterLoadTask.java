/*
 * Wraps APIAdapter.showBannerWebView(url) in a Runnable, so the banner load can run later on
 * whatever thread executes it.
 */
package com.solrelia.module.lib.adp.adapters;

final class APIAdapterLoadTask implements Runnable {
	private String url;
	private APIAdapter adapter;
	
	public APIAdapterLoadTask(APIAdapter adapter,String url){
		this.adapter=adapter;
		this.url=url;
	}
	
	@Override
	public final void run() {
		adapter.showBannerWebView(url);
	}
}
