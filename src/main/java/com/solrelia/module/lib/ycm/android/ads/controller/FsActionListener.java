package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;

final class FsActionListener
  implements OnActionListener
{
  public FsActionListener(AdFsController paramAdFsController, int paramInt)
  {
  }

  public final void OnJSInit(Activity paramActivity)
  {
  }

  public final void OnShare(Activity paramActivity)
  {
  }
}
