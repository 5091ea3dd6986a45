package com.solrelia.module.lib.mriad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.L;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Sizes and screen of the rich-media view, and the page's display calls (close, custom close,
 * open, expand, resize, play). The page calls in on a script thread; view changes are posted to
 * the main thread.
 */
public class LibDisplayController extends LibController
{

    private Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private float density;
    private int maxWidth = -1;
    private int maxHeight = -1;

    public LibDisplayController(LibRMWebView view, Context context) {
        super(view, context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The view's size in dp, as a script object. */
    @JavascriptInterface
    public String getSize() {
        return "{ width: " + (int) (view.getWidth() / density) + ", height: " + (int) (view.getHeight() / density) + " }";
    }

    /** The size set by setMaxSize, else the screen size. */
    @JavascriptInterface
    public String getMaxSize() {
        if (maxWidth > 0 && maxHeight > 0) {
            return "{ width: " + maxWidth + ", height: " + maxHeight + " }";
        }
        return getScreenSize();
    }

    /** The screen size in dp, as a script object. */
    @JavascriptInterface
    public String getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return "{ width: " + (int) (metrics.widthPixels / metrics.density) + ", height: " + (int) (metrics.heightPixels / metrics.density) + " }";
    }

    /** The screen rotation in degrees: 0, 90, 180 or 270. */
    @JavascriptInterface
    public int getOrientation() {
        return windowManager.getDefaultDisplay().getRotation() * 90;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @JavascriptInterface
    public void close() {
        L.d(ADMOGO, "LibDisplayController close");
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.close();
            }
        });
    }

    @JavascriptInterface
    public void useCustomClose(boolean useCustomClose) {
        view.setUseCustomClose(useCustomClose);
    }

    @JavascriptInterface
    public void open(final String url) {
        L.d(ADMOGO, "LibDisplayController open: " + url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.open(url);
            }
        });
    }

    /** dimensions and properties are JSON objects; url, if given, is loaded in the expanded view. */
    @JavascriptInterface
    public void expand(String dimensions, final String url, String properties) {
        L.d(ADMOGO, "LibDisplayController expand: " + dimensions + " " + url + " " + properties);
        final Dimensions d = getFromJSON(dimensions, new Dimensions());
        final Properties p = getFromJSON(properties, new Properties());
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.expand(d, url, p);
            }
        });
    }

    /** dimensions is a JSON object with width and height in dp. */
    @JavascriptInterface
    public void resize(String dimensions) {
        L.d(ADMOGO, "LibDisplayController resize: " + dimensions);
        final Dimensions d = getFromJSON(dimensions, new Dimensions());
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.resize(d);
            }
        });
    }

    /** properties is a JSON object of PlayerProperties. */
    @JavascriptInterface
    public void playVideo(final String url, String properties) {
        L.d(ADMOGO, "LibDisplayController playVideo: " + url);
        final PlayerProperties p = getFromJSON(properties, new PlayerProperties());
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.playMedia(url, p, false);
            }
        });
    }

    @JavascriptInterface
    public void playAudio(final String url, String properties) {
        L.d(ADMOGO, "LibDisplayController playAudio: " + url);
        final PlayerProperties p = getFromJSON(properties, new PlayerProperties());
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.playMedia(url, p, true);
            }
        });
    }

    @Override
    public void stopAllListeners() {
    }
}
