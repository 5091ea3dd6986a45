/*
 * Four-thread scheduled pool that OfflineImageCache uses to run image downloads concurrently; each
 * cache instance creates its own.
 */
package com.solrelia.module.lib.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class OfflineCacheExecutor {
	

	/** 定时器 */
	private ScheduledExecutorService executor = null;
	
	public OfflineCacheExecutor() {
		 //初始化定时器
		this.executor = Executors.newScheduledThreadPool(4);
	}
	
	
	
	/**
	 * Hands the command to the pool with zero delay. It returns false when the pool accepted the
	 * command, and true when the pool is missing, shut down or rejected it.
	 */
	public final boolean scheduleNow(Runnable command, long delay,
			TimeUnit unit) {
		try {
			
			if (executor != null && !executor.isShutdown()) {
				executor.schedule(command, 0, unit);
				return false;
			}

		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"LibOfflineCacheScheduledExecutorService err:" + e);
		}
		L.e("AdsMOGO SDK",
				"LibOfflineCacheScheduledExecutorService is null or isShutdown");
		return true;
	}
	

	
}
