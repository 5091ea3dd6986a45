/*
 * Saves a web image into the device gallery on a background thread. run() parses the JSON text and
 * reads its "url" field, then downloads that URL through WebOldSdkListener.downloadStream and
 * decodes the stream to a Bitmap. It inserts the Bitmap into MediaStore under a timestamped title
 * and broadcasts a media-scanner intent for the returned URI. Bad JSON and failed inserts are
 * caught and logged once.
 */
package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

 final class ImageSaveThread extends Thread
 {
  private String jsonText = "";
  private WebOldSdkListener downloader = null;
  
  ImageSaveThread(WebOldSdkListener downloader, String text)
  {
    this.downloader = downloader;
    this.jsonText = text;
  }
  
  @Override
  public final void run()
  {
    try
	{
      JSONObject json = new JSONObject(this.jsonText);
      
      String url = Utils.getJsonValue(json, "url");

      InputStream inputStream = WebOldSdkListener.downloadStream(this.downloader, url);
      // A null stream ends the run quietly, with nothing logged.
      if (inputStream != null)
      {
        Bitmap bitmap = Utils.convertStreamToBitmap(inputStream);
         
        long datetime = System.currentTimeMillis();

        Object filepath = MediaStore.Images.Media.insertImage(this.downloader.webView.getContentResolver(), 
          bitmap, "picture-" + datetime + ".jpg", "");
        // insertImage returns null when the insert fails; throwing sends that case to the single
        // catch below.
        if (filepath == null) 
        {
          throw new Exception("storePicture error");
        }

        Intent store = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri fileuri = Uri.parse(String.valueOf(filepath));
        store.setData(fileuri);
        this.downloader.webView.sendBroadcast(store);
      }
    }
    catch (Exception e)
    {
      LogUtil.addErrorLog("Exception addPicture event: " + e.getMessage());
    }
  }
}
