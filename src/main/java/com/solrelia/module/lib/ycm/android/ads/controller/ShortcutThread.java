package com.solrelia.module.lib.ycm.android.ads.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solrelia.module.lib.ycm.android.ads.util.HttpUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import org.json.JSONObject;

final class ShortcutThread extends Thread
{
  private String json;
  private AdBaseController baseController;

  ShortcutThread(AdBaseController paramAdBaseController, String paramString)
  {
    this.baseController = paramAdBaseController;
    this.json = paramString;
  }

  public final void run()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(this.json);
      String str1 = Utils.getJsonValue(localJSONObject, "title");
      String str2 = Utils.getJsonValue(localJSONObject, "icon");
      String str3 = Utils.getJsonValue(localJSONObject, "url");
      Bitmap localBitmap = Utils.convertStreamToBitmap(HttpUtil.requestGet(str2));
      Uri localUri = Uri.parse(str3);
      Intent localIntent1 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      localIntent1.putExtra("android.intent.extra.shortcut.NAME", str1);
      localIntent1.putExtra("android.intent.extra.shortcut.ICON", localBitmap);
      Intent localIntent2 = new Intent();
      localIntent2.setData(localUri);
      localIntent1.putExtra("android.intent.extra.shortcut.INTENT", localIntent2);
      this.baseController.mContext.sendBroadcast(localIntent1);
      return;
    }
    catch (Exception localException)
    {
      LogUtil.addErrorLog("addbaseBookmark error:" + localException.toString());
    }
  }
}
