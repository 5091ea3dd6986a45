/*
 * Scheduled task that calls the full-screen controller's request only while isRun is true, so
 * clearing isRun turns later runs into no-ops.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.base.RunContent;

final class FsRequestRunnable
  implements RunContent
{
  private AdFsController fsController;

  FsRequestRunnable(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final void run()
  {
    if (this.fsController.isRun)
      this.fsController.request();
  }
}
