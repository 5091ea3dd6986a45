package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class TrackHandlerThread extends HandlerThread
  implements Handler.Callback
{
  private AdBaseController baseController;

  public TrackHandlerThread(AdBaseController paramAdBaseController, String paramString)
  {
    super(paramString);
    this.baseController = paramAdBaseController;
  }

  public final boolean handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    LogUtil.addLog("AdBaseController sendTrack type=" + i);
    this.baseController.sendServerTrack(i);
    this.baseController.sendThdTrack(i);
    return true;
  }
}
