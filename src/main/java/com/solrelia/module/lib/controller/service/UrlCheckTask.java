/*
 * Background task that sends a GET to the check URL through LibNetWorkHelper and passes the
 * returned status code and package name to L.d. The service argument is ignored.
 */
package com.solrelia.module.lib.controller.service;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

final class UrlCheckTask implements Runnable {
    private String url;
    private String name;
    public UrlCheckTask(UpdateService updateService, String url,String pkg) {
        this.name = pkg;
        this.url = url;
    }

    @Override
    public final void run() {
        LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
        int statusCode = netWorkHelper.getStatusCodeByGetType(url);
        L.d("AdsMOGO SDK", "durlSpection ResponseCode is " + statusCode+"  "+name);

    }

}
