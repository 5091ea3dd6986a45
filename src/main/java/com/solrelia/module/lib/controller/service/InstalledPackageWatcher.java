package com.solrelia.module.lib.controller.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

import java.util.Iterator;

final class InstalledPackageWatcher
  implements Runnable    //检查是否有该应用安装到手机里面了还需要调用此接口
{
	private boolean running;
  	private long startTime;
  	private String url;
  	private String packageName;
  	private CountService service;

public InstalledPackageWatcher(CountService service, String url, String packageName, long startTime)
  {
    this.service = service;
    this.running = true;
    this.url = url;
    this.packageName = packageName;
    this.startTime = startTime;
  }

  public final void run()
  {
    while (this.running){
      search: {
        try{
            Iterator<PackageInfo> iterator = service.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).iterator();
            PackageInfo info;
            do{
              if (!iterator.hasNext())
                break search;
              info = iterator.next();
            }while (!info.packageName.equals(this.packageName));
          int i = new LibNetWorkHelper().getStatusCodeByGetType(this.url);
          L.i("AdsMOGO SDK", "iurlSpection ResponseCode is "+i+"    "+this.packageName);
          this.running = false;
          return;
        }catch (Exception e){
          L.e("AdsMOGO SDK","Install_runnable Exception e:"+e.getMessage());
          this.running = false;
        }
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
