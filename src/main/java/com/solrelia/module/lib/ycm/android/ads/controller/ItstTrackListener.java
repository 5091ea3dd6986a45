/*
 * Maps each interstitial tracking callback to a fixed code for the controller's SendTrack. The
 * codes run consecutively from 65 to 73: show 65, landing page 66, call 67, mail 68, sms 69, video
 * 70, calendar 71, custom close 72 and stored picture 73. Each callback sends exactly one code and
 * does nothing else, so a new callback needs its own code here.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstTrackListener;

final class ItstTrackListener
  implements AdItstTrackListener
{
  private AdItstController itstController;

  ItstTrackListener(AdItstController itstController)
  {
    this.itstController = itstController;
  }

  public final void onItstShow()
  {
    this.itstController.SendTrack(65);
  }

  public final void onItstOpenLandingPage()
  {
    this.itstController.SendTrack(66);
  }

  public final void onItstCall()
  {
    this.itstController.SendTrack(67);
  }

  public final void onItstMail()
  {
    this.itstController.SendTrack(68);
  }

  public final void onItstSms()
  {
    this.itstController.SendTrack(69);
  }

  public final void onItstOpenVideo()
  {
    this.itstController.SendTrack(70);
  }

  public final void onItstCreateCalendar()
  {
    this.itstController.SendTrack(71);
  }

  public final void onItstCustomClose()
  {
    this.itstController.SendTrack(72);
  }

  public final void onItstStorePicture()
  {
    this.itstController.SendTrack(73);
  }
}
