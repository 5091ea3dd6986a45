/*
 * When a full-screen ad's web view finishes loading, fires onFsShow and then
 * onDisplayFullScreenAd, each only if its listener is set. It then stores beginShowTime, which
 * FsTouchListener later subtracts to get the time shown before a tap.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class FsLoadedListener
  implements AdWebViewLoadedListener
{
  private AdFsController fsController;

  FsLoadedListener(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final void onWebViewLoadFinished()
  {
    if (this.fsController.mAdFsTrackListener != null)
      this.fsController.mAdFsTrackListener.onFsShow();
    if (this.fsController.mControllerListener != null)
      this.fsController.mControllerListener.onDisplayFullScreenAd();
    this.fsController.beginShowTime = System.currentTimeMillis();
  }
}
