/*
 * Maps each full-screen tracking callback to a fixed code passed to the controller's SendTrack:
 * end 212, show 216, landing page 214 and custom close 211.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsTrackListener;

final class FsTrackListener
  implements AdFsTrackListener
{
  private AdFsController fsController;

  FsTrackListener(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final void onFsEnd()
  {
    this.fsController.SendTrack(212);
  }

  public final void onFsShow()
  {
    this.fsController.SendTrack(216);
  }

  public final void onFsOpenLadingPage()
  {
    this.fsController.SendTrack(214);
  }

  public final void onFsCustomClose()
  {
    this.fsController.SendTrack(211);
  }
}
