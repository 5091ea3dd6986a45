/*
 * One-shot task run 1000 ms after RefreshConfigTask for ad type 32 with location enabled. It
 * repeats the readiness check on the shared config list. A non-empty list stops the info timer,
 * reports readiness and, if extra.cl is true, starts CacheCleaner; an empty list calls
 * isSplashNotGetInfo. In either case it then cancels the source's refresh timer.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import com.solrelia.module.lib.util.CacheCleaner;
import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

/**
 * 开屏定时获取广告
 */
final class SplashConfigTask extends TimerTask {
	private RefreshConfigTask refreshTask;
	
	SplashConfigTask(RefreshConfigTask refresh) {
		this.refreshTask = refresh;
	}

	@Override
	public final void run() {
		//等待定位结束
		L.d("AdsMOGO SDK", "get splash config ok");
		L.d("AdsMOGO SDK", "configList size:"
				+ refreshTask.source.configCenter
						.adsMogoConfigDataList.getConfigCount());
		if (refreshTask.source.configCenter
				.adsMogoConfigDataList.getConfigCount() > 0) {
			//去掉获取信息请求
			refreshTask.source.stopInfoTimer();
			refreshTask.source.configInterface.isReadyLoadAd();
			//缓存清理
			L.d("AdsMOGO SDK", "crash cl:"
					+ refreshTask.source.configCenter.adsMogoConfigDataList.getCurConfigData()
							.getExtra().cl);
			if (refreshTask.source.configCenter.adsMogoConfigDataList.getCurConfigData()
					.getExtra().cl) {
				CacheCleaner.getInstance(refreshTask.source.activity.getApplicationContext(), 
						refreshTask.source.configCenter.getAppid());
			}
		}else {
			refreshTask.source.configInterface.isSplashNotGetInfo();
		}
		//销毁定时器
		refreshTask.source.refreshTimer.cancel();
	}

}
