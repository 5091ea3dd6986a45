package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * Posted by requestNextRation: builds the ration's adapter and starts its request on the UI thread.
 */
final class InterstitialShowTask implements Runnable
{
  private LibInterstitialCore core;
  private Ration ration;

  public InterstitialShowTask(LibInterstitialCore paramAdMogoCoreFullAdapter, Ration paramRation)
  {
    this.core = paramAdMogoCoreFullAdapter;
    this.ration = paramRation;
  }

  public final void run()
  {
    LibInterstitialCore.buildAndRequestAdapter(this.core, this.ration);
  }
}
