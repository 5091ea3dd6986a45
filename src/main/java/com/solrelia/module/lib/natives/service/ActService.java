package com.solrelia.module.lib.natives.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.solrelia.module.lib.natives.util.L;

/**
 * 监听应用安装与启动并上报统计的服务
 */
public class ActService extends Service {

    ActivityManager mActivityManager;
    PackageManager mPackageManager;
    /**
     * Number of report jobs started. Each RurlRunnable that ends by finding its package decrements
     * it and stops the service when it reaches zero.
     */
    int act_service = 0;

    @Override
    public IBinder onBind(Intent pInt) {
	return null;
    }

    @Override
    public void onStart(Intent pInt, int sId) {
	super.onStart(pInt, sId);
	L.d("AdsMOGO SDK", "ACTService onStart");
	try {
	    act_service++;
	    long lPackageTime = pInt.getLongExtra("package_time", 0);
	    String rURL = pInt.getStringExtra("rurl");
	    String packageName = pInt.getStringExtra("pkg");
	    String iURL = pInt.getStringExtra("iurl");

	    // url或包名为空时，则不统计对应项
	    if (TextUtils.isEmpty(rURL) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(iURL)) {
		// When any value is missing, only a job whose url and package are both present starts.
		// With only a package, or none, nothing starts.
		if (!TextUtils.isEmpty(rURL) && !TextUtils.isEmpty(packageName)) {
		    new Thread(new RurlRunnable(this, rURL, packageName, lPackageTime)).start();
		} else if (!TextUtils.isEmpty(iURL) && !TextUtils.isEmpty(packageName)) {
		    new Thread(new InstallRunnable(this, iURL, packageName, lPackageTime)).start();
		}
	    } else {
		// All three present: the install check and the foreground check each poll on their own
		// thread.
		new Thread(new InstallRunnable(this, iURL, packageName, lPackageTime)).start();
		new Thread(new RurlRunnable(this, rURL, packageName, lPackageTime)).start();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // A null intent fails on the first getter and ends here, stopping the service.
	    this.stopSelf();
	}
    }

    @Override
    public void onCreate() {
	super.onCreate();
	// The runnables read these fields, so they must be set before onStart starts any thread.
	// Android calls onCreate before onStart.
	mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	mPackageManager = this.getPackageManager();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	L.d("AdsMOGO SDK", "ACTService on destroy");
    }

}
