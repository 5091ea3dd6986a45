/*
 * Builds a white full-screen page with a WebView and a bar at the top right holding replay and
 * close image buttons. The WebView shows either a URL or inline HTML, runs JavaScript, and gets a
 * touch listener and a WebViewClient that are given this builder. The bar's images are read from a
 * classpath folder, or from the app's assets if the classpath has none. Replay asks the
 * VideoPlayer singleton to close; close finishes the activity.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.lang.reflect.Method;

public final class VideoOverlayBuilder
{

    public final void setListener(UrlCallback urlcallback)
    {
        // Replaces any earlier callback and is kept in a package-private field.
        listener = urlcallback;
    }

    /**
     * When isUrl is true, content is loaded as a URL; otherwise content is loaded as HTML markup.
     */
    public final View buildView(Activity activity, String content, boolean isUrl)
    {
        FrameLayout framelayout = new FrameLayout(activity);
        framelayout.setBackgroundColor(Color.WHITE);
        // Each call creates a new WebView and replaces the webView field, which keeps only the
        // latest one.
        webView = createWebView(activity);
        if(isUrl)
            webView.loadUrl(content);
        else
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        android.widget.FrameLayout.LayoutParams webViewParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        framelayout.addView(webView, webViewParams);
        LinearLayout linearlayout = new LinearLayout(activity);
        // If the image cannot be loaded, loadDrawable returns null and the bar gets no background.
        linearlayout.setBackgroundDrawable(loadDrawable(activity, backgroundName));
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setGravity(Gravity.CENTER);
        // The bar size and margins are raw pixels, not scaled by density: 155 by 65 px, 28 px from
        // the top and right edges.
        android.widget.FrameLayout.LayoutParams barParams = new android.widget.FrameLayout.LayoutParams(155, 65);
        barParams.gravity = Gravity.TOP | Gravity.RIGHT;
        barParams.setMargins(0, 28, 28, 0);
        ImageButton replayButton = new ImageButton(activity);
        replayButton.setBackgroundDrawable(loadDrawable(activity, replayIconName));
        replayButton.setOnClickListener(new RetryClickListener(this, activity));
        // The replay icon is 36 px square with a 40 px gap before the close icon, which is 33 by
        // 34 px.
        android.widget.LinearLayout.LayoutParams replayParams = new android.widget.LinearLayout.LayoutParams(36, 36);
        replayParams.rightMargin = 40;
        linearlayout.addView(replayButton, replayParams);
        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundDrawable(loadDrawable(activity, closeIconName));
        closeButton.setOnClickListener(new CloseClickListener(this, activity));
        android.widget.LinearLayout.LayoutParams closeParams = new android.widget.LinearLayout.LayoutParams(33, 34);
        linearlayout.addView(closeButton, closeParams);
        // The bar is added after the WebView, so it draws on top of it.
        framelayout.addView(linearlayout, barParams);
        return framelayout;
    }

    // Looks for the image on the classpath first, then in the app's assets
    private BitmapDrawable loadDrawable(Context context, String name)
    {
        BitmapDrawable bitmapdrawable = null;
        try
        {
            // The lookup uses an absolute path under a fixed classpath folder. getResourceAsStream
            // returns null when the image is not found there, which leads to the assets fallback.
            InputStream inputstream = getClass().getResourceAsStream((new StringBuilder("/com/solrelia/module/lib/assets/")).append(name).toString());
            if(inputstream == null)
                inputstream = context.getResources().getAssets().open(name);
            // The bitmap is decoded inside the constructor, so the stream can be closed right
            // after it.
            bitmapdrawable = new BitmapDrawable(inputstream);
            inputstream.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return bitmapdrawable;
    }

    private WebView createWebView(Context context)
    {
        WebView webview = new WebView(context);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // setLayerType and LAYER_TYPE_SOFTWARE first appear at API 11, which is why this call is
        // gated by version and made through reflection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Switch to a software layer through reflection; failures are ignored
            try
            {
                Method method = webview.getClass().getMethod("setLayerType", new Class[] {
                    Integer.TYPE, Paint.class
                });
                // A null Paint means the software layer uses no custom paint.
                method.invoke(webview, new Object[] {
                    Integer.valueOf(View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class)), null
                });
            }
            catch(Exception exception)
            {
            }
            // Both branches make the WebView transparent, so the page's transparent areas show the
            // white FrameLayout behind it.
            webview.setBackgroundColor(Color.TRANSPARENT);
        } else
        {
            webview.setBackgroundColor(Color.TRANSPARENT);
        }
        webview.setOnTouchListener(new WebViewTouchListener(this));
        webview.setWebViewClient(new UrlWebViewClient(this));
        return webview;
    }

    /**
     * Package-private, so classes in this package that hold the builder can read it.
     */
    UrlCallback listener;
    private WebView webView;
    private String closeIconName;
    private String replayIconName;
    private String backgroundName;

    /**
     * These are file names looked up by loadDrawable, first in the classpath folder and then in
     * assets.
     */
    public VideoOverlayBuilder()
    {
        closeIconName = "video_close.png";
        replayIconName = "video_replay.png";
        backgroundName = "video_bg2.png";
    }
}
