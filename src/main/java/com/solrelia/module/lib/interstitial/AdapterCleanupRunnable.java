/*
 * Tears down an adapter that is held only weakly. If the adapter is still alive, it switches off
 * JS counting on the shared config center, then finishes the adapter and clears its cache.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupRunnable implements Runnable{
	private LibInterstitialCore core;
	private WeakReference adapterRef;
	
	AdapterCleanupRunnable(LibInterstitialCore core, WeakReference adapterRef){
		this.core = core;
		this.adapterRef = adapterRef;
	}

	@Override
	public final void run(){
		if(this.adapterRef != null){
			LibAdapter adapter = (LibAdapter)this.adapterRef.get();
			if(adapter != null){
				this.core.interstitial.configCenter.setIsJsCount(false);
				adapter.finish();
				adapter.clearCache();
			}
			// The reference is cleared even when the adapter was already collected, so a second
			// run does nothing.
			this.adapterRef.clear();
		}
	}
}
