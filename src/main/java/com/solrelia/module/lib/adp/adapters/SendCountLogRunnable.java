/*
 * Sends one GET request to the given URL and logs the URL with the status code returned by
 * LibNetWorkHelper. The adapter argument is not kept.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

final class SendCountLogRunnable implements Runnable {
    private String url;

    SendCountLogRunnable(AnMobAPIAdapter anMobAPIAdapter, String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        int statusCodeByGetType = new LibNetWorkHelper().getStatusCodeByGetType(url);
        L.i("AdsMOGO SDK", new StringBuilder("sendCountLog:").append(this.url).append(":").append(statusCodeByGetType).toString());
    }
}
