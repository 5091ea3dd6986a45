/*
 * One-shot timer task that reruns the owner's refreshConfig while the interface still reports
 * isGetinfoRefresh; otherwise it stops the owner's info timer.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

/**
 * 根据信息刷新定时器
 */
final class GetInfoTask extends TimerTask {

	private ConfigSource owner;
	
	
	GetInfoTask(ConfigSource configSource) {
		this.owner = configSource;
	}

	@Override
	public final void run() {
		L.d("AdsMOGO SDK", "getInfoStart");
		if (null != owner.configInterface && owner.configInterface.isGetinfoRefresh()) {
			owner.refreshConfig();
		} else {
			owner.stopInfoTimer();
		}
	}
}
