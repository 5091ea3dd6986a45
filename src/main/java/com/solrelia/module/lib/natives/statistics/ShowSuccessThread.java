package com.solrelia.module.lib.natives.statistics;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.util.L;

import java.util.List;

final class ShowSuccessThread extends Thread {
    private AdsReporter owner;
    private String url;
    private AdsCount count;

    ShowSuccessThread(AdsReporter self, String url, AdsCount count) {
	this.owner = self;
	this.url = url;
	this.count = count;
    }

    @Override
    public final void run() {
	L.d("AdsMOGO SDK", "sendShowSuccessCount url:" + url);
	// The third-party impressions below are sent whatever this status is.
	int finishCode = new ConfigHttpClient().getStatusCode2(url);
	if (finishCode != 200) {
	    L.e("AdsMOGO SDK", "sendShowSuccessCount failure  finish code:"
		    + finishCode);
	} else {
	    L.d("AdsMOGO SDK", "sendShowSuccessCount success  finish code:" + finishCode);
	}

	// 检查三方曝光
	if (count != null) {
	    List<String> impList = count.getImpList();
	    if (impList != null) {
		L.d("AdsMOGO SDK", "sendThirdImp imp start size:" + impList.size());
		for (int i = 0; i < impList.size(); i++) {
		    String impUrl = impList.get(i);
		    // Each URL has its own try, so one failing request doesn't stop the rest. They run one
		    // after another on this thread.
		    try {
			int ResponseCode = new ConfigHttpClient()
				.getStatusCode2(impUrl);
			L.d("AdsMOGO SDK", "sendThirdImp imp url:" + impUrl + " finish code:"
				+ ResponseCode);
		    } catch (Exception e) {
			L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
		    }
		}
	    }
	}
    }
}
