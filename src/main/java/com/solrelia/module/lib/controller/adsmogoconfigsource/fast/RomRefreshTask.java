/*
 * Runnable that RomSourceFast hands to the scheduler, so the next source in its chain refreshes
 * through the scheduler rather than inline; it does nothing when that source is unset.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource.fast;

import com.solrelia.module.lib.util.L;

/**
 * 刷新配置文件
 *
 */
final class RomRefreshTask implements Runnable {
	private RomSourceFast romSource;
	public RomRefreshTask(RomSourceFast rom, String timestamp, RomSourceFast romSource) {
		this.romSource = romSource;
	}
	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		if (null != romSource.nextSource) {
			romSource.nextSource.refreshConfig();
		}
	}
}
