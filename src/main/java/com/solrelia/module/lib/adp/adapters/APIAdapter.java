/*
 * Serves banner ads from a remote API. handle() needs the config interface, Activity, scheduler
 * and config center, and accepts only the banner ad type. It then starts a request timer, sizes
 * the banner, reads the WebView user agent and hands an ApiRequestTask to the scheduler.
 * parseAdJson() turns a response string into adData, and showBannerWebView() renders HTML into a
 * new WebView. notifyResult() stops the timer and reports at most one success or failure to the
 * core listener. openLink() opens a click target, and reportClick() counts each click with the
 * core but sends the API click event only once per adapter.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.AxPxIxAxD;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends LibAdapter {
	 /**
     * base url;
     */
    static String adRequestUrl = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
    /**
     * Format string filled with the event type, app id and session id. ApiCountTask receives those
     * values, with type "2" for clicks.
     */
    static String eventUrl = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";
    private double density;
    private double bannerHeight;
    private double bannerWidth;
    String sdkVersion = "1.0.1";
    Activity activity;
    LibConfigCenter configCenter;
    LibConfigInterface configInterface;
    AxPxIxAxD adData;
    String sessionId;

    WebView webView;
    /**
     * Static, so it is shared by all instances. It exists only inside handle() while the user
     * agent is read, and is destroyed straight after.
     */
    private static WebView tempWebView;
    /**
     * Static and shared by all instances. Each handle() call overwrites it with the current
     * WebView user agent.
     */
    static String userAgent = "";

    public APIAdapter(LibConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    @Override
    public void handle() {
        // Any missing dependency in this chain makes handle() return silently, without a timer or
        // a result. Only the ad-type check below reports a failure.
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }

        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        activity = activityReference.get();
        if (activity == null) {
            return;
        }
        SchedulerService scheduler = configInterface.getScheduler();
        if (scheduler == null) {
            return;
        }

        configCenter = this.configInterface.getLibConfigCenter();
        if (configCenter == null) {
            return;
        }

        int adType = configCenter.getAdType();

        // only banner ads (type 2) are served by this adapter
        if(adType != 2){
            L.e("AdsMOGO SDK", "nonsupport type");
            this.notifyResult(false, null);
            return;
        }

        // The request gets 8000 ms more than the standard timeout; requestTimeOut() then reports
        // failure with whatever webView holds.
        this.startTimer(TIMEOUT_TIME + 8000);

        density = LibScreenCalc.getDensity(this.activity);
        // Banner size is worked out for a 320 by 50 slot at the screen density. It is kept as a
        // double and truncated to int only when a success is reported.
        bannerHeight = LibScreenCalc.convertToScreenPixels(50, density);
        bannerWidth = LibScreenCalc.convertToScreenPixels(320, density);


        configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();


        tempWebView = new WebView(activity);
        if (activity == null) {
            userAgent = "";
        } else {
            WebSettings webSettings = tempWebView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }

        tempWebView.destroy();
        tempWebView = null;

        // When scheduleNow returns true, the request is reported as failed straight away.
        boolean isCallRequestTask = scheduler.scheduleNow(new ApiRequestTask(this, APIAdapter.this, getRation()), 0L, TimeUnit.SECONDS);

        if (isCallRequestTask) {
            notifyResult(false, null);
        }
    }

    /**
     * One thread shared by every APIAdapter instance, so click events from all adapters run one at
     * a time.
     */
    public static final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(1);

    /**
     * Returns "" when the key is absent or its value cannot be read as a string. Parsing the rest
     * of the response goes on either way.
     */
    static private String getJsonString(JSONObject adJson, String key) {
        String str = "";
        try {
            if (adJson.has(key)) {
                str = adJson.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int, so a missing ad_type
     * or link_type parses as 0.
     */
    static int getJsonInt(JSONObject adJson, String key) {
        int val = 0;
        try {
            if (adJson.has(key)) {
                val = adJson.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Only for this adapter instance. The core still counts every click, but the API click event
     * is sent once.
     */
    private boolean clickReported = false;

    public final void reportClick() {
        // Goes before the once-only check, so repeated clicks each reach core.countClick.
        LibCore core = adsMogoCoreReference.get();
        if (core != null) {
            core.countClick(getRation());
        }

        if (clickReported) {
            return;
        }
        clickReported = true;
        // Needs adData to be set by a successful parseAdJson() call, because its id is read here.
        executor.schedule(new ApiCountTask(APIAdapter.this, "2", sessionId, adData.id), 0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPageComplete () {
        reportClick();
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "API Finished");
        // Dropping the listener makes a later notifyResult() call report nothing.
        adsMogoCoreListener = null;
        return;
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            webView.clearView();
            webView = null;
        }
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "API time out");
        this.notifyResult(false, webView);
    }

    /**
     * Clearing the listener after the first report keeps later timeouts or failures from reporting
     * again. With no Activity, nothing is reported, but the timer is still stopped.
     */
    void notifyResult(boolean status, ViewGroup adView) {
        this.shoutdownTimer();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() == false && adsMogoCoreListener != null) {
            if (status == false) {
                adsMogoCoreListener.requestAdFail(adView);
            } else {
                // On success the listener gets the fixed type 66 and the banner size truncated to
                // whole pixels.
                adsMogoCoreListener.requestAdSuccess(adView, 66, (int) bannerWidth, (int) bannerHeight);
            }
            adsMogoCoreListener = null;
        }
    }

    /**
     * Parses the ad response JSON into adData.
     */
    void parseAdJson(String json) {
        // Null or empty input fails the request without creating adData.
        if (TextUtils.isEmpty(json)) {
            L.w("AdsMOGO SDK", "API request Fail at json is null");
            notifyResult(false, null);
            return;
        }
        try {
            JSONObject adJson = new JSONObject(json);
            // A fresh object replaces any earlier adData. Keys missing from the response leave ""
            // in the text fields and 0 in the int fields.
            adData = new AxPxIxAxD();
            adData.setId(getJsonString(adJson, "sid"));
            adData.setText(getJsonString(adJson, "ad_text"));
            adData.setImg(getJsonString(adJson, "ad_img"));
            adData.setLink_Url(getJsonString(adJson, "link_url"));
            adData.setApk(getJsonString(adJson, "apk"));
            adData.setType(getJsonInt(adJson, "ad_type"));
            adData.setLink_Type(getJsonInt(adJson, "link_type"));
        } catch (JSONException e) {
            L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
            notifyResult(false, null);
        }
    }

    /**
     * Creates the banner WebView and loads the given HTML into it.
     */
    void showBannerWebView(String html) {
        if (activity != null) {
            L.d("AdsMOGO SDK", "Serving API type: banner");
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // The HTML is loaded with no base URL, so relative links in it are not resolved
            // against any server.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebViewClient(new ApiWebViewClient2(this));
        }
    }

    /**
     * Opens the link in LibWebView; falls back to the system browser.
     */
    void openLink(Context context, String link) {
        SendClickSingleton.getInstance();
        // This adapter's toString() is the registry key. The same key goes into the bundle so
        // LibWebView can look the adapter up.
        String adapterKey = toString();
        try {
            SendClickSingleton.getAdapters().put(adapterKey, this);
            Intent intent = new Intent(context, LibWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", link);
            bundle.putString("sendClickSingleton", adapterKey);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            // If LibWebView cannot be started, the adapter is removed from the registry and the
            // link goes to any app that handles ACTION_VIEW. If no such app exists, the failure is
            // ignored.
            SendClickSingleton.getAdapters().remove(adapterKey);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignoredException) {
                // No app can open the url.
            }
            // The click is reported on this fallback path whether or not an app opened the link.
            reportClick();
        }
    }
}
