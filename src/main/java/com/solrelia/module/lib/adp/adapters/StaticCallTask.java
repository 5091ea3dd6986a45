/*
 * Runnable that calls the static downloadFile with the key and value given at construction, so the
 * download can be queued as a task.
 */
package com.solrelia.module.lib.adp.adapters;

final class StaticCallTask implements Runnable {
	private PublicCustomInterstitialAdapter adapter;

	private String key = "";
	private String value = "";

	StaticCallTask(PublicCustomInterstitialAdapter adapter, String key, String value) {
		this.adapter = adapter;
		this.key = key;
		this.value = value;
	}
	@Override
	public void run() {
		PublicCustomInterstitialAdapter.downloadFile(key, value);
	}
}
