/*
 * Fetches a Leadbolt ad's HTML over HTTP. It reads section_id and secret_key from the ration key
 * JSON, then fills the adapter's leadboltUrlFormat with these, fixed ad values and device fields.
 * It performs a GET with the adapter's timeout and posts a LeadboltHtmlRunnable carrying the
 * response to the config interface's handler. Every failure before that post calls
 * notifyResult(false, null) and stops.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import org.json.JSONObject;

/**
 * leadbolt get
 */
final class LeadboltFetchTask implements Runnable {
    private LeadboltAdapter adapter;

    /**
     * Instantiates a new leadbolt fetch task.
     *
     * @param adapter the adapter
     */
    LeadboltFetchTask(LeadboltAdapter adapter) {
        this.adapter = adapter;
    }

    public final void run() {
        String section_id = "";
        String secret_key = "";
        try {
            // The key must be a JSON object string. A parse error or a missing field throws and
            // ends in a failed result, while a field that is present but empty is caught by the
            // check below.
            JSONObject jsonObj = new JSONObject(adapter.getRation().key);
            section_id = jsonObj.getString("section_id");
            secret_key = jsonObj.getString("secret_key");
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Leadbolt api get key err:" + e);
            adapter.notifyResult(false, null);
            return;
        }

        if (TextUtils.isEmpty(section_id) || TextUtils.isEmpty(secret_key)) {
            adapter.notifyResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api key is null");
            return;
        }

        String ip = GetUserInfo.getIpAddress();
        String ua = adapter.userAgent;
        String x_max = "320";
        String y_max = "50";
        String format = "xhtml";

        String width = "";
        String height = "";
        int[] screens = LibScreenCalc.getWidthAndHeight(adapter.activity);
        // If the screen calculation returns fewer than two values, width and height stay empty
        // strings in the URL.
        if (screens.length > 1) {
            width = screens[0] + "";
            height = screens[1] + "";
        }

        String ad = "Text,Image";
        String ad_count = "2";
        String mac = GetUserInfo.getIDByMAC(adapter.activity);
        String pt = Build.VERSION.RELEASE;
        String did = GetUserInfo.getImei(adapter.activity);
        // A network type of "2" is sent as Wifi, and any other value as Carrier.
        String nt = GetUserInfo.getNetworkType(adapter.activity).equals("2") ? "Wifi" : "Carrier";
        String mk = LeadboltAdapter.urlEncode(Build.MANUFACTURER);
        String model = LeadboltAdapter.urlEncode(Build.MODEL);

        // Each placeholder in the format takes the next argument in this order, so the format must
        // list its eighteen fields in this sequence; model fills two of them.
        String formatUrl = String.format(adapter.leadboltUrlFormat, section_id, secret_key, ip,
                ua, x_max, y_max, format, width, height, ad, ad_count, mac, pt, model, nt, mk, model,
                did);

        // 日志中隐藏secret_key
        L.i("AdsMOGO SDK", "Leadbolt api reurl:" + formatUrl.replace(secret_key, "***"));

        String htmlStr = new LibNetWorkHelper(LeadboltAdapter.TIMEOUT_TIME)
                .getContentByGetType(formatUrl);
        L.i("AdsMOGO SDK", "Leadbolt api htmlStr:" + htmlStr);
        if (TextUtils.isEmpty(htmlStr)) {
            adapter.notifyResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
            return;
        }

        Handler handler = adapter.configInterface.getHandler();
        if (null == handler) {
            adapter.notifyResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api handler is null");
            return;
        }
        handler.post(new LeadboltHtmlRunnable(adapter, htmlStr));
    }
}
