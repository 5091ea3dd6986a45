/*
 * Handler that takes the downloaded image, or null, from ImageLoadThread. It stores the image on
 * the dialog and builds the view on this handler's thread.
 */
package com.solrelia.module.lib.interstitial;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler
{
  private InterstitialDialog owner;

  DrawableHandler(InterstitialDialog dialog)
  {
    this.owner = dialog;
  }

  public final void handleMessage(Message msg)
  {
    this.owner.image = ((Drawable)msg.obj);
    this.owner.buildView();
  }
}
