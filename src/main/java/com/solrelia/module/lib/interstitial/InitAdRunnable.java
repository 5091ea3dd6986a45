/*
 * Sends an audience report for the given interstitial through a new AudienceReporter on each run.
 */
package com.solrelia.module.lib.interstitial;

import com.solrelia.module.lib.controller.audience.AudienceReporter;

final class InitAdRunnable implements Runnable
{
  private LibInterstitial interstitial;

  InitAdRunnable(LibInterstitial interstitial)
  {
      this.interstitial = interstitial;
  }

  @Override
  public final void run() {
    new AudienceReporter(this.interstitial).sendAudience();
  }
}
