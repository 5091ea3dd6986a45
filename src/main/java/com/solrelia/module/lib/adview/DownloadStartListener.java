/*
 * Sends a download that the landing page web view starts to UpdateService instead of letting the
 * page handle it. The intent carries the page title, the link, the install prompt flag and, when
 * present, the extra URLs and package. The landing activity then finishes, and if it was opened as
 * a splash, the splash listener is told it closed.
 */
package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.splash.LibSplash;

final class DownloadStartListener implements DownloadListener {
    
    private LibWebView webView;
    
    DownloadStartListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        Intent intent = new Intent(webView, UpdateService.class);
        intent.putExtra("mogo_title", webView.title);
        intent.putExtra("mogo_link", url);
        intent.putExtra("promptInstall", webView.promptInstall);
        // The four extras go in together only when at least one of them is non-empty, so the
        // service gets either all four keys or none of them.
        if (!TextUtils.isEmpty(webView.durl) || !TextUtils.isEmpty(webView.iurl) || !TextUtils.isEmpty(webView.rurl)
                || !TextUtils.isEmpty(webView.pkg)) {
            intent.putExtra("durl", webView.durl);
            intent.putExtra("iurl", webView.iurl);
            intent.putExtra("rurl", webView.rurl);
            intent.putExtra("pkg", webView.pkg);
        }
        webView.startService(intent);
        
        if (null != LibSplash.listener && webView.isSplash) {
            LibSplash.listener.onSplashClose();
            
        }
        // Every download ends the activity, so the landing page is never left open while the
        // service handles the file.
        webView.finish();
    }
}
