/*
 * Base of a chain of configuration sources and the starting point of a refresh. refreshConfig
 * resolves the activity and the config center. For ad type 32 it calls onNetworkAvailable
 * directly; for other types it passes itself to NetworkJudge as the callback. onNetworkAvailable
 * hands a RefreshConfigTask to the interface's scheduler, which fills the chain fields below and
 * links them through nextSource. The timer fields are shared with RefreshConfigTask, GetInfoTask
 * and SplashConfigTask, which create and cancel them.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import android.app.Activity;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.NetworkCallback;
import com.solrelia.module.lib.util.NetworkJudge;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 配置来源
 */

public class ConfigSource implements NetworkCallback {

    protected LibConfigInterface configInterface;
    /**
     * Next source in the chain; RefreshConfigTask links ram, rom, service and then the offline
     * source.
     */
    public ConfigSource nextSource;
    
    //Fast
    ConfigSource expressHead;
    /**
     * expressHead, expressMiddle, expressTail and offlineSource are set only when the config
     * center is in express mode.
     */
    ConfigSource expressMiddle;
    ConfigSource expressTail;
    ConfigSource offlineSource;
    //Normal
    ConfigSource classicHead;
    /**
     * classicHead, classicMiddle and classicTail are the chain used when express mode is off.
     */
    ConfigSource classicMiddle;
    ConfigSource classicTail;
    //Splash 
    Timer refreshTimer;
    /**
     * refreshTimer and refreshTask hold the delayed SplashConfigTask for ad type 32 with location
     * enabled.
     */
    TimerTask refreshTask = null;
    
    /**
     * Cached by refreshConfig and overwritten by RefreshConfigTask before use.
     */
    LibConfigCenter configCenter;
	// 用来判断是否需要根据信息刷新
	Timer infoTimer;
	/**
	 * A strong reference taken from the weak one in refreshConfig. RefreshConfigTask later uses it
	 * for SharedPreferences and CacheCleaner.
	 */
	Activity activity;
	public ConfigSource(LibConfigInterface adsMogoConfigInterface) {
		this.configInterface = adsMogoConfigInterface;
	}

	public void refreshConfig() {
		if (configInterface != null) {
			WeakReference<Activity> weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			activity = weakReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			configCenter = configInterface.getLibConfigCenter();
			// Ad type 32 skips the NetworkJudge check and schedules the refresh at once.
			if (configCenter.getAdType() == 32) {
				onNetworkAvailable();
			}else {
				new NetworkJudge().startJudge(this, activity.getApplicationContext());
			}
			return;
		}
		L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
	}
	
	/**
	 * 销毁获取信息定时器
	 */
	final void stopInfoTimer() {
		L.d("AdsMOGO SDK", "destroyGetInfoTimer");
		// Any exception from cancel is swallowed, and the field is cleared so a repeat call does
		// nothing and a new timer can be created.
		if (infoTimer != null) {
			try {
				infoTimer.cancel();
			} catch (Exception e) {
			}
			infoTimer = null;
		}
	}


	@Override
	public final void onNetworkAvailable() {
		SchedulerService scheduler = configInterface.getScheduler();
		if (null == scheduler) {
			L.e("AdsMOGO SDK", "scheduler is null");
			return;
		}
		// Zero delay runs the task as soon as the scheduler allows; with no scheduler, nothing is
		// scheduled.
		scheduler.scheduleNow(new RefreshConfigTask(this), 0,
				TimeUnit.SECONDS);		
	}

}
