/*
 * On its own thread, sends a GET request through AXdXwXoApiAdapter.sendGetRequest for each
 * non-empty URL among the first count entries of the array.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

final class BeaconSendThread extends Thread {
    private int count;
    private String[] urls;
    private AXdXwXoApiAdapter adapter;

    BeaconSendThread(AXdXwXoApiAdapter adapter, int i, String[] strArr) {
        this.adapter = adapter;
        this.count = i;
        this.urls = strArr;
    }

    @Override
    public final void run() {
        int i = 0;
        // count must not exceed urls.length, or indexing throws ArrayIndexOutOfBoundsException.
        while (i < this.count) {
            if (!TextUtils.isEmpty(this.urls[i])) {
                AXdXwXoApiAdapter.sendGetRequest(this.urls[i]);
            }
            i++;
        }
    }
}
