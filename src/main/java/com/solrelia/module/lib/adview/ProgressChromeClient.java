/*
 * Chrome client that only reacts to load progress on a LibWebView: below 100 it puts the view into
 * its loading state, and at 100 it refreshes the toolbar through updateToolbar.
 */
package com.solrelia.module.lib.adview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

//只跟踪网页加载进度
final class ProgressChromeClient extends WebChromeClient
{
  /**
   * Host whose loading flag is checked and whose static helpers are called.
   */
  private LibWebView webView = null;
  
  ProgressChromeClient(LibWebView webView)
  {
    this.webView = webView;
  }
 
  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    // Same rules as LibWebChromeClient, except that 100 calls updateToolbar.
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
        LibWebView.updateToolbar(this.webView);
      }
    }
    super.onProgressChanged(view, newProgress);
  }
}
