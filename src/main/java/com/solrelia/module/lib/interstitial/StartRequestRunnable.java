/*
 * Refreshes the offline image cache for one app key and activity, always with ad type 128, the
 * image interstitial type.
 */
package com.solrelia.module.lib.interstitial;

import android.app.Activity;

import com.solrelia.module.lib.util.OfflineImageCache;

final class StartRequestRunnable implements Runnable{
	private String appKey;
	private Activity activity;
	
	public StartRequestRunnable(LibInterstitial interstitial, String appKey, Activity activity){
		this.appKey = appKey;
		this.activity = activity;
	}

	@Override
	public final void run() {
		OfflineImageCache mCache = new OfflineImageCache();
		mCache.refreshCache(this.appKey, this.activity, 128,0,0, 6);
	}
}
