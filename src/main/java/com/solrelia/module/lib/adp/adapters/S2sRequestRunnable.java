/*
 * Runs one S2s ad request: builds the request URL, posts it, parses the reply into
 * adapter.s2sEntity and then branches. For splash ads (ad type 32) it caches the ad's fields in
 * SharedPreferences and starts a thread that loads the splash image. For other ads it picks the
 * tracking JavaScript (from the ad, else from the config, else none), then either posts a
 * hand-over to the SDK networks or shows the API ad. Failures are reported through
 * onAdResult(false, null), or through the splash view's onLoadFailed when one exists.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

import java.util.ArrayList;

import org.json.JSONArray;

final class S2sRequestRunnable implements Runnable {
    private S2sRequestRunnable(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    /**
     * The byte is ignored; it only selects this package constructor over the private one.
     */
    S2sRequestRunnable(LibS2sAdapter s2sAdapter, byte unused) {
        this(s2sAdapter);
    }

    @Override
    public final void run() {
        String s = adapter.getRequestUrl();
        L.e("AdsMOGO SDK", (new StringBuilder("自动优化 请求地址:")).append(s).toString());
        // Without a URL no request is made and the ad counts as failed.
        if (TextUtils.isEmpty(s)) {
            adapter.onAdResult(false, null);
            return;
        }
        // The URL variable is replaced by the response body, and an empty or null body fails the
        // ad.
        s = adapter.postRequest(s);
        if (TextUtils.isEmpty(s)) {
            L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
            adapter.onAdResult(false, null);
            return;
        }
        // Parse errors are logged, and the entity is set to null so the null check below handles
        // them.
        try {
            adapter.s2sEntity = adapter.parseS2sXml(s);
        } catch (Exception e) {
            adapter.s2sEntity = null;
            L.e("AdsMOGO SDK", (new StringBuilder("parseS2sXml err:")).append(e).toString());
            e.printStackTrace();
        }
        if (adapter.s2sEntity == null) {
            L.e("AdsMOGO SDK", " S2sEntity is null");
            // For splash ads, failure goes to the splash view and is dropped silently when none is
            // set; other ad types report through onAdResult.
            if (adapter.configCenter.getAdType() == 32) {
                if (adapter.splashView == null) {
                    return;
                }
                adapter.splashView.onLoadFailed();
            } else {
                adapter.onAdResult(false, null);
            }
            return;
        }
        // Splash ads are cached rather than shown, and without an image URL the splash load fails.
        if (adapter.configCenter.getAdType() == 32) {
            if (adapter.s2sEntity.getImgUrl() != null) {
                // For types 1027 and 2027 with a non-empty ad id, the ration's nid becomes that ad
                // id before it is stored below.
                if (!TextUtils.isEmpty(adapter.s2sEntity.getAdid()) && (adapter.s2sEntity.getType() == 1027 || adapter.s2sEntity.getType() == 2027))
                    adapter.getRation().nid = adapter.s2sEntity.getAdid();
                // The preferences file is named appid + "MOGO" + rationType, the same string
                // SplashImageRunnable passes to loadSplashImage. Each field is written with its
                // own editor and a synchronous commit.
                SharedPreferences prefs = adapter.activity.getSharedPreferences((new StringBuilder()).append(adapter.configCenter.getAppid()).append("MOGO").append(adapter.rationType).toString(), 0);
                prefs.edit().putString("adt", adapter.s2sEntity.getAdt()).commit();
                prefs.edit().putString("ade", adapter.s2sEntity.getAde()).commit();
                prefs.edit().putString("link", adapter.s2sEntity.getLink()).commit();
                prefs.edit().putString("sid", adapter.s2sEntity.getSid()).commit();
                prefs.edit().putString("appid", adapter.configCenter.getAppid()).commit();
                prefs.edit().putString("key", adapter.getRation().key).commit();
                prefs.edit().putString("nid", adapter.getRation().nid).commit();
                prefs.edit().putInt("type", adapter.getRation().type).commit();
                int laType;
                // Download-extension ads store la_type2 as laType; all others store la_type.
                if (adapter.s2sEntity.isDownloadExtension())
                    laType = adapter.s2sEntity.getLa_type2();
                else
                    laType = adapter.s2sEntity.getLa_type();
                prefs.edit().putInt("laType", laType).commit();
                prefs.edit().putString("appName", adapter.s2sEntity.getTitle()).commit();
                prefs.edit().putString("dr", adapter.orientation).commit();
                prefs.edit().putString("pkg", adapter.s2sEntity.getPkg()).commit();
                prefs.edit().putInt("promptInstall", adapter.s2sEntity.getPromptInstall()).commit();
                int width = 0;
                int height = 0;
                String sizeParts[];
                // wh is read as "width,height", so "640,960" stores cw 640 and ch 960. An empty
                // value or one with fewer than two parts stores 0 and 0.
                if (!TextUtils.isEmpty(adapter.s2sEntity.getWh()) && (sizeParts = adapter.s2sEntity.getWh().split(",")).length > 1) {
                    // For example, "640,abc" stores cw 640 and ch 0.
                    try {
                        width = Integer.parseInt(sizeParts[0]);
                        height = Integer.parseInt(sizeParts[1]);
                    } catch (Exception e) {
                        // malformed size: keep what was parsed so far
                    }
                }
                prefs.edit().putInt("cw", width).commit();
                prefs.edit().putInt("ch", height).commit();
                prefs.edit().putString("country", adapter.configCenter.getCountryCode()).commit();
                // The tracking URL lists are stored as JSON array strings, and a null list stores
                // an empty string rather than "[]".
                String impUrls = "";
                String clkUrls = "";
                if (adapter.s2sEntity.getImp_url() != null) {
                    JSONArray impArray = new JSONArray();
                    for (int l = 0; l < adapter.s2sEntity.getImp_url().size(); l++)
                        impArray.put(adapter.s2sEntity.getImp_url().get(l));

                    impUrls = impArray.toString();
                }
                if (adapter.s2sEntity.getClk_url() != null) {
                    JSONArray clkArray = new JSONArray();
                    for (int l = 0; l < adapter.s2sEntity.getClk_url().size(); l++)
                        clkArray.put(adapter.s2sEntity.getClk_url().get(l));

                    clkUrls = clkArray.toString();
                }
                prefs.edit().putString("iurl", impUrls).commit();
                prefs.edit().putString("curl", clkUrls).commit();
                (new Thread(new SplashImageRunnable(this))).start();
                // The image loads on its own thread after every field is committed, and this run
                // ends without calling onAdResult.
                return;
            }
            if (adapter.splashView == null)
                return;
            adapter.splashView.onLoadFailed();
            L.e("AdsMOGO SDK", (new StringBuilder("Splash Cache Failure imageUrl is null type:")).append(adapter.getRation().type).toString());
            return;
        }
        try {
            ArrayList jsUrls = adapter.s2sEntity.getMogo_adjs_url();
            ArrayList jsCodes = new ArrayList();
            // Scripts are cached in the "adomogojs" preferences keyed by their URL, so a script is
            // fetched only while its cached value is empty.
            SharedPreferences jsCache = adapter.activity.getSharedPreferences("adomogojs", 0);
            if (jsUrls == null || jsUrls.size() <= 0)
                L.e("AdsMOGO SDK", "s2s banner js url 没有返回");
            else {
                for (int j1 = 0; j1 < jsUrls.size(); j1++) {
                    String jsUrl = (String) jsUrls.get(j1);
                    L.e("AdsMOGO SDK", (new StringBuilder("s2s banner ad js url ==  ")).append(jsUrl).toString());
                    String js;
                    if (TextUtils.isEmpty(jsCache.getString(jsUrl, ""))) {
                        L.e("AdsMOGO SDK", "s2s banner ad js  从网络获取并缓存");
                        LibNetWorkHelper networkHelper = new LibNetWorkHelper(5000);
                        js = networkHelper.getContentByGetType(jsUrl);
                        jsCache.edit().putString(jsUrl, js).commit();
                    } else {
                        L.e("AdsMOGO SDK", "s2s banner ad js 缓存中读取");
                        js = jsCache.getString(jsUrl, "");
                    }
                    // A single missing or empty script discards every script gathered so far, so
                    // the ad's JS is used whole or not at all.
                    if (!TextUtils.isEmpty(js)) {
                        jsCodes.add(js);
                        continue;
                    }
                    L.e("AdsMOGO SDK", "s2s banner ad js 存在异常");
                    jsCodes = new ArrayList();
                    break;
                }

            }
            // The ad's JS takes priority over configCenter's mogo_js. With neither, isJsCount is
            // false, and S2sInfoDialogListener then counts clicks itself.
            if (jsCodes.size() > 0) {
                L.e("AdsMOGO SDK", "使用AD中的js");
                adapter.jsCommands = jsCodes;
                adapter.configCenter.setIsJsCount(true);
            } else if (adapter.configCenter.getMogo_js() != null && adapter.configCenter.getMogo_js().size() > 0) {
                L.e("AdsMOGO SDK", "使用get中的js");
                adapter.jsCommands = adapter.configCenter.getMogo_js();
                adapter.configCenter.setIsJsCount(true);
            } else {
                L.e("AdsMOGO SDK", "使用之前逻辑发送统计");
                adapter.configCenter.setIsJsCount(false);
            }
        } catch (Exception e) {
            // Any exception while choosing the JS fails the whole ad.
            adapter.onAdResult(false, null);
            e.printStackTrace();
            return;
        }
        // A non-empty network list posts NextNetworkRunnable on the config handler, while a null
        // or empty list shows the API ad directly. With no configInterface or handler, nothing
        // further happens and no result is reported.
        if (adapter.s2sEntity.getNetworks() != null) {
            int networkCount = adapter.s2sEntity.getNetworks().size();
            if (networkCount > 0) {
                if (adapter.configInterface != null) {
                    Handler handler = adapter.configInterface.getHandler();
                    if (handler == null)
                        return;
                    handler.post(new NextNetworkRunnable(adapter));
                }
            } else {
                adapter.showApiAd();
            }
            return;
        } else {
            adapter.showApiAd();
            return;
        }
    }

    /**
     * Package-visible so that SplashImageRunnable can reach the adapter and its entity.
     */
    final LibS2sAdapter adapter;
}
