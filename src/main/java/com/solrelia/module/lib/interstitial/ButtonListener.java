/*
 * Handles touches and clicks on the dialog's two buttons. A touch swaps the button's rounded
 * background: a transparent light fill on release and an opaque grey fill on press. A click
 * dismisses the shared static dialog and then notifies the owner's listener. View ids 1 and 2, set
 * in buildView, mark the left and right buttons.
 */
package com.solrelia.module.lib.interstitial;

import android.view.MotionEvent;
import android.view.View;

final class ButtonListener
  implements View.OnClickListener, View.OnTouchListener
{
  private InterstitialDialog dialog;

  ButtonListener(InterstitialDialog dialog)
  {
    this.dialog = dialog;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    if (view.getId() == 1){
      if (event.getAction() == MotionEvent.ACTION_UP)
    	  dialog.leftButton.setBackgroundDrawable(InterstitialDialog.createRoundBackground("left", 25, 0, 238, 238, 238));
      if (event.getAction() == MotionEvent.ACTION_DOWN)
    	  dialog.leftButton.setBackgroundDrawable(InterstitialDialog.createRoundBackground("left", 25, 255, 215, 215, 215));
    }
    else if (view.getId() == 2)
    {
      if (event.getAction() == MotionEvent.ACTION_UP)
    	  dialog.rightButton.setBackgroundDrawable(InterstitialDialog.createRoundBackground("right", 25, 0, 238, 238, 238));
      if (event.getAction() == MotionEvent.ACTION_DOWN)
    	  dialog.rightButton.setBackgroundDrawable(InterstitialDialog.createRoundBackground("right", 25, 255, 215, 215, 215));
    }
    // Returning false leaves the event unconsumed, so the button still handles it and can fire
    // onClick.
    return false;
  }

  public final void onClick(View view)
  {
    // Any id other than 1 is treated as the right button.
    if (view.getId() == 1)
    {
      InterstitialDialog.dialog.dismiss();
      this.dialog.listener.onLeftClick();
    }
    else
    {
      InterstitialDialog.dialog.dismiss();
      this.dialog.listener.onRightClick();
    }
  }
}
