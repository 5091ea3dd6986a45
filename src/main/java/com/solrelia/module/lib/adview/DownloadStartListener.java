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
        Intent intent1 = new Intent(webView, UpdateService.class);
        intent1.putExtra("mogo_title", webView.title);
        intent1.putExtra("mogo_link", url);
        intent1.putExtra("promptInstall", webView.promptInstall);
        if (!TextUtils.isEmpty(webView.durl) || !TextUtils.isEmpty(webView.iurl) || !TextUtils.isEmpty(webView.rurl)
                || !TextUtils.isEmpty(webView.pkg)) {
            intent1.putExtra("durl", webView.durl);
            intent1.putExtra("iurl", webView.iurl);
            intent1.putExtra("rurl", webView.rurl);
            intent1.putExtra("pkg", webView.pkg);
        }
        webView.startService(intent1);
        
        if (null != LibSplash.listener && webView.isSplash) {
            LibSplash.listener.onSplashClose();
            
        }
        webView.finish();
    }
}
