package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * Defers core.onShowSucceed(ration) so it runs on whichever thread executes this task.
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
    this.core.onShowSucceed(this.ration);
  }
}
