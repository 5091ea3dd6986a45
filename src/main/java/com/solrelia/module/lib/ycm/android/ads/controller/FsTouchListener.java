package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;

final class FsTouchListener
  implements AdOnTouchListener
{
  private AdFsController fsController;

  FsTouchListener(AdFsController paramAdFsController)
  {
    this.fsController = paramAdFsController;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      if (this.fsController.mControllerListener != null)
        this.fsController.mControllerListener.onClickFullScreenAd();
      this.fsController.pst = (paramMotionEvent.getX() + "," + paramMotionEvent.getY());
      this.fsController.dts = String.valueOf(System.currentTimeMillis() -  this.fsController.beginShowTime);
      if (this.fsController.mAdMateriadl.getcType().equalsIgnoreCase("img"))
         this.fsController.onClickFs(this.fsController.mData.getClickUrl());
    }
    return false;
  }
}
