/*
 * Fetches the config from the server through ConfigRequester, sending the timestamp of the config
 * currently in the list, or "" when the list is empty or that config has no Extra. A returned
 * config gets the browser list from the activity and is cached under app id + ad type + country
 * code. It then always goes into the list via replaceConfig, with none of ServiceSourceFast's ad
 * type special case. When the request yields nothing, the next source is tried only if the list is
 * still empty.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigRequester;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;

/**
 * 服务器配置文件数据
 *
 */
public final class ServiceSourceNormal extends ConfigSource {
	
	/**
	 * 构造函数
	 */
	public ServiceSourceNormal(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	//更新配置文件参数
	@Override
	public final void refreshConfig() {
		if (null == configInterface) {  				//判断接口对象是否为空					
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
		//判断数据列表对象是否为空
		if (null == configCenter.adsMogoConfigDataList) {	
			L.i("AdsMOGO SDK", "LibConfigServiceSource refreshConfig configList is null");
			return ;
		}
		String timestamp = "";
		if (configCenter.adsMogoConfigDataList.getConfigCount() > 0) {		
			//获取配置信息
            LibConfigData config = configCenter.adsMogoConfigDataList.popConfig(false);	
            Extra extra = config.getExtra();
            if (extra != null) {
                timestamp = extra.timestamp;
            }
		}
		L.i("AdsMOGO SDK", "Config timeStamp is :" + timestamp);
		//定义配置请求端对象
		ConfigRequester configRequester = new ConfigRequester(configInterface, timestamp);	
		LibConfigData configData = configRequester.requestConfig();   //请求配置数据对象		
		if (configData != null) {		//判断配置信息对象是否为空
			L.i("AdsMOGO SDK", "LibConfigCallService configData is not null");
			//获取应用id等参数
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();			
			//为配置数据设置从Activity加载的附加信息
			WeakReference<Activity> weakReference = configInterface.getActivityReference();
			configData.setJsUrls(AdConfigHelper.loadBrowserList(weakReference.get()));
			//配置数据存入缓存
			LibConfigCenter.configCache.put(appid + adType + countryCode, configData);
			//将配置信息放入数据列表
			configCenter.adsMogoConfigDataList.replaceConfig(configData);
		} else {
			L.i("AdsMOGO SDK", "LibConfigCallService configData is null");
			
			// A failed request keeps whatever config the list already holds.
			if (configCenter.adsMogoConfigDataList.getConfigCount() <= 0) {
			    nextSource.refreshConfig();
			}			
		}
	}
}
