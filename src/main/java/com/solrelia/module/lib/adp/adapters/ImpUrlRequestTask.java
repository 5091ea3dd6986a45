/*
 * Fires one impression-tracking URL through LibNetWorkHelper's GET helper on whatever thread runs
 * it, then logs the returned status code.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

final class ImpUrlRequestTask
  implements Runnable
{
  private String url;

  ImpUrlRequestTask(S2sInterstitialCore core, String url)
  {
    this.url = url;
  }

  @Override
  public final void run()
  {
    int i = new LibNetWorkHelper().getStatusCodeByGetType(this.url);
    L.i("AdsMOGO SDK", "s2s SDK req url:" + this.url + " ,finish code:" + i);
  }
}
