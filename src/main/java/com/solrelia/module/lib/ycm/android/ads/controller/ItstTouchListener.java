package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;

final class ItstTouchListener
  implements AdOnTouchListener
{
  private AdItstController itstController;

  ItstTouchListener(AdItstController paramAdItstController)
  {
    this.itstController = paramAdItstController;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      if (this.itstController.mControllerListener != null)
        this.itstController.mControllerListener.onClickItst();
      this.itstController.pst = (paramMotionEvent.getX() + "," + paramMotionEvent.getY());
      this.itstController.dts = String.valueOf(System.currentTimeMillis() -  this.itstController.beginShowTime);
      if ( this.itstController.mAdMateriadl.getcType().equalsIgnoreCase("img"))
         this.itstController.onClickItst( this.itstController.mData.getClickUrl());
    }
    return false;
  }
}
