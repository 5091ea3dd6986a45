/*
 * Handles the result of a full-screen ad request on this handler's looper and updates the shared
 * AdFsController. Message code 1 carries a Bundle with an ad type and a serialized AdMaterial.
 * Code 2 signals failure, and any other code is ignored.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

final class FsMessageHandler extends Handler
{
  private AdFsController fsController;

  private FsMessageHandler(AdFsController fsController)
  {
    this.fsController = fsController;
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
      // Success needs an ad type, a material and non-empty HTML. The material then replaces the
      // controller's, its HTML is rebuilt by Utils.getMraidCretive, and only after that does
      // onFsReceived fire. Otherwise a code 1 message reports failure just as code 2 does.
      if ((adType != null) && (material != null) && (!TextUtils.isEmpty(material.getcHtmlData())))
      {
        this.fsController.mAdMateriadl = material;
        String creative = Utils.getMraidCretive(this.fsController.mContext, this.fsController.mAdMateriadl, this.fsController.mData);
        this.fsController.mAdMateriadl.setcHtmlData(creative);
        if (this.fsController.mControllerListener != null)
          this.fsController.mControllerListener.onFsReceived();
        return;
      }
      if (this.fsController.mControllerListener != null)
        this.fsController.mControllerListener.onFsFailedToReceiveAd();
      return;
    }
    if ((msg.what == 2) && (this.fsController.mControllerListener != null))
      this.fsController.mControllerListener.onFsFailedToReceiveAd();
  }

  FsMessageHandler(AdFsController fsController, byte unused)
  {
    this(fsController);
  }
}
