/*
 * Bridges the rich-media web view's callbacks to the custom interstitial adapter. Success goes to
 * notifyRequestSucceed, and failure goes to sendInterstitialRequestResult(false). A default close
 * dismisses the wrapper dialog of an interstitial, and the remaining callbacks only log. Each of
 * the five boolean callbacks returns false.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.L;

final class RichMediaViewListener
  implements LibRMWebView.LibRmViewListener
{
  private PublicCustomInterstitialAdapter adapter;

  RichMediaViewListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  @Override
  public final boolean onDefaultClose()
  {
    // Only interstitials (ad type 128) use the wrapper dialog. For other types, nothing is
    // dismissed here.
    if ((this.adapter.configCenter.getAdType() == 128) && (this.adapter.wrapperDialog != null))
      this.adapter.wrapperDialog.dismiss();
    return false;
  }

  @Override
  public final boolean onResizeClose()
  {
    L.d("AdsMOGO SDK", "publicCustom Rm mogo onResizeClose");
    return false;
  }

  @Override
  public final boolean onResize()
  {
    L.d("AdsMOGO SDK", "publicCustom Rm mogo onResize");
    return false;
  }

  @Override
  public final boolean onExpandClose()
  {
    L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpandClose");
    return false;
  }

  @Override
  public final boolean onExpand()
  {
    L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpand");
    return false;
  }

  @Override
  public final void onAdSucceed()
  {
    L.d("AdsMOGO SDK", "publicCustom Rm mogo onAdSucceed");
    this.adapter.notifyRequestSucceed();
  }

  @Override
  public final void onAdStop()
  {
    L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
  }

  @Override
  public final void onAdStart()
  {
    L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
  }

  @Override
  public final void onAdFailure()
  {
    L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
    // A rich-media failure takes the same failed-request path as a video playback error.
    this.adapter.sendInterstitialRequestResult(false);
  }

  @Override
  public final void handleRequest(String url)
  {
    L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
  }
}
