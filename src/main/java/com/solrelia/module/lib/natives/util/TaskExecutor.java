/*
 * Schedules one-off delayed Runnables on a two-thread pool created per instance, reporting whether
 * scheduling failed.
 */
package com.solrelia.module.lib.natives.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
	
	private ScheduledExecutorService executor = null;

	public TaskExecutor(){
		executor = Executors.newScheduledThreadPool(2);
	}
	
	/**
	 * Returns false once the task is scheduled and true when it was not. The delay is read in
	 * timeUnit, not necessarily in milliseconds.
	 */
	public final boolean submit(Runnable run,
			long milliseconds,
			TimeUnit timeUnit){
		try{
			if(executor != null && !executor.isShutdown()){
				executor.schedule(run, milliseconds, timeUnit);
				return false;
			}
		}catch(Exception e){
			L.e("AdsMOGO SDK", "LibScheduledExecutorService err:"+e);
		}
		L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
    	return true;
	}
}
