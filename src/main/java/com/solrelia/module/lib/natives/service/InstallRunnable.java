package com.solrelia.module.lib.natives.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.util.L;

import java.util.List;

/**
 * Checks the installed-package list once a second until packageName appears, then requests url
 * once and stops.
 */
final class InstallRunnable implements Runnable {

    private ActService service;
    private boolean running;
    private long startTime;
    private String url, packageName;

    public InstallRunnable(ActService service, String url, String packageName,
	    long startTime) {
	this.service = service;
	this.running = true;
	this.url = url;
	this.packageName = packageName;
	this.startTime = startTime;
    }

    @Override
    public final void run() {
	while (running) {
	    try {
		List<PackageInfo> packages = service.mPackageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		boolean isInstalled = false;
		for (PackageInfo pi : packages) {
		    if (pi.packageName.equals(packageName)) {
			int ResponseCode = new ConfigHttpClient()
				.getStatusCode2(url);
			L.i("AdsMOGO SDK", "iurlSpection ResponseCode is " + ResponseCode
				+ "    " + packageName);
			isInstalled = true;
			break;
		    }
		}
		if (isInstalled) {
		    running = false;
		    break;
		}
	    } catch (Exception e) {
		// Any exception ends polling after this pass's sleep.
		L.e("AdsMOGO SDK", "Install_runnable Exception e:" + e.getMessage());
		running = false;
	    }
	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException ee) {
	    }
	    // 超过30分钟则停止监听
	    if (System.currentTimeMillis() - startTime > 30 * 60 * 1000) {
		running = false;
		service.stopSelf();
		return;
	    }
	}
    }
}
