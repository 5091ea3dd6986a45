/*
 * Implements OnActionListener for interstitial ads with empty bodies. The constructor keeps
 * neither argument, and both callbacks do nothing.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;

final class ItstActionListener
  implements OnActionListener
{
  public ItstActionListener(AdItstController itstController, int adType)
  {
  }

  public final void OnJSInit(Activity activity)
  {
  }

  public final void OnShare(Activity activity)
  {
  }
}
