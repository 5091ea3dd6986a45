/*
 * Forwards the interstitial's close event to the AdItstController's listener as onCloseItst, and
 * does nothing when no listener is set.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstLaunchListener;

final class ItstLaunchListener
  implements AdItstLaunchListener
{
  private AdItstController itstController;

  ItstLaunchListener(AdItstController itstController)
  {
    this.itstController = itstController;
  }

  public final void itstClose()
  {
    if (this.itstController.mControllerListener != null)
      this.itstController.mControllerListener.onCloseItst();
  }
}
