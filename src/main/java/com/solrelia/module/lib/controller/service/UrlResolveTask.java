/*
 * Runnable that calls the service's getRealUrl on the given link off the calling thread and
 * discards the returned value.
 */
package com.solrelia.module.lib.controller.service;

// 在后台线程解析真实的文件地址
final class UrlResolveTask implements Runnable {
    private String url;
    private UpdateService service;

    UrlResolveTask(UpdateService updateService, String urlResolveLink) {
        service = updateService;
        url = urlResolveLink;
    }

    @Override
    public void run() {
        service.getRealUrl(url);
    }
}
