/*
 * Loads the config stored on the device for the current app id, ad type and country code, adds it
 * to the config center's list and caches it under the key the memory source reads. When a local
 * config is found, the next source is not called inline but submitted to the scheduler through
 * RomRefreshTask. When none is found, the next source runs at once. For ad type 32 a one-second
 * Timer running RomTimerTask is also started, which limits how long ServiceSourceFast may still
 * replace this local config.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 本地数据源
 *
 */
public final class RomSourceFast extends ConfigSource {
	
	/**
	 * The task for timer; a new RomTimerTask is made each time a type 32 local config is found.
	 */
	private TimerTask timerTask = null;	// 定时任务
	/**
	 * A new timer is created for each ad type 32 refresh. RomTimerTask cancels it when it fires,
	 * and a cancelled Timer rejects any further schedule call.
	 */
	Timer timer = null;    //定时器对象
	
	/**
	 * 构造函数
	 */
	public RomSourceFast(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	/**
	 * 数据更新的函数
	 */
	@Override
	public final void refreshConfig() {
		if (null == configInterface) {					
			L.i("AdsMOGO SDK", "LibConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return ;
		}
	    //获取配置中心对象
	    LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		// Each guard here returns without calling the next source, so a missing list, activity
		// reference or activity ends the whole refresh.
		if (null == configCenter.adsMogoConfigDataList) {
			L.i("AdsMOGO SDK", "LibConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return ;
		}
	    //获取主Activity的弱应用的对象
	    WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {		//弱应用对象是否为空
			L.e("AdsMOGO SDK", "weakReference is null");
			return;						
		}
		//获取弱引用的Activity
		Activity adsMogoLayout = weakReference.get();
		if (null == adsMogoLayout) { 				
			L.i("AdsMOGO SDK", "LibConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return ;
		}
		LibConfigData romConfig = null;	//定义一个本地数据对象    				    				   				    			
		//从本地读取配置
		romConfig = AdConfigHelper.loadConfig(adsMogoLayout, configCenter.getAppid(), configCenter.getAdType() + "", configCenter.getCountryCode());
		if (null == romConfig) {				 
			L.i("AdsMOGO SDK", "rom is null");
			// locationEnabled records whether a local config was found: false on this path, true
			// on the other.
			LibUtil.locationEnabled = false;
			if (null != nextSource) {
			    nextSource.refreshConfig();
			}
		} else {
			LibUtil.locationEnabled = true;
			if (configCenter.getAdType() == 32) {
				timerTask = new RomTimerTask(this);
				timer = new Timer();
				// Fires once after 1000 ms; RomTimerTask then clears LibUtil.sdkEnabled, and from
				// then on ServiceSourceFast appends its result instead of replacing.
				timer.schedule(timerTask, 1000);
			}
			L.i("AdsMOGO SDK", "rom not is null");
			romConfig.setJsUrls(AdConfigHelper.loadBrowserList(adsMogoLayout));
			configCenter.adsMogoConfigDataList.addConfig(romConfig);
			//配置缓存
			LibConfigCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), romConfig);
			//异步提交一个任务
			SchedulerService scheduler = configInterface.getScheduler();	
			if (scheduler != null) {
				// The next source runs on the scheduler with zero delay; if the interface returns
				// no scheduler, the chain stops here with only the local config listed.
				scheduler.scheduleNow(new RomRefreshTask(this, romConfig.getExtra().timestamp, this), 0, TimeUnit.SECONDS);
			}				
		}
	}
}
