package com.solrelia.module.lib.controller.service;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

final class ForegroundUrlChecker implements Runnable
{
  private CountService service;
  private boolean running;
  private String url;
  private String packageName;
  private long startTime;

  public ForegroundUrlChecker(CountService countService, String url, String packageName, long startTime)
  {
    this.service = countService;
    this.running = true;
    this.startTime = startTime;
    this.packageName = packageName;
    this.url = url;
  }

  public final void run(){
    while (this.running){
      String topActivityName = service.activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
      if (topActivityName.equals(this.packageName)){
        this.running = false;
        int i = new LibNetWorkHelper().getStatusCodeByGetType(this.url);
        L.i("AdsMOGO SDK", "rurlSpection ResponseCode is "+i+"    "+this.packageName);
        if (!this.running){
          service.startCount--;
          if (service.startCount == 0)
          	service.stopSelf();
        }
        return;
      }
      try{
      Thread.sleep(1000L);
      }catch (InterruptedException e){
      }
      if (System.currentTimeMillis() - this.startTime > 1800000L){
        this.running = false;
        this.service.stopSelf();
        return;
      }
    }
  }
}
