package com.solrelia.module.lib.controller.service;

import android.content.Intent;

final class TopActivityWatcher implements Runnable
{
  private CountService service;
  private boolean running;
  private long startTime;
  private String packageName;
  private Intent intent;

  public TopActivityWatcher(CountService countService, Intent intent, String packageName, long startTime)
  {
    this.service = countService;
    this.running = true;
    this.intent = intent;
	this.packageName = packageName;
    this.startTime = startTime;
  }

  @Override
  public final void run() {
    while (this.running){
      String topPackageName;
      topPackageName =service.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
      if (topPackageName.equals(this.packageName)){
        running = false;
        if (service.extraFlag)
          service.sendAduuEvent();
        else
          service.sendCount(this.intent);
        service.startCount--;
        if (service.startCount == 0)
          service.stopSelf();
        return;
      }
      try {
        Thread.sleep(1000L);
      }catch (InterruptedException e){
      }
      if (System.currentTimeMillis() - this.startTime > 1800000L){
        running = false;
        service.stopSelf();
        return;
      }
    }
  }
}
