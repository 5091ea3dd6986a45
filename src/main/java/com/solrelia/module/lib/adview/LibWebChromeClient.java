/*
 * Handles JavaScript alerts, geolocation prompts, full-screen video views, page titles and load
 * progress for a LibWebView, reading and writing that host's fields directly. Alerts and location
 * requests become non-cancelable dialogs that answer the WebView only from their buttons. A
 * full-screen custom view is swapped in for adWebView through customViewContainer, and
 * onHideCustomView undoes the state that onShowCustomView sets up.
 */
package com.solrelia.module.lib.adview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

//因为WedView默认是不处理网页的JS的对话框的，所以需要设置WebChromeClient这个类的实例对象，该类主要处理Javascript的对话框、网站图标、网站title、加载进度等
final class LibWebChromeClient extends WebChromeClient
{
  /**
   * Host whose loading, adWebView and custom view fields this client changes; also the Context
   * used to build dialogs.
   */
  private LibWebView webView = null;
  
  LibWebChromeClient(LibWebView webView)
  {
    this.webView = webView;
  }
  

  public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this.webView).setTitle(message).setPositiveButton("确定", new JsConfirmListener(this, result));
    dialog.setCancelable(false);
    dialog.create();
    dialog.show();
    // Returning true tells the WebView the alert is handled here, so it shows no dialog of its
    // own; the script stays blocked until the button confirms the result.
    return true;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    // Progress 0 is ignored. 1 to 99 calls showLoading only while loading is false. 100 calls
    // updateAdToolbar.
    if (newProgress > 0)
    {
      if (newProgress < 100)
      {
        if (!this.webView.loading) 
        {
          LibWebView.showLoading(this.webView);
        }
      }
      else
      {
        LibWebView.updateAdToolbar(this.webView);
      }
    }
    
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
  {
    super.onGeolocationPermissionsShowPrompt(origin, callback);
    final String requestOrigin = origin;
    final GeolocationPermissions.Callback permissionCallback = callback;
    AlertDialog.Builder dialog = new AlertDialog.Builder(this.webView)
      .setTitle(requestOrigin + " 请求获取您的位置信息")
      .setPositiveButton("允许", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface d, int which)
        {
          // The third argument false means the choice is not retained, so the page is asked again
          // on its next request.
          permissionCallback.invoke(requestOrigin, true, false);
        }
      })
      .setNegativeButton("拒绝", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface d, int which)
        {
          permissionCallback.invoke(requestOrigin, false, false);
        }
      });
    dialog.setCancelable(false);
    dialog.create();
    dialog.show();
  }
  
  public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
  {
    this.webView.adWebView.setVisibility(View.GONE);

    // Only one custom view is held at a time: a second request is declined at once through its own
    // callback, while adWebView has already been hidden above.
    if (this.webView.customView != null)
    {
      callback.onCustomViewHidden();

      return;
    }

    this.webView.customViewContainer.addView(view);
    this.webView.customView = view;
    this.webView.customViewCallback = callback;
    this.webView.customViewContainer.setVisibility(View.VISIBLE);
   
  }
  
  public final void onHideCustomView()
  {
    if (this.webView.customView == null)
    {
      return;
    }

    // Teardown order: hide and detach the view, clear the field, hide the container, then tell the
    // callback saved by onShowCustomView, and finally show adWebView again.
    this.webView.customView.setVisibility(View.GONE);

    this.webView.customViewContainer.removeView(this.webView.customView);
    this.webView.customView = null;
    this.webView.customViewContainer.setVisibility(View.GONE);

    this.webView.customViewCallback.onCustomViewHidden();

    this.webView.adWebView.setVisibility(View.VISIBLE);
  }
  

  @Override
  public final Bitmap getDefaultVideoPoster()
  {
    return super.getDefaultVideoPoster();
  }
  
  @Override
  public final View getVideoLoadingProgressView()
  {
    return super.getVideoLoadingProgressView();
  }
  

  public final void onReceivedTitle(WebView view, String title)
  {
    // The page title is handed to the host's setTitle.
    this.webView.setTitle(title);
  }
}
