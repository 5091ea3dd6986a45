/*
 * Loads the stored local config for the current app id, ad type and country code. Unlike
 * RomSourceFast, it always calls the next source synchronously, whether or not a local config was
 * found. A found config is added to the list and cached first, so a following ServiceSourceNormal
 * finds it in the list and sends its timestamp.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;

/**
 * 内部读取数据
 *
 */
public final class RomSourceNormal extends ConfigSource {
	
	//构造函数
	public RomSourceNormal(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	//刷新配置参数
	@Override
	public final void refreshConfig() {
		if (null == configInterface) {			
			L.i("AdsMOGO SDK", "LibConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
			return ;
		}
		//获取资源配置中心
	    LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {					//判断配置中心是否为空
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (null == configCenter.adsMogoConfigDataList) {					//判断数据列表是否为空
			L.i("AdsMOGO SDK", "LibConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return ;
		}
	    //获取主Activity的弱应用的对象
	    WeakReference<Activity> weakReference = configInterface.getActivityReference();
		if (weakReference == null) {			//弱应用对象是否为空
			L.e("AdsMOGO SDK", "weakReference is null");
			return;						
		}
		Activity adsMogoLayout = weakReference.get();		
		if (null == adsMogoLayout) { 
			L.i("AdsMOGO SDK", "LibConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return ;
		}
		//通过本地方式获取广告配置信息
		LibConfigData romConfig = AdConfigHelper.loadConfig(adsMogoLayout, configCenter.getAppid(), configCenter.getAdType() + "", configCenter.getCountryCode());
		// With nextSource null the loaded config is neither added to the list nor cached, and the
		// refresh ends here.
		if (null != nextSource) {
			if (null == romConfig) {				//判断获取的配置信息是否为空
				L.i("AdsMOGO SDK", "rom is null");
				nextSource.refreshConfig();
			} else {
				L.i("AdsMOGO SDK", "rom is no null");
				romConfig.setJsUrls(AdConfigHelper.loadBrowserList(adsMogoLayout));
				//将配置参数存入数据列表
				configCenter.adsMogoConfigDataList.addConfig(romConfig);
				//将配置数据存入缓存
				LibConfigCenter.configCache.put(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode(), romConfig);
				// Called on the hit path too, so the next source still runs after a local config;
				// a ServiceSourceNormal there can replace the local config in the list.
				nextSource.refreshConfig();
			}
		}
	}
}
