package com.solrelia.module.lib.natives.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.controller.LibNativeCoreListener;
import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.statistics.AdsCount;
import com.solrelia.module.lib.natives.util.L;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Base of every native adapter. The controller sets the listener, app id, count and config, then
 * calls handle(count); the adapter fills infos and reports through sendResult, and later reports
 * views and clicks of its ads.
 */
public abstract class LibNativeAdapter {

	/**
	 * HTTP timeout in milliseconds. Static and shared, like LibAdapter's: a ration with a nonzero
	 * timeOut overwrites it for every adapter.
	 */
	public static int TIMEOUT_TIME = 15000;

	private Ration ration;
	private String appId;
	private LibNativeConfigData configData;
	private LibNativeCoreListener coreListener;
	private Timer timer;
	private boolean resultSent = false;

	protected WeakReference<Activity> weakReference;
	public Activity activity;
	public AdsCount ads;
	public List<LibNativeAdInfo> infos;
	protected LibNativeAdInfo adsMogoNativeAdInfo;

	public LibNativeAdapter(Ration ration, Activity activity) {
		this.ration = ration;
		this.activity = activity;
		this.weakReference = new WeakReference<Activity>(activity);
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}
	}

	public abstract void handle(int count);

	public abstract void finish();

	public Ration getRation() {
		return ration;
	}

	public void setLibNativeCoreListener(LibNativeCoreListener listener) {
		this.coreListener = listener;
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	public String getAppID() {
		return appId;
	}

	public void setLibNativeConfigData(LibNativeConfigData configData) {
		this.configData = configData;
	}

	public LibNativeConfigData getLibNativeConfigData() {
		return configData;
	}

	/**
	 * The request count of this ration. thirdDomain is set only when the ration names one, since
	 * the reporter picks a random domain only when it is null.
	 */
	public void initAdsCount() {
		ads = new AdsCount();
		ads.setName(ration.name);
		ads.setNid(ration.nid);
		ads.setType(ration.type);
		ads.setAppid(appId);
		ads.setAdsize("80");
		if (!TextUtils.isEmpty(ration.thirdDomain)) {
			ads.setThirdDomain(ration.thirdDomain);
		}
	}

	/**
	 * 开始请求超时定时器. It waits for both the connect and the read timeout of the request.
	 */
	protected void startTimer() {
		shoutdownTimer();
		timer = new Timer();
		timer.schedule(new RequestTimeOutTask(this), TIMEOUT_TIME * 2);
	}

	protected void shoutdownTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Called by the request thread or by the timeout; only the first call is passed on, on the UI
	 * thread.
	 */
	public void sendResult(boolean isSuccess, AdsCount count) {
		synchronized (this) {
			shoutdownTimer();
			if (resultSent) {
				L.d(ADMOGO, getRation().name + " result already sent");
				return;
			}
			resultSent = true;
		}
		new Handler(Looper.getMainLooper()).post(new SendResultTask(this, isSuccess, count));
	}

	final void notifyResult(boolean isSuccess, AdsCount count) {
		if (coreListener == null) {
			return;
		}
		if (isSuccess) {
			coreListener.onRequestSuccess(infos, count);
		} else {
			coreListener.onRequestFailure(count);
		}
	}

	public void sendonClickAd(AdsCount count) {
		if (coreListener != null) {
			coreListener.onClickAd(count);
		}
	}

	public void sendOnAttachAdView(AdsCount count) {
		if (coreListener != null) {
			coreListener.onShowSuccess(count);
		}
	}
}
