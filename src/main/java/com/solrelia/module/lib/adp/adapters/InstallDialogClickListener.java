/*
 * Handles a press on the install prompt. It resolves the current activity, starts the ad's
 * download with the extra list, then counts the click, starts the count service for the ration
 * type and checks for a repeated app.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import com.solrelia.module.lib.util.LibUtilTool;

import java.util.List;

final class InstallDialogClickListener
  implements DialogInterface.OnClickListener
{
  private List<String> extraList;
  private PublicCustomInterstitialAdapter adapter;

  InstallDialogClickListener(PublicCustomInterstitialAdapter ad, List<String> extraList)
  {
    this.adapter = ad;
    this.extraList = extraList;
  }

  /**
   * Any button starts the download, because which is never checked.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    Activity activity = null;
    try
    {
      // A broken chain of weak references either throws or yields null; in both cases the press is
      // dropped and nothing is counted.
      activity = this.adapter.adsMogoConfigInterfaceReference.get().getActivityReference().get();
    }
    catch (Exception e)
    {
    }
    if (activity == null)
      return;
    LibUtilTool.startDownload(this.adapter.customAd.promptInstall, this.adapter.customAd.link, this.adapter.customAd.appName, activity, this.adapter.customAd.cpapkg, this.adapter.customAd.cpaiurl, this.adapter.customAd.cparurl, this.adapter.customAd.cpadurl, this.extraList);
    this.adapter.sendCountClick();
    PublicCustomInterstitialAdapter.callStartCountService(this.adapter, this.adapter.getRation().type);
    this.adapter.checkAppRepeated();
  }
}
