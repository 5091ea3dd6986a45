package com.solrelia.module.lib.natives.statistics;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.util.L;

/**
 * 请求统计发送线程
 */
final class RequestCompleteThread extends Thread {
    private String url;
    private byte[] body;

    /**
     * self is not kept. The thread holds only the url and the encoded body.
     */
    RequestCompleteThread(AdsReporter self, String url, byte[] body) {
	this.url = url;
	this.body = body;
    }

    @Override
    public final void run() {
	L.d("AdsMOGO SDK", "sendRequestCompleteCount: url" + url);
	// Posts the body once. The outcome is not checked here.
	new ConfigHttpClient().postData(url, body);
    }
}
