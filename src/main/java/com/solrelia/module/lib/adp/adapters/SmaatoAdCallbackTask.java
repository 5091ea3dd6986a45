/*
 * Last step of the banner request chain: calls showBanner on the target adapter with the fetched
 * markup.
 */
package com.solrelia.module.lib.adp.adapters;

final class SmaatoAdCallbackTask implements Runnable {

	public SmaatoAdCallbackTask(SXmXaXaXtXoAdapter parent,
			SXmXaXaXtXoAdapter child,String markup) {
		this.target = child;
		this.markup = markup;
	}

	@Override
	public void run() {
		target.showBanner(markup);
	}

	private String markup;
	private SXmXaXaXtXoAdapter target;
}
