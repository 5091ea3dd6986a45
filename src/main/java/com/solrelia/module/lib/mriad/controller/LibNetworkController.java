package com.solrelia.module.lib.mriad.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.solrelia.module.lib.mriad.view.LibRMWebView;

/**
 * Tells the page how the device is connected.
 */
public class LibNetworkController extends LibController
{

    public LibNetworkController(LibRMWebView view, Context context) {
        super(view, context);
    }

    /** "wifi", "cell", "offline", or "unknown" when the state cannot be read. */
    @JavascriptInterface
    public String getNetwork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "offline";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return "cell";
        } catch (Exception e) {
            return "unknown";
        }
    }

    @Override
    public void stopAllListeners() {
    }
}
