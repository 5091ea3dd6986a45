/*
 * Background thread that reads a title, an icon URL and a target URL from a JSON string and
 * fetches the icon. It then broadcasts a launcher install-shortcut intent named by the title and
 * carrying the bitmap. The shortcut's target is a browsable VIEW intent for the URL.
 */
package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solrelia.module.lib.ycm.android.ads.util.HttpUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import org.json.JSONObject;

final class ShortcutThread
extends Thread
{
private LibWebView view;
private String json;
ShortcutThread(LibWebView webView, String shortcutJson)
{
view = webView;
json = shortcutJson;
}

@Override
public final void run()
{
try
{
JSONObject jsonObject = new JSONObject(this.json);
String title = Utils.getJsonValue(jsonObject, "title");
String iconUrl = Utils.getJsonValue(jsonObject, "icon");
String url = Utils.getJsonValue(jsonObject, "url");
// The icon comes from an HTTP GET on the calling thread, which is why this work runs on its own
// thread.
Bitmap icon = Utils.convertStreamToBitmap(HttpUtil.requestGet(iconUrl));
Uri uri = Uri.parse(url);
Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", title);
shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
Intent launchIntent = new Intent(Intent.ACTION_VIEW);
launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
launchIntent.setData(uri);
shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
this.view.sendBroadcast(shortcutIntent);
return;
}
catch (Exception e)
{
// Exceptions, such as malformed JSON or a bad URL, are logged and end the thread before the
// broadcast is sent.
LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
}
}
}
