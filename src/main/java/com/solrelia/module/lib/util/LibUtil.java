/*
 * Connects ad web views to the SDK and holds shared SDK flags. buildInitScript gathers ad
 * parameters and device details into JSON and wraps them as a javascript: URL that calls
 * adsMogoViewJs.init. sendEventToWebView later pushes events to the same object's eventReceiver,
 * using the same escaping. Other helpers build stat and click base URLs from LibRequestDomain
 * parts, join map values, detect an accelerometer and post a location request. The public static
 * flags are mutable state shared across the SDK.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ad SDK utility methods.
 *
 */
public class LibUtil {
    public static List<String> pendingList = new ArrayList<String>();
    public static boolean locationEnabled = true;
    /**
     * requestLocationUpdates returns early while this is true; that method only reads it and never
     * sets it.
     */
    public static boolean requestingLocation = false;
    public static boolean isAdwoSplashSD = false;
    public static boolean sdkEnabled = true;
    /**
     * Held as text but parsed with Integer.parseInt in buildInitScript, so it must be a decimal
     * integer; otherwise NumberFormatException escapes, because only JSONException is caught
     * there.
     */
    public static String cpaServiceState = "0";
    public static final String VER = "1.6.3";
    public static final String ADMOGO = "AdLib SDK";
    
    /**
     * The context must be an Activity, since it is cast for location and display metrics. The
     * returned string is a javascript: URL meant for WebView.loadUrl.
     */
    public static String buildInitScript(Context context, String supportEvents, int adType,
            String requestUrl, String implementUrl, String clickUrl, String thisClickUrl, String nidAndType,
            String adMaterialType, String adMaterialNid, String appId, String countryCode, JSONArray thirdImpUrls, JSONArray thirdClickUrls, String adWidth, String adHeight,
            String cType) {
        // Sent to the script with its %s placeholders still unfilled.
        String opportunityUrl = "/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s";
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // Stored as a bracketed string, not a JSONArray: "a,b" becomes the string "[a,b]".
            jsonObject.put("supportEvents", "[" + supportEvents + "]");
            jsonObject.put("version", "1.0");
            jsonObject.put("os", 2);
            jsonObject.put("adType", adType);
            jsonObject.put("cType", cType);
            jsonObject.put("requestUrl", requestUrl);
            jsonObject.put("implementUrl", implementUrl);
            jsonObject.put("clickUrl", clickUrl);
            jsonObject.put("s2sClickUrl", thisClickUrl);
            jsonObject.put("nidAndType", nidAndType);
            jsonObject.put("adMaterialType", adMaterialType);
            jsonObject.put("adMaterialNid", adMaterialNid);
            jsonObject.put("sdkVersion", 337);
            jsonObject.put("appId", appId);
            jsonObject.put("uuid", GetUserInfo.getDeviceID(context));
            jsonObject.put("countryCode", countryCode);
            jsonObject.put("opportunityUrl", opportunityUrl);
            jsonObject.put("thirdImpUrl", thirdImpUrls);
            jsonObject.put("thirdClickUrl", thirdClickUrls);
            
            jsonObject.put("imei", GetUserInfo.getImei(context));
            jsonObject.put("mac", GetUserInfo.getIDByMAC(context));
            jsonObject.put("networkType", GetUserInfo.getS2sNetworkType(context));
            jsonObject.put("language", GetUserInfo.getLanguage());
            jsonObject.put("appName", GetUserInfo.getApplicationName(context));
            jsonObject.put("appPackageName", GetUserInfo.getPackageName(context));
            jsonObject.put("adWidth", adWidth);
            jsonObject.put("adHeight", adHeight);
            jsonObject.put("imsi", GetUserInfo.getImsi(context));
            // Expects "latitude longitude" separated by a space, e.g. "31.2 121.5" splits into
            // "31.2" and "121.5"; anything with fewer than two parts sends empty strings for both.
            String latAndLon = GetUserInfo.getLocationFromGPSOrNET((Activity)context);
            String latAndLonArray[] = latAndLon.split(" ");
            if(latAndLonArray.length > 1){
                jsonObject.put("latitude", latAndLonArray[0]);
                jsonObject.put("longitude", latAndLonArray[1]);
            } else {
                jsonObject.put("latitude", "");
                jsonObject.put("longitude", "");
            }
            jsonObject.put("androidId", GetUserInfo.getAndroidId(context));
            // Sends 1 when the SD card is usable and 2 otherwise.
            jsonObject.put("sdCardState", GetUserInfo.IsCanUseSdCard() ? 1 : 2);

            jsonObject.put("lac", GetUserInfo.getLac(context));
            jsonObject.put("cell", GetUserInfo.getCell(context));
            
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            jsonObject.put("density", String.valueOf(dm.density));
            // An orientation code of 1 is sent as 2; every other value is sent as 1.
            jsonObject.put("screenOrientation", (GetUserInfo.getScreenOrientation(context) == 1) ? 2 : 1 );
            
            // The key includes a trailing space, so a reader must use that exact spelling.
            jsonObject.put("cpaServiceState ", Integer.parseInt(cpaServiceState));
            jsonObject.put("deviceSizeState", GetUserInfo.isTabletDevice(context) ? 2 : 1);
            // Maps the IMSI prefix to an operator code; 46000 and 46002 both collapse to "46000",
            // and unmatched prefixes send an empty string.
            String operators = "", imsi = GetUserInfo.getImsi(context);
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                operators = "46000";// China Mobile
            } else if (imsi.startsWith("46001")) {
                operators = "46001";// China Unicom
            } else if (imsi.startsWith("46003")) {
                operators = "46003";// China Telecom
            }
            jsonObject.put("operators", operators);
            
