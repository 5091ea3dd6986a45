/*
 * Looks up an already built config in the shared static LibConfigCenter.configCache and, on a hit,
 * adds it to the config center's list; on a miss it hands the refresh to the next source in the
 * chain. A hit also drops the next source for good, so later refreshes on this instance never fall
 * through again.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.fast;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.adsmogoconfigsource.ConfigSource;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;

/**
 * 内存级别数据源
 * 数据源按顺序进行
 */
public final class RamSourceFast extends ConfigSource {
    
	/**
	 * 构造函数
	 */
	public RamSourceFast(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	/**
	 * 刷新配置信息
	 */
	@Override
	public final void refreshConfig() {
		LibConfigData ramConfig = null;	//初始化内存数据对象为空
		if (null == configInterface) {					
			L.i("AdsMOGO SDK", "LibConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return ;
		}
		//获取配置中心对象
		LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		if (LibConfigCenter.configCache.size() > 0 ) {	//如果缓存里有数据，将数据缓存数据赋给内存数据对象
			L.i("AdsMOGO SDK",  "ramConfig size > 0");				
		    // The key is plain string concatenation: app id "abc", ad type 32 and country "CN"
		    // give "abc32CN", the same key RomSourceFast and ServiceSourceFast write under.
		    ramConfig = LibConfigCenter.configCache.get(configCenter.getAppid() + configCenter.getAdType() + configCenter.getCountryCode());
		}		
		if (null == ramConfig) {			//如果内存配置对象为空，调用下一级数据源的刷新配置
			L.i("AdsMOGO SDK", "ram is null");
			if (null != nextSource) {
			    nextSource.refreshConfig();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is not null");
		    if (null == configCenter.adsMogoConfigDataList) {	
		    	return;
		    }
		    configCenter.adsMogoConfigDataList.addConfig(ramConfig);	//通过配置中心对象，调用列表的增加
			nextSource = null;
		}
	}
}
