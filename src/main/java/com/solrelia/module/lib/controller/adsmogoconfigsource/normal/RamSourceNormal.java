/*
 * Looks up LibConfigCenter.configCache under app id + ad type + country code, adds a found config
 * to the list, and on a miss lets the next source refresh. Unlike RamSourceFast it keeps its next
 * source, so every refresh repeats the lookup and can fall through again.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.normal;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;

/**
 * 内存读取配置文件
 *
 */
public final class RamSourceNormal extends ConfigSource {
    //构造函数
	public RamSourceNormal(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	//刷新配置参数
	@Override
	public final void refreshConfig() {
		LibConfigData ramConfig = null;	
		if (null == configInterface) {							//接口对象是否为空
			L.i("AdsMOGO SDK", "LibConfigRamSourceNormal refreshConfig adsMogoLayout is null");
			return ;
		}
		//获取资源配置中心
		LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {			//判断配置中心是否为空
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		//判断配置总量是否大于0
		if (LibConfigCenter.configCache.size() > 0) {					   					
		    ramConfig = LibConfigCenter.configCache.get(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode());
		}
		if (null == ramConfig) {					//内存配置是否为空
			L.i("AdsMOGO SDK", "ram is null");
			if (null != nextSource) {
			    nextSource.refreshConfig();
			}
		} else {							
			L.i("AdsMOGO SDK", "ram is no null");
			if (null == configCenter.adsMogoConfigDataList) {		
				return ;
			}
			//将配置参数对象存入数据列表
			configCenter.adsMogoConfigDataList.addConfig(ramConfig);
		}
	}
}