            try {
                // URL-encoded so spaces and symbols survive in the script, e.g. "A B" becomes
                // "A+B"; the raw value is the fallback.
                jsonObject.put("model",  URLEncoder.encode(android.os.Build.MODEL , "utf-8"));//手机型号
            } catch (UnsupportedEncodingException e) {
                jsonObject.put("model",  android.os.Build.MODEL);//手机型号
            }
            jsonObject.put("oSVersion",  "Android_"+android.os.Build.VERSION.RELEASE);//操作系统版本
            
            DisplayMetrics dm2 = new DisplayMetrics();  
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm2); 
            // These are the current pixel dimensions, so unlike LibScreenCalc.getWidthAndHeight
            // they swap when the device rotates.
            jsonObject.put("screenHeight", String.valueOf(dm2.heightPixels));
            jsonObject.put("screenWidth", String.valueOf(dm2.widthPixels));
            try {
                jsonObject.put("manufacturers",  URLEncoder.encode(android.os.Build.MANUFACTURER , "utf-8"));//厂商
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                jsonObject.put("manufacturers",  android.os.Build.MANUFACTURER);//厂商
            }
        
        } catch (JSONException e1) {
            // A failing put leaves the object partly filled, and the script is still built from
            // the keys added before the failure.
            e1.printStackTrace();
        }
        // Backslashes are doubled first and single quotes escaped next, so the JSON fits inside a
        // single-quoted JS literal; reversing the order would double the backslash added for each
        // quote. U+2028 and U+2029 end lines in JS strings, so they are written as escape text.
        String jsonText = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        return new StringBuilder().append("javascript:adsMogoViewJs.init('").append(jsonText).append("');").toString();
    }
    
    

    /**
     * Does nothing when flag is false; when it is true, json must be non-null. Each event is
     * logged at error level before loading.
     */
    public static void sendEventToWebView(WebView webView, org.json.JSONObject json, boolean flag) {
        if (flag) {
            String jsonText = json.toString().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            String eventScript = "javascript:adsMogoViewJs.eventReceiver('" + jsonText
                    + "');";
            L.e(LibUtil.ADMOGO,"事件触发时SDK发送  " + eventScript);
            webView.loadUrl(eventScript);
        }
    }

    // this method is check the shake can be used.
    public static boolean hasAccelerometer(Activity activity) {
        // Returns false when there is no SensorManager or no default accelerometer, and true
        // otherwise.
        SensorManager sensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        boolean flag = true;
        if (sensorManager != null) {
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public static String getStatUrl() {
        String statUrl = LibRequestDomain.firstImpDomain + LibRequestDomain.getSecondDomain()
                + LibRequestDomain.getThirdDomains().get(
                        new Random().nextInt(LibRequestDomain.getThirdDomains().size())) + LibRequestDomain.js_urlStat;
        return statUrl;
    }

    public static String getClickUrl() {
        // Built the same way as getStatUrl, with the click path appended instead.
        String clickUrl = LibRequestDomain.firstImpDomain
                + LibRequestDomain.getSecondDomain()
                + LibRequestDomain.getThirdDomains().get(
                        new Random().nextInt(LibRequestDomain.getThirdDomains().size()))
                + LibRequestDomain.js_urlClick;
        return clickUrl;
    }

    public static String joinMapValues(HashMap<String, String> map) {
        StringBuffer stringBuffer = new StringBuffer();
        int i = 0;
        // Iterates in HashMap key order, not insertion order, so the order of the joined values
        // can vary.
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                // i counts only appended values, so skipped empty or null values never leave a
                // leading or doubled comma.
                if (i == 0) {
                    stringBuffer.append(value);
                } else {
                    stringBuffer.append("," + value);
                }
                i++;
            }
        }
        // Pipes are turned into underscores after joining; commas inside values are kept as they
        // are. For example, values "x|y", "" and "z" give "x_y,z" or "z,x_y".
        String rtnString = stringBuffer.toString().replaceAll("\\|", "_");
        return rtnString;
    }

    public static void requestLocationUpdates(Context context, Handler handler, LibConfigCenter adMogoConfigCenter) {
        L.i(LibUtil.ADMOGO, "requestLocationUpdates isRequestLon:"
                + LibUtil.requestingLocation);
        // Bails out on a null context, a null config or a request already in progress; a null
        // handler or LocationManager later results in a silent no-op.
        if (context == null || LibUtil.requestingLocation || adMogoConfigCenter == null) {
            L.e(LibUtil.ADMOGO, "context is null or isRequestLon is ture");
            return;
        }
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (handler != null) {
            if (locationManager != null) {
                LocationRequestTask locationRequestTask = new LocationRequestTask(locationManager,
                        adMogoConfigCenter);
                // The task runs on the handler's thread, not on the caller's thread.
                handler.post(locationRequestTask);
            }
        }

    }
}
