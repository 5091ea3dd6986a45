/*
 * Handles taps and page loads in the AXdXuXu ad WebView. Every navigation is intercepted: the
 * client queues an event report with code "2", then acts on the ad's click type. Type "1" opens
 * the link in LibWebView with a browser fallback, "2" downloads through UpdateService (optionally
 * after a confirmation dialog), "3" opens the dialer and "4" opens an SMS composer. When a page
 * finishes loading, it tells the adapter's listener the load succeeded and queues event "1".
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.SchedulerService;

final class ClickWebViewClient2 extends WebViewClient {
    final AXdXuXuAdapter adapter;

    ClickWebViewClient2(AXdXuXuAdapter aXdXuXuAdapter) {
        this.adapter = aXdXuXuAdapter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SchedulerService scheduler = this.adapter.configInterface.getScheduler();
        if (scheduler != null) {
            // The event is queued before any checks, so a code "2" report goes out even when the
            // ad, click data or activity is missing.
            scheduler.execute(new EventReportTask(this.adapter, "2"));
        }
        if (this.adapter.ad == null) {
            return true;
        }
        String clickcontent = this.adapter.ad.getClickcontent();
        String clicktype = this.adapter.ad.getClicktype();
        // A missing type, content or activity swallows the tap. Returning true anywhere in this
        // method stops the WebView from loading the URL itself.
        if (TextUtils.isEmpty(clicktype) || TextUtils.isEmpty(clickcontent) || this.adapter.activity == null) {
            return true;
        }
        Intent intent;
        Bundle bundle;
        if (clicktype.equals("1")) {
            SendClickSingleton.getInstance();
            String key = toString();
            try {
                // The adapter is registered under this client's toString key, and that key is
                // passed as the sendClickSingleton extra. If starting LibWebView throws, the entry
                // is removed and a VIEW intent is tried instead, with reportClick called only on
                // that fallback.
                SendClickSingleton.getAdapters().put(key, this.adapter);
                intent = new Intent(this.adapter.activity, LibWebView.class);
                bundle = new Bundle();
                bundle.putString("link", clickcontent);
                bundle.putString("sendClickSingleton", key);
                intent.putExtras(bundle);
                this.adapter.activity.startActivity(intent);
            } catch (Exception e) {
                SendClickSingleton.getAdapters().remove(key);
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(clickcontent));
                try {
                    this.adapter.activity.startActivity(intent);
                } catch (ActivityNotFoundException ignoredException) {
                    // No app can open the url.
                }
                this.adapter.reportClick();
            }
        } else if (clicktype.equals("2")) {
            // When the config asks for a dialog, the download waits for the user. The positive
            // button's listener receives the link, and this branch itself calls neither the
            // service nor reportClick.
            if (this.adapter.configInterface.getDownloadIsShowDialog()) {
                AlertDialog.Builder builder;
                String title;
                String message;
                String okText;
                String cancelText;
                String countryCode = this.adapter.configCenter.getCountryCode();
                // The Chinese strings are chosen only when the country code equals "cn", ignoring
                // case; every other code gets the English strings. getCountryCode must not return
                // null here, or equalsIgnoreCase throws.
                if (countryCode.equalsIgnoreCase("cn")) {
                    title = "\u63d0\u793a";
                    message = "\u786e\u5b9a\u8981\u4e0b\u8f7d\u5417?";
                    okText = "\u786e\u8ba4";
                    cancelText = "\u53d6\u6d88";
                } else {
                    title = "Message";
                    message = "Are you sure you want to download?";
                    okText = "OK";
                    cancelText = "Cancel";
                }
                builder = new AlertDialog.Builder(this.adapter.activity);
                builder.setMessage(message).setTitle(title).setPositiveButton(okText, new DownloadConfirmListener2(this, clickcontent)).setNegativeButton(cancelText, new DialogCancelListener2(this));
                builder.create();
                builder.show();
            } else {
                try {
                    intent = new Intent(this.adapter.activity, UpdateService.class);
                    intent.putExtra("mogo_title", "APK");
                    intent.putExtra("mogo_link", clickcontent);
                    intent.putExtra("isAXdXuXu", true);
                    // The service receives the first app id as uuid plus the ad's request and ad
                    // ids. appIds must therefore have at least one element.
                    intent.putExtra("uuid", this.adapter.appIds[0]);
                    intent.putExtra("reqid", this.adapter.ad.getReqid());
                    intent.putExtra("adid", this.adapter.ad.getAdid());
                    this.adapter.activity.startService(intent);
                } catch (Exception e) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(clickcontent));
                    this.adapter.activity.startActivity(intent);
                }
                this.adapter.reportClick();
            }
        } else if (clicktype.equals("3")) {
            try {
                // The content is treated as a phone number, so "12345" becomes the URI
                // "tel:12345". ACTION_DIAL only fills in the dialer and does not place the call.
                intent = new Intent("android.intent.action.DIAL", Uri.parse(new StringBuilder("tel:").append(clickcontent).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.activity.startActivity(intent);
                this.adapter.reportClick();
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "Can't call");
            }
        } else if (clicktype.equals("4")) {
            try {
                // The content is expected as "number,body", so "555,hello" goes to smsto:555 with
                // body "hello". Content with no comma does nothing, and for "555,a,b" the body is
                // only "a".
                String[] split = clickcontent.split(",");
                if (split.length >= 2) {
                    intent = new Intent("android.intent.action.SENDTO", Uri.parse(new StringBuilder("smsto:").append(split[0]).toString()));
                    intent.putExtra("sms_body", split[1]);
                    this.adapter.activity.startActivity(intent);
                    this.adapter.reportClick();
                }
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "Cannot send a message");
            }
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Nothing is notified when there is no ad or config. When there is no scheduler, neither
        // the success notification nor event "1" is sent.
        if (this.adapter.ad == null || this.adapter.configInterface == null) {
            return;
        }
        SchedulerService scheduler = this.adapter.configInterface.getScheduler();
        if (scheduler != null) {
            this.adapter.notifyListener(true, webView);
            scheduler.execute(new EventReportTask(this.adapter, "1"));
        }
    }
}
