/*
 * Thin wrapper over a two-thread scheduled pool that submits runnables and shuts the pool down,
 * logging instead of throwing on errors.
 */
package com.solrelia.module.lib.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SchedulerService {

	/** 定时器 */
	private ScheduledExecutorService executor = null;

	public SchedulerService() {
		 //初始化定时器
		 this.executor = Executors.newScheduledThreadPool(2);
	}

	/**
	 * Runs the command with zero delay. Like execute, it returns false on success and true when
	 * the pool is missing, shut down or rejects the task.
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
					"LibScheduledExecutorService err:" + e);
		}
		L.e("AdsMOGO SDK",
				"scheduler is null or isShutdown");
		return true;
	}
	
	public final boolean execute(Runnable command) {
		try {

			if (executor != null && !executor.isShutdown()) {
				executor.execute(command);
				return false;
			}

		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"LibScheduledExecutorService err:" + e);
		}
		L.e("AdsMOGO SDK",
				"scheduler is null or isShutdown");
		return true;
	}

	/**
	 * shutdown lets queued tasks finish, while shutdownNow also interrupts running tasks and drops
	 * queued ones. After either call, submissions return true.
	 */
	public final void shutdown() {
		try {
			if (executor != null) {
				executor.shutdown();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"LibScheduledExecutorService err:" + e);
		}

	}
	
	public final void shutdownNow() {
		try {
			if (executor != null) {
				executor.shutdownNow();
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"LibScheduledExecutorService err:" + e);
		}

	}
}
