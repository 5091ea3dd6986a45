package com.solrelia.module.lib.interstitial;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler
{
  private InterstitialDialog owner;

  DrawableHandler(InterstitialDialog paramdialog)
  {
    this.owner = paramdialog;
  }

  /**
   * obj is null when every URL failed. buildView() then lays out the text-only body.
   */
  public final void handleMessage(Message paramMessage)
  {
    this.owner.image = ((Drawable)paramMessage.obj);
    this.owner.buildView();
  }
}
