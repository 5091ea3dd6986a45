/*
 * Relays landing-page events of a full-screen ad to the AdFsController. Opening the landing page
 * calls the dialog's parseTimer and onStartFullScreenLandPage. Returning from it calls resumeTimer
 * and onEndFullScreenLandpage, and finishing calls onFinishFullScreenAd. Each step is skipped when
 * its dialog or listener is null.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsLaunchListener;

final class FsLaunchListener
  implements AdFsLaunchListener
{
  private AdFsController fsController;

  FsLaunchListener(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final void fsLandingPageParse()
  {
    if (this.fsController.dialog != null)
      this.fsController.dialog.parseTimer();
    if (this.fsController.mControllerListener != null)
      this.fsController.mControllerListener.onStartFullScreenLandPage();
  }

  public final void fsLandingPageResume()
  {
    if (this.fsController.dialog != null)
      this.fsController.dialog.resumeTimer();
    if (this.fsController.mControllerListener != null)
      this.fsController.mControllerListener.onEndFullScreenLandpage();
  }

  public final void fsFinish()
  {
    if (this.fsController.mControllerListener != null)
      this.fsController.mControllerListener.onFinishFullScreenAd();
  }
}
