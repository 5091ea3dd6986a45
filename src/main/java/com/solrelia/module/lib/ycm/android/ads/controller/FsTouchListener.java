/*
 * On each ACTION_DOWN on a full-screen ad, notifies the controller listener and records tap data
 * on the controller. For image creatives it also issues the click with the ad data's click URL. It
 * returns false so the event still reaches the view.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;

final class FsTouchListener
  implements AdOnTouchListener
{
  private AdFsController fsController;

  FsTouchListener(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (this.fsController.mControllerListener != null)
        this.fsController.mControllerListener.onClickFullScreenAd();
      // pst is "x,y" built from float coordinates, for example "120.0,340.5". dts is the number of
      // milliseconds since beginShowTime, for example "5300".
      this.fsController.pst = (event.getX() + "," + event.getY());
      this.fsController.dts = String.valueOf(System.currentTimeMillis() -  this.fsController.beginShowTime);
      if (this.fsController.mAdMateriadl.getcType().equalsIgnoreCase("img"))
         this.fsController.onClickFs(this.fsController.mData.getClickUrl());
    }
    return false;
  }
}
