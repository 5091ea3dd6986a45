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

  private ItstMessageHandler(AdItstController paramAdItstController)
  {
    this.itstController = paramAdItstController;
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
        this.itstController.mAdMateriadl = localAdMaterial;
        String str1 = Utils.getMraidCretive(this.itstController.mContext, this.itstController.mAdMateriadl, this.itstController.mData);
        this.itstController.mAdMateriadl.setcHtmlData(str1);
        if (this.itstController.mControllerListener != null)
          this.itstController.mControllerListener.onReceivedItstAd();
        return;
      }
      if (this.itstController.mControllerListener != null)
        this.itstController.mControllerListener.onFailedToReceiveItstAd();
      return;
    }
    if ((paramMessage.what == 2) && (this.itstController.mControllerListener != null))
      this.itstController.mControllerListener.onFailedToReceiveItstAd();
  }

  ItstMessageHandler(AdItstController paramAdItstController, byte paramByte)
  {
    this(paramAdItstController);
  }
}
