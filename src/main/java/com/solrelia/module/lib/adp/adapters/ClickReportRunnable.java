/*
 * Sends one HTTP GET to a click-tracking URL and logs the URL with the status code that comes
 * back. S2sAdapterCore.reportClick starts one thread per URL.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

final class ClickReportRunnable implements Runnable {

    /**
     * The core argument is not kept.
     */
    ClickReportRunnable(S2sAdapterCore core, String clickUrl) {
        url = clickUrl;
    }

    @Override
    public final void run() {
        LibNetWorkHelper networkHelper = new LibNetWorkHelper();
        int i = networkHelper.getStatusCodeByGetType(url);
        L.i("AdsMOGO SDK", (new StringBuilder("s2s SDK clk url:")).append(url).append(" ,finish code:").append(i).toString());
    }

    private String url;
}
