/*
 * Requests the config from the server through ConfigRequester, passing the timestamp taken from
 * the config already in the list. It caches the answer and puts it into the list. For ad type 32
 * the timestamp is always "0", and the server result replaces the listed config only while
 * LibUtil.sdkEnabled is still true; otherwise it is appended. If the request returns nothing, the
 * next source is tried only when the list is empty.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigRequester;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;

import java.lang.ref.WeakReference;

/**
 * 服务器数据源
 * 数据源按顺序进行
 */
public final class ServiceSourceFast extends ConfigSource {
	
	/**
	 * 构造函数
	 */
	public ServiceSourceFast(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
    //刷新配置参数
	@Override
	public final void refreshConfig() {
		if (null == configInterface) {					
			L.i("AdsMOGO SDK", "LibConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return ;
		}
		//获取资源配置中心
		LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		//判断配置中心是否为空
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		//判断数据列表是否为空
		if (null == configCenter.adsMogoConfigDataList) {
			L.i("AdsMOGO SDK", "LibConfigServiceSource refreshConfig configList is null");
			return ;
		}
		// Stays "" when the list holds no config or that config has no Extra, so such a request
		// sends an empty timestamp.
		String timestamp = "";    //存储时间戳
		if (configCenter.adsMogoConfigDataList.getConfigCount() > 0) {	//数据列表存储的对象数量大于0   	
				//获取数据配置对象
	            LibConfigData config = configCenter.adsMogoConfigDataList.popConfig(false);	
	            //获取配置参数，并取得时间戳
	            Extra extra = config.getExtra();
	            if (extra != null) {
	                timestamp = extra.timestamp;
	            }
		}
		if (configCenter.getAdType() == 32 ) {
			// Type 32 overrides any timestamp found above, so its request always sends "0".
			timestamp = "0";
		}
		L.i("AdsMOGO SDK",  "Config timeStamp is :" + timestamp);
		//定义请求服务器数据对象
		ConfigRequester configRequester = new ConfigRequester(configInterface, timestamp);			    		
		LibConfigData configData = configRequester.requestConfig();		//请求数据配置参数
		if (configData != null) {		//数据配置对象不为空
			L.i("AdsMOGO SDK", "LibConfigCallService configData is not null");	
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			WeakReference<Activity> weakReference = configInterface.getActivityReference();
			configData.setJsUrls(AdConfigHelper.loadBrowserList(weakReference.get()));
			//将数据放入缓存
		    LibConfigCenter.configCache.put(appid + adType + countryCode, configData);
		    // Replace happens only for type 32, while sdkEnabled is still true and the list
		    // already holds a config, such as the local one RomSourceFast added under a second
		    // earlier. Any other case, including sdkEnabled cleared by RomTimerTask, appends.
		    if (configCenter.getAdType() == 32 && LibUtil.sdkEnabled && configCenter.adsMogoConfigDataList.getConfigCount() != 0) {
		    	L.d("AdsMOGO SDK", "splash getinfo the service");
			    configCenter.adsMogoConfigDataList.replaceConfig(configData);
			    
			} else {
				L.d("AdsMOGO SDK", "splash getinfo the rom");
	    	    configCenter.adsMogoConfigDataList.addConfig(configData);
			}
		} else {
			L.i("AdsMOGO SDK", "LibConfigCallService configData is null");	
			//判断当前本地数据配置对象是否大于0
			if (configCenter.adsMogoConfigDataList.getConfigCount() <= 0) {
			    nextSource.refreshConfig();
			}			
		}
	}
}
