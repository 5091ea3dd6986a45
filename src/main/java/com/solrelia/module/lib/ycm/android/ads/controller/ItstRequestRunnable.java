package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.base.RunContent;

final class ItstRequestRunnable
  implements RunContent
{
  private AdItstController itstController;

  ItstRequestRunnable(AdItstController paramAdItstController)
  {
    this.itstController = paramAdItstController;
  }

  public final void run()
  {
    if (this.itstController.isRun)
      this.itstController.request();
  }
}
