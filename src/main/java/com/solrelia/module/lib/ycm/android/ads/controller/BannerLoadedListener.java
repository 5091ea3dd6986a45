/*
 * When the banner's web view finishes loading, calls onBannerShow on the controller's banner track
 * listener if one is set. It then stamps the controller's beginShowTime with the current time.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class BannerLoadedListener
  implements AdWebViewLoadedListener
{
  private AdBannerController bannerController;

  BannerLoadedListener(AdBannerController bannerController)
  {
    this.bannerController = bannerController;
  }

  public final void onWebViewLoadFinished()
  {
    if (this.bannerController.mAdBannerTrackListener != null)
      this.bannerController.mAdBannerTrackListener.onBannerShow();
    this.bannerController.beginShowTime = System.currentTimeMillis();
  }
}
