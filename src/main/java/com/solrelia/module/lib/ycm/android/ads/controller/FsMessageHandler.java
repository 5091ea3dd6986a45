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

  private FsMessageHandler(AdFsController paramAdFsController)
  {
    this.fsController = paramAdFsController;
  }

  public final void handleMessage(Message paramMessage)
  {
    if (paramMessage == null)
      return;
    if (paramMessage.what == 1)
    {
      Bundle localBundle = paramMessage.getData();
      String str = localBundle.getString("ad_type");
      AdMaterial localAdMaterial = (AdMaterial)localBundle.getSerializable("ad_material");
      if ((str != null) && (localAdMaterial != null) && (!TextUtils.isEmpty(localAdMaterial.getcHtmlData())))
      {
        this.fsController.mAdMateriadl = localAdMaterial;
        String str1 = Utils.getMraidCretive(this.fsController.mContext, this.fsController.mAdMateriadl, this.fsController.mData);
        this.fsController.mAdMateriadl.setcHtmlData(str1);
        if (this.fsController.mControllerListener != null)
          this.fsController.mControllerListener.onFsReceived();
        return;
      }
      if (this.fsController.mControllerListener != null)
        this.fsController.mControllerListener.onFsFailedToReceiveAd();
      return;
    }
    if ((paramMessage.what == 2) && (this.fsController.mControllerListener != null))
      this.fsController.mControllerListener.onFsFailedToReceiveAd();
  }

  FsMessageHandler(AdFsController paramAdFsController, byte paramByte)
  {
    this(paramAdFsController);
  }
}
