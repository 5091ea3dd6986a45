/*
 * One-shot task for ad type 32 that clears LibUtil.sdkEnabled and then cancels the source's Timer,
 * which also ends that timer's thread.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.fast;

import com.solrelia.module.lib.util.LibUtil;

import java.util.TimerTask;

/**
 * 开屏定时器任务
 *
 */
final class RomTimerTask extends TimerTask {
	private RomSourceFast romSource;   //本地数据源对象
	RomTimerTask(RomSourceFast romSource) {
		this.romSource = romSource;
	}
	@Override
	public final void run() {
		LibUtil.sdkEnabled = false;
		romSource.timer.cancel();
	}
}
