/*
 * Scheduled task that calls the interstitial controller's request only while isRun is true, so
 * clearing isRun stops later scheduled requests.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.base.RunContent;

final class ItstRequestRunnable
  implements RunContent
{
  private AdItstController itstController;

  ItstRequestRunnable(AdItstController itstController)
  {
    this.itstController = itstController;
  }

  public final void run()
  {
    if (this.itstController.isRun)
      this.itstController.request();
  }
}
