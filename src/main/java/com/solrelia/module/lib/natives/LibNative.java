/*
 * Entry point for native ads. The constructor submits a config load task, and the result returns
 * through onConfigLoaded. loadAd posts an ad load task once config exists; a call made earlier
 * only sets a pending flag, which the config callback later honors. The first valid config also
 * starts one audience report task. Package-private fields are read directly by the task classes.
 */
package com.solrelia.module.lib.natives;

import android.app.Activity;
import android.os.Handler;

import com.solrelia.module.lib.natives.config.ConfigCallback;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.controller.LibNativeController;
import com.solrelia.module.lib.natives.listener.LibNativeListener;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.natives.util.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class LibNative implements ConfigCallback {

	String appId;
	Activity activity;
	LibNativeListener listener;
	private LibNativeConfigData configData;
	/**
	 * Set when loadAd runs before any valid config has arrived; cleared after the deferred load is
	 * issued.
	 */
	private boolean loadPending;
	/**
	 * Ensures the audience report is sent only for the first valid config, even if the config is
	 * loaded again.
	 */
	private boolean initialRequest;

	public final Handler handler;
	private TaskExecutor syncHelper;
	
	LibNativeController adController;

	public LibNative(Activity activity, String appId, LibNativeListener listener) {
		this.syncHelper = new TaskExecutor();
		// A Handler built without a looper uses the constructing thread's looper, so ad load tasks
		// run on that thread, normally the UI thread.
		this.handler = new Handler();
		this.loadPending = false;
		this.initialRequest = true;

		this.appId = appId;
		this.activity = activity;
		this.listener = listener;

		L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.3\nYour appId is "
				+ this.appId + "\n adtype is " + 208);
		
		L.d("AdsMOGO SDK", "Internal version number :337");

		// Config is loaded on the executor right away, so loadAd can only proceed after this task
		// calls back.
		this.syncHelper.submit(new ConfigLoadTask(
				this, this.activity, this.appId, this), 0L, TimeUnit.SECONDS);
	}

	public void loadAd() {
		if (this.configData != null) {
			this.handler.post(new AdLoadTask(this,
					this, this.configData, this.configData.getExtra().adn));
		} else {
			L.e("AdsMOGO SDK", "loadAd configData is null");
			this.loadPending = true;
		}
	}
	
	@Override
	public final void onConfigLoaded(LibNativeConfigData data) {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		// An adn of -1 is treated as an error reply; the config is not stored, so loadAd calls
		// keep being deferred.
		if (data.getExtra().adn == -1) {
			L.e("AdsMOGO SDK", "The service returns the number of error");
			return;
		}
		this.configData = data;
		if (this.initialRequest) {
			this.initialRequest = false;
			this.syncHelper.submit(
					new ConfigInfoTask(this, data), 0L, TimeUnit.SECONDS);
		}
		// loadAd runs before the flag is cleared; because configData is already set, it posts the
		// task instead of setting the flag again.
		if (this.loadPending) {
			loadAd();
			this.loadPending = false;
		}
	}
	
}
