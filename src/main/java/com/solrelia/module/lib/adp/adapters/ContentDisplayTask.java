/*
 * Runnable that keeps a content string and hands it to the adapter's playVideo when run, so
 * playback can be queued as a task.
 */
package com.solrelia.module.lib.adp.adapters;

final class ContentDisplayTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;

	private String content;

	public ContentDisplayTask(PublicCustomInterstitialAdapter adapter, String content) {
		this.adapter = adapter;
		this.content = content;
	}

	@Override
	public final void run() {
		this.adapter.playVideo(content);
	}
}
