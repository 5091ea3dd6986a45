/*
 * Reports a successful load, passing the adapter's webView, through notifyAdResult as a deferred
 * Runnable.
 */
package com.solrelia.module.lib.adp.adapters;

final class PublicCustomSuccessTask implements Runnable {

	PublicCustomSuccessTask(PublicCustomAdapter customAdapter) {
		adapter = customAdapter;
	}
	@Override
    public final void run() {
        adapter.notifyAdResult(true, adapter.webView);
    }
    private PublicCustomAdapter adapter;
}
