/*
 * Reports landing-page navigation to the base controller as track codes: close 263, expand 264,
 * unexpand 265, forward 266 and back 267. The share callbacks are empty.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;

final class LandingPageTrackListener
  implements OnLandingPageListener
{
  private AdBaseController baseController;

  /**
   * The adType argument is accepted but not stored.
   */
  public LandingPageTrackListener(AdBaseController baseController, int adType)
  {
    this.baseController = baseController;
  }

  public final void OnShareJSInit()
  {
  }

  public final void OnShare(Activity activity)
  {
  }

  public final void OnClose()
  {
    this.baseController.SendTrack(263);
  }

  public final void OnExpand()
  {
    this.baseController.SendTrack(264);
  }

  public final void OnUnExpand()
  {
    this.baseController.SendTrack(265);
  }

  public final void OnForward()
  {
    this.baseController.SendTrack(266);
  }

  public final void OnBack()
  {
    this.baseController.SendTrack(267);
  }
}
