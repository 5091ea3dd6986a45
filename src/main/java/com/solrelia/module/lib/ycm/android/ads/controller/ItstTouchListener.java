/*
 * On each ACTION_DOWN on an interstitial, notifies the controller listener, then stores the touch
 * point and the time since beginShowTime on the controller. For image creatives it also sends the
 * click with the ad data's click URL. It returns false so the view still receives the event.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;

final class ItstTouchListener
  implements AdOnTouchListener
{
  private AdItstController itstController;

  ItstTouchListener(AdItstController itstController)
  {
    this.itstController = itstController;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (this.itstController.mControllerListener != null)
        this.itstController.mControllerListener.onClickItst();
      // pst is formatted "x,y" from floats, for example "120.0,340.5". dts is milliseconds since
      // the load stamp, for example "5300".
      this.itstController.pst = (event.getX() + "," + event.getY());
      this.itstController.dts = String.valueOf(System.currentTimeMillis() -  this.itstController.beginShowTime);
      if ( this.itstController.mAdMateriadl.getcType().equalsIgnoreCase("img"))
         this.itstController.onClickItst( this.itstController.mData.getClickUrl());
    }
    return false;
  }
}
