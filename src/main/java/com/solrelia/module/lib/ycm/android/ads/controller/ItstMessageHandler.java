/*
 * Handles the result of an interstitial ad request on this handler's looper and updates the shared
 * AdItstController. Message code 1 carries a Bundle with an ad type and a serialized AdMaterial.
 * Code 2 means failure, and any other code is ignored.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

final class ItstMessageHandler extends Handler
{
  private AdItstController itstController;

  private ItstMessageHandler(AdItstController itstController)
  {
    this.itstController = itstController;
  }

  public final void handleMessage(Message msg)
  {
    if (msg == null)
      return;
    if (msg.what == 1)
    {
      Bundle data = msg.getData();
      String adType = data.getString("ad_type");
      AdMaterial material = (AdMaterial)data.getSerializable("ad_material");
      // All three checks must pass, and an empty HTML string counts as failure. On success the
      // material replaces the controller's, its HTML is rewritten by Utils.getMraidCretive, and
      // only then does onReceivedItstAd fire. Otherwise onFailedToReceiveItstAd fires, just as for
      // code 2.
      if ((adType != null) && (material != null) && (!TextUtils.isEmpty(material.getcHtmlData())))
      {
        this.itstController.mAdMateriadl = material;
        String creative = Utils.getMraidCretive(this.itstController.mContext, this.itstController.mAdMateriadl, this.itstController.mData);
        this.itstController.mAdMateriadl.setcHtmlData(creative);
        if (this.itstController.mControllerListener != null)
          this.itstController.mControllerListener.onReceivedItstAd();
        return;
      }
      if (this.itstController.mControllerListener != null)
        this.itstController.mControllerListener.onFailedToReceiveItstAd();
      return;
    }
    if ((msg.what == 2) && (this.itstController.mControllerListener != null))
      this.itstController.mControllerListener.onFailedToReceiveItstAd();
  }

  ItstMessageHandler(AdItstController itstController, byte unused)
  {
    this(itstController);
  }
}
