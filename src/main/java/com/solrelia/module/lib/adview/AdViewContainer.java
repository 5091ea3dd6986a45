package com.solrelia.module.lib.adview;

import android.content.Context;
import android.webkit.WebView;

import com.solrelia.module.lib.util.LibJavascriptInterface;

/**
 * The WebView that shows an HTML ad. The page reaches the SDK through LibJavascriptInterface
 * (registered as "adViewJsInterface"), and the SDK hands its events to the page through the
 * event helper, which every field below names under the caller's word for it.
 */
public class AdViewContainer extends WebView {
    public final AdViewEvents adView;
    public final AdViewEvents bridge;
    public final AdViewEvents reporter;
    public final AdViewEvents eventListener;
    public final AdViewEvents eventTracker;
    public final AdViewEvents touchTracker;
    public final AdViewEvents contentView;
    public final AdViewEvents libWebView;
    public final AdViewEvents listener;
    public final AdViewEvents webListener;
    public final AdViewEvents transitionController;
    public final AdViewEvents adapter;

    /**
     * @param isJsCount whether the page counts by script; events are sent to the page only then
     */
    public AdViewContainer(Context context, boolean isJsCount) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new LibJavascriptInterface(context), "adViewJsInterface");
        AdViewEvents events = new AdViewEvents(this, isJsCount);
        adView = events;
        bridge = events;
        reporter = events;
        eventListener = events;
        eventTracker = events;
        touchTracker = events;
        contentView = events;
        libWebView = events;
        listener = events;
        webListener = events;
        transitionController = events;
        adapter = events;
    }
}
