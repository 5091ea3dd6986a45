package com.solrelia.module.lib.interstitial;

import android.content.Context;

/**
 * Sends one count report through a new LibInterstitialCountService. The core argument is accepted
 * but not kept.
 */
final class CountServiceTask implements Runnable
{
  private LibInterstitialCount count;
  private Context context;

 

  public CountServiceTask(LibInterstitialCore paramAdMogoCore, LibInterstitialCount paramAdMogoParameterFull, Context paramContext)
  {
    this.count = paramAdMogoParameterFull;
    this.context = paramContext;
  }

  public final void run()
  {
      new LibInterstitialCountService().reportCount(this.count,context);
  }
}
