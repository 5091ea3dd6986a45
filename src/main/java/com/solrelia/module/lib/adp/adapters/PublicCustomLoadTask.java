/*
 * Fetches the public custom ad for the adapter's current ration and routes the result. On success
 * it calls onCustomLoaded; on failure it reports either to the display listener or through
 * notifyAdResult(false, null).
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.util.L;

final class PublicCustomLoadTask implements Runnable {
    private PublicCustomAdapter adapter;

    PublicCustomLoadTask(PublicCustomAdapter customAdapter) {
        adapter = customAdapter;
    }

    @Override
    public final void run() {
    	// The result is stored on the adapter because PublicCustomWebViewClient reads
    	// adapter.custom later.
    	adapter.custom = adapter.fetchPublicCustom(adapter.getRation().nid, adapter.getRation().type);
        if (adapter.custom == null) {
            L.w("AdsMOGO SDK", "getPublicCustom fail publicCustom is null");
            int type = adapter.configCenter.getAdType();
            // Ad type 32 reports failure through adDisplay and says nothing when no listener is
            // set. Every other type reports through notifyAdResult.
            if (type == 32){
            	if (adapter.adDisplay == null) {
                    return;
                }
            	adapter.adDisplay.onLoadFailed();
            }else {
            	adapter.notifyAdResult(false, null);
			}
            return;
        } else {
        	adapter.onCustomLoaded();
            return;
        }
    }
}
