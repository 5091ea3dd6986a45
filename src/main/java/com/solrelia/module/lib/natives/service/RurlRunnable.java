package com.solrelia.module.lib.natives.service;

import android.app.ActivityManager;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.util.L;

import java.util.List;

/**
 * Checks the top task once a second until packageName is in the foreground, then requests url
 * once.
 */
final class RurlRunnable implements Runnable {

    private ActService service;
    private boolean running;
    private long startTime;
    private String url, packageName;

    public RurlRunnable(ActService service, String url, String packageName,
	    long startTime) {
	this.service = service;
	this.running = true;
	this.startTime = startTime;
	this.packageName = packageName;
	this.url = url;
    }

    @Override
    public final void run() {
	while (running) {
	    try {
		List<ActivityManager.RunningTaskInfo> rtis = service.mActivityManager
			.getRunningTasks(1);
		String _packageName = rtis.get(0).topActivity.getPackageName();
		// 目标应用处于前台时上报
		if (_packageName.equals(packageName)) {
		    running = false;
		    int ResponseCode = new ConfigHttpClient()
			    .getStatusCode2(url);
		    L.i("AdsMOGO SDK", "rurlSpection ResponseCode is " + ResponseCode + "    "
			    + packageName);
		    break;
		}
		Thread.sleep(1000);
	    } catch (Exception ex) {
		L.w("AdsMOGO SDK", "rurlSpection ", ex);
		// running stays true here, so polling continues until the time limit.
		service.stopSelf();
	    }
	    if (System.currentTimeMillis() - startTime > 30 * 60 * 1000) {
		running = false;
		service.stopSelf();
		return;
	    }
	}
	// Reached only after the foreground match. Only then is the shared job count lowered.
	if (running == false) {
	    service.act_service--;
	    if (service.act_service == 0) {
		service.stopSelf();
	    }
	}
    }
}
