/*
 * Background thread that downloads one URL and decodes it into a Drawable. It then posts the
 * result to the dialog's handler, so buildView runs on that handler's thread. On any exception it
 * either restarts loading with the fallback URL, passing no further fallback so there is at most
 * one retry, or it posts null so the dialog is built without an image.
 */
package com.solrelia.module.lib.interstitial;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.solrelia.module.lib.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ImageLoadThread extends Thread
{
  private String url;
  private InterstitialDialog dialog;
  private String defaultUrl ;
  private Drawable drawable = null;

  ImageLoadThread(InterstitialDialog dialog, String url, String defaultUrl)
  {
    this.dialog = dialog;
    this.url = url;
    this.defaultUrl=defaultUrl;
  }

  public final void run()
  {
      try
      {
          
          InputStream in = new URL(this.url).openStream();
          try
          {
              // If the bytes cannot be decoded, drawable stays null and the dialog is built
              // without an image.
              drawable = Drawable.createFromStream(in, null);
          }
          finally
          {
              // Close errors are swallowed so that an image already decoded is still delivered.
              try { in.close(); } catch (IOException ignored) { }
          }
          Message message = this.dialog.handler.obtainMessage();
          message.obj = drawable;
          this.dialog.handler.sendMessage(message);
         
      }
      catch (Exception e)
      {
          // A fallback that is null or only whitespace counts as absent.
          if((this.defaultUrl!=null)&&(!this.defaultUrl.trim().equals(""))){
          // 重新去请求交叉推广的图片资源
          this.dialog.loadImage(this.defaultUrl,null);
          }else{
              Message message = this.dialog.handler.obtainMessage();
              message.obj = null;
              this.dialog.handler.sendMessage(message);
              L.e("AdsMOGO SDK", e.getMessage());
              
          }
      }
  }
}
