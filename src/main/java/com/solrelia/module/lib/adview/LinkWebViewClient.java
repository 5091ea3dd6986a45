/*
 * Routes link clicks in the landing page web view. http and https links load again in the same
 * view, with the current page as Referer. mailto, sms, tel and any other scheme are passed to
 * other apps through intents. When a page finishes loading, the ad web view is marked loaded and a
 * script tells the page's device-info bridge that it is shown on Android.
 */
package com.solrelia.module.lib.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

final class LinkWebViewClient extends WebViewClient {
    
    private LibWebView webView;
    
    LinkWebViewClient(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url1)
    {
        System.out.println("Sam Doe  Test  shouldOverrideUrlLoading  ");
        try {
            Uri uri = Uri.parse(url1);
            if (url1.toLowerCase().startsWith("https://") || url1.toLowerCase().startsWith("http://")) {
                Map<String, String> map = new HashMap<String, String>();
                // The Referer header is added only when the view already shows a page; if getUrl
                // is null, the link loads with no extra headers.
                if (view.getUrl() != null) {
                    map.put("Referer", view.getUrl());
                }
                view.loadUrl(url1, map);
            } else {
                // For a string with no scheme, getScheme returns null and this call throws; the
                // outer catch then drops the click without starting anything.
                if (uri.getScheme().equalsIgnoreCase("mailto")) {
                    // Decoding first lets MailTo.parse read plain text, e.g. "%40" in the address
                    // becomes "@".
                    url1 = java.net.URLDecoder.decode(url1, "utf-8");
                    MailTo mailTo = MailTo.parse(url1);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    // The CC extra is set only when the link has a cc field.
                    if (mailTo.getCc() != null)
                        intent.putExtra(Intent.EXTRA_CC, new String[] { mailTo.getCc() });
                    intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                    webView.startActivity(intent);
                }
                else if (uri.getScheme().equalsIgnoreCase("sms"))
                {
                    try
                    {
                        String url = java.net.URLDecoder.decode(url1, "utf-8");
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        
                        // The number follows the four-character "sms:" prefix and ends at any
                        // query, e.g. "sms:123?body=hi" gives num "123" and, from the first '=',
                        // smsBody "hi".
                        String num = "";
                        if (url.indexOf("?") > 0)
                        {
                            num = url.substring(4, url.indexOf("?"));
                        }
                        else
                        {
                            num = url.substring(4);
                        }
                        
                        String smsBody = "";
                        if (url.indexOf("=") > 0)
                        {
                            smsBody = url.substring(url.indexOf("=") + 1);
                        }
                        
                        sendIntent.putExtra("address", num);
                        sendIntent.putExtra("sms_body", smsBody);
                        webView.startActivity(sendIntent);
                    }
                    catch (Exception e)
                    {
                        // If building the SMS intent fails, the raw URI is opened as a plain view
                        // in a new task.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webView.startActivity(intent);
                    }
                }
                else if (uri.getScheme().equalsIgnoreCase("tel"))
                {
                    
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    webView.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.startActivity(intent);
                }
            }
        } catch (Exception e) {
            
        }
        // Returning true stops the WebView from loading the URL itself, so http links load only
        // through the explicit loadUrl above.
        return true;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        
        // The ad view is marked loaded before the script runs, so it counts as loaded even when
        // the page has no bridge.
        if (null != webView.adWebView) {
            webView.adWebView.setLoaded(true);
        }
        
        // The script first checks that sdkDeviceInfo exists, so a page without that object runs it
        // without a script error.
        final String loadCallbackJS = "javascript:"
                + "if(typeof sdkDeviceInfo != 'undefined'){sdkDeviceInfo.fireEvent('notice', {'action':'setDisplay','display':'android'});}";
        if (null != webView.adWebView) {
            webView.adWebView.loadUrl(loadCallbackJS);
        }
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }
}
