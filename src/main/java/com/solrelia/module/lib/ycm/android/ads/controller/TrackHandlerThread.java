/*
 * HandlerThread that also implements Handler.Callback. Each message's what field is a track code.
 * handleMessage logs it, passes it first to sendServerTrack and then to sendThdTrack on the
 * controller, and returns true to mark the message handled.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class TrackHandlerThread extends HandlerThread
  implements Handler.Callback
{
  private AdBaseController baseController;

  public TrackHandlerThread(AdBaseController baseController, String name)
  {
    super(name);
    this.baseController = baseController;
  }

  public final boolean handleMessage(Message msg)
  {
    int type = msg.what;
    LogUtil.addLog("AdBaseController sendTrack type=" + type);
    this.baseController.sendServerTrack(type);
    this.baseController.sendThdTrack(type);
    return true;
  }
}
