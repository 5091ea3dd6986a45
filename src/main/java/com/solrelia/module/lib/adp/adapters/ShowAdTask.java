/*
 * Runs on the interstitial's handler and shows the chosen adapter's ad, calling showInterstitialAd
 * or startVideo depending on the ad type in the interstitial's config center.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adapter.LibAdapter;

final class ShowAdTask
  implements Runnable
{
  private LibAdapter adapter;
  private S2sInterstitialCore core;

  ShowAdTask(S2sInterstitialCore core, LibAdapter adapter)
  {
    this.core = core;
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    // 128 is the interstitial ad type; anything else is played as video
    if (this.core.interstitial.getLibConfigCenter().getAdType() == 128)
    {
      this.adapter.showInterstitialAd();
    }
    else
    {
      this.adapter.startVideo();
    }
  }
}
