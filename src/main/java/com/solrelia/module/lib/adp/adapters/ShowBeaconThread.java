/*
 * On its own thread, reads the show beacon URLs from the adapter's ad info and sends a GET request
 * to each non-empty one. A null array sends nothing.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

final class ShowBeaconThread extends Thread {
    private PageFinishedClient client;

    ShowBeaconThread(PageFinishedClient pageFinishedClient) {
        this.client = pageFinishedClient;
    }

    @Override
    public final void run() {
        // Ad info is read when the thread runs, not when the thread is created.
        String[] showbeaconurl = this.client.adapter.adInfo.getShowbeaconurl();
        if (showbeaconurl != null) {
            for (String str : showbeaconurl) {
                if (!TextUtils.isEmpty(str)) {
                    AXdXwXoApiAdapter.sendGetRequest(str);
                }
            }
        }
    }
}
