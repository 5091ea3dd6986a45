package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * Posted by requestNextRation: builds the ration's adapter and starts its request on the UI thread.
 */
final class InterstitialShowTask implements Runnable
{
  private LibInterstitialCore core;
  private Ration ration;

  public InterstitialShowTask(LibInterstitialCore core, Ration ration)
  {
    this.core = core;
    this.ration = ration;
  }

  public final void run()
  {
    LibInterstitialCore.buildAndRequestAdapter(this.core, this.ration);
  }
}
