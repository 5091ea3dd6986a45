package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;

final class ItstActionListener
  implements OnActionListener
{
  public ItstActionListener(AdItstController paramAdItstController, int paramInt)
  {
  }

  public final void OnJSInit(Activity paramActivity)
  {
  }

  public final void OnShare(Activity paramActivity)
  {
  }
}
