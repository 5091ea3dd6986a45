/*
 * Runnable that, on whatever thread runs it, passes the stored count and context to reportCount on
 * a new LibInterstitialCountService.
 */
package com.solrelia.module.lib.interstitial;

import android.content.Context;

final class CountServiceTask implements Runnable
{
  private LibInterstitialCount count;
  private Context context;

 

  public CountServiceTask(LibInterstitialCore core, LibInterstitialCount count, Context context)
  {
    this.count = count;
    this.context = context;
  }

  public final void run()
  {
      new LibInterstitialCountService().reportCount(this.count,context);
  }
}
