/*
 * Reacts to the info dialog of a custom ad. Each event tells the web view's JS bridge the new
 * state, when the web view is an AdViewContainer, and then feeds the adapter's click and repeat
 * handling.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;

final class CustomAdEventListener
  implements InfoDialogListener
{
  private PublicCustomInterstitialAdapter adapter;

  CustomAdEventListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  @Override
  public final void onDismissed()
  {
    if ((this.adapter.webView != null) && ((this.adapter.webView instanceof AdViewContainer)))
    {
      AdViewContainer container = (AdViewContainer)this.adapter.webView;
      container.bridge.sendState("1");
    }
    // Dismissal is treated as a click: onAdClick and checkAppRepeated run even when there is no
    // AdViewContainer to notify.
    this.adapter.onAdClick();
    this.adapter.checkAppRepeated();
  }

  @Override
  public final void onActionClick()
  {
    if ((this.adapter.webView != null) && ((this.adapter.webView instanceof AdViewContainer)))
    {
      AdViewContainer container = (AdViewContainer)this.adapter.webView;
      container.bridge.sendState("2");
    }
    // The click is counted here only when JS isn't counting and the ad is an interstitial (type
    // 128). The ration is tagged "1" first, and nothing is sent if the core has already been
    // collected.
    if ((!this.adapter.configCenter.getIsJsCount()) && (this.adapter.configCenter.getAdType() == 128))
    {
      LibInterstitialCore interstitialCore = this.adapter.adsMogoInterstitialCoreReference.get();
      if (interstitialCore != null)
      {
        this.adapter.getRation().tag = "1";
        interstitialCore.countClick(this.adapter.getRation());
      }
    }
  }

  @Override
  public final void onShown()
  {
  }
}
