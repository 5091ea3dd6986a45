/*
 * Reports the adapter's request as succeeded on any message it receives; msg.what is never read.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.os.Message;

final class ShowVideoHandler extends Handler
{
  private PublicCustomInterstitialAdapter adapter;

  ShowVideoHandler(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    this.adapter.notifyRequestSucceed();
  }
}
