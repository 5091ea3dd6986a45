/*
 * Middle step of the banner chain. Run from the scheduler, it posts a SmaatoAdCallbackTask to the
 * parent adapter's handler, so showBanner runs on that handler's thread. With no handler the
 * markup is dropped.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;

final class SmaatoAdHandlerTask implements Runnable {

	
	public SmaatoAdHandlerTask(SXmXaXaXtXoAdapter parent,
			SXmXaXaXtXoAdapter child,String markup) {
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
		
		handler.post(new SmaatoAdCallbackTask(adapter,target,markup));
	}

	private String markup;
	private SXmXaXaXtXoAdapter target;
	private SXmXaXaXtXoAdapter adapter;
}
