/*
 * Background thread that turns a JSON payload with title, icon and url fields into a home-screen
 * shortcut request. It fetches the icon with an HTTP GET, builds an intent for the url, and
 * broadcasts the launcher's INSTALL_SHORTCUT action through the controller's context. Because of
 * the fetch, the work runs on its own thread rather than the caller's.
 */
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

  ShortcutThread(AdBaseController baseController, String json)
  {
    this.baseController = baseController;
    this.json = json;
  }

  public final void run()
  {
    try
    {
      // Any exception, from bad JSON to a failed download or broadcast, is caught and logged with
      // its text, which ends this run.
      JSONObject jsonObject = new JSONObject(this.json);
      String title = Utils.getJsonValue(jsonObject, "title");
      String iconUrl = Utils.getJsonValue(jsonObject, "icon");
      String url = Utils.getJsonValue(jsonObject, "url");
      Bitmap icon = Utils.convertStreamToBitmap(HttpUtil.requestGet(iconUrl));
      Uri uri = Uri.parse(url);
      Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
      shortcut.putExtra("android.intent.extra.shortcut.ICON", icon);
      // The inner intent carries only the parsed url as data, with no explicit action.
      Intent target = new Intent();
      target.setData(uri);
      shortcut.putExtra("android.intent.extra.shortcut.INTENT", target);
      this.baseController.mContext.sendBroadcast(shortcut);
      return;
    }
    catch (Exception e)
    {
      LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
    }
  }
}
