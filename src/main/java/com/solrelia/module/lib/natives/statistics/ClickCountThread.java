package com.solrelia.module.lib.natives.statistics;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.util.L;

import java.util.List;

final class ClickCountThread extends Thread {
    private AdsReporter owner;
    private String url;
    private AdsCount count;

    ClickCountThread(AdsReporter self, String url, AdsCount count) {
	this.owner = self;
	this.url = url;
	this.count = count;
    }

    @Override
    public final void run() {
	L.d("AdsMOGO SDK", "sendClickCount url:" + url);
	// The third-party clicks below are sent whatever this status is.
	int finishCode = new ConfigHttpClient().getStatusCode2(url);
	if (finishCode == 200) {
	    L.d("AdsMOGO SDK", "sendClickCount success finish code:" + finishCode);
	} else {
	    L.e("AdsMOGO SDK", "sendClickCount failure finish code:" + finishCode);
	}

	// 检查三方点击
	if (count != null) {
	    List<String> clickList = count.getClickList();
	    if (clickList != null) {
		L.d("AdsMOGO SDK", "sendThirdClick click start size:" + clickList.size());
		for (int i = 0; i < clickList.size(); i++) {
		    String clickUrl = clickList.get(i);
		    // Each URL has its own try, so one failing request doesn't stop the rest. They run one
		    // after another on this thread.
		    try {
			int ResponseCode = new ConfigHttpClient()
				.getStatusCode2(clickUrl);
			L.d("AdsMOGO SDK", "sendThirdClick click url:" + clickUrl + " finish code:"
				+ ResponseCode);
		    } catch (Exception e) {
			L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
		    }
		}
	    }

	}
    }
}
