/*
 * Counts an ad click on the adapter whenever a touch starts (ACTION_DOWN), and returns false so
 * the view still gets the touch for its own handling.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

final class ActionDownTouchListener
  implements View.OnTouchListener
{
  private PublicCustomInterstitialAdapter adapter;

  ActionDownTouchListener(PublicCustomInterstitialAdapter ad)
  {
    this.adapter = ad;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      this.adapter.sendCountClick();
    return false;
  }
}
