/*
 * Hosts an ad view in a full-screen translucent dialog and provides static helpers for ad
 * configuration. The helpers parse configuration JSON, cache raw configuration strings per country
 * in SharedPreferences, and download and cache a browser list. The dialog side expects calls in
 * this order: setAdapter, then showView to build the dialog, then show, then dismiss. The
 * package-private fields adapter, firstShow, shownCount and keyPressCount are shared with the
 * close, cancel and key listeners that showView attaches. Parsing runs from parseNativeConfig into
 * parseExtra and parseRations, and each step falls back from short JSON keys to long ones and then
 * to defaults.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.model.Extra;
import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {

	/**
	 * Used as the dialog's context and checked by show(), which does nothing once the activity is
	 * finishing.
	 */
	private Activity activity;
	/**
	 * Close-button image, loaded on the first showView that asks for a button and reused by later
	 * calls on this instance.
	 */
	private BitmapDrawable closeIcon;
	/**
	 * Built by showView and displayed by show. dismiss resets it to null only when it was showing,
	 * and show() does nothing while it is null.
	 */
	private Dialog dialog = null;
    /**
     * Must be set before showView, because the cancel listener is attached only if this is
     * non-null at that moment. Both close listeners also consult it.
     */
    LibAdapter adapter;
    private int state;
    private Handler handler;
    /**
     * Alternates between 0 and 1 in KeyCloseListener: a back event seen at 0 consults the adapter,
     * and the next event resets the count to 0.
     */
    int keyPressCount = 0;
    /**
     * Starts true and is cleared by the first dismiss or cancel.
     */
    boolean firstShow = true;
    int shownCount;

    public final void setAdapter(LibAdapter adapter) {
        this.adapter = adapter;
    }

    public AdConfigHelper(Activity activity) {
        this.activity = activity;
        state = 0;
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * Replaces the dialog reference with a new translucent full-screen dialog whose content is the
     * view stretched over a transparent RelativeLayout. When isShow is true, a close button is
     * pinned to the top-right. A null view returns before anything changes, so an earlier dialog
     * stays in place. The dialog is only built here, and show() displays it.
     */
    public final void showView(View view, boolean isShow) {
        if (view == null) {
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        RelativeLayout mRelativeLayout = new RelativeLayout(activity);
        mRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mRelativeLayout.addView(view, layoutParams);
        try {
            if (isShow) {
                ImageButton imageButton = new ImageButton(activity);
                // Button side length: on the first load it becomes the icon bitmap's width, while
                // later calls that reuse the cached icon keep a 60-pixel square.
                int h = 60;
                if (closeIcon == null) {
                    // Looks for the icon as a classpath resource packaged with the library first,
                    // then in the app's assets through LibUtilTool.openAsset.
                    InputStream inputStream = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/mg_rm_closeBtn.png");
                    if(inputStream==null){
                    	inputStream = LibUtilTool.openAsset(activity, "mg_rm_closeBtn.png");
                    }
                    closeIcon = new BitmapDrawable(inputStream);
                    h = closeIcon.getBitmap().getWidth();
                    inputStream.close();
                }

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(h, h);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                imageButton.setBackgroundDrawable(closeIcon);
                imageButton.setOnClickListener(new CloseButtonListener(this));
                mRelativeLayout.addView(imageButton, layoutParams2);
            }
        } catch (Exception e) {
            // Any failure while loading the icon or adding the button is only logged, so the
            // dialog is still built with the ad view alone.
            e.printStackTrace();
        }

        dialog.setContentView(mRelativeLayout);
        dialog.setOnKeyListener(new KeyCloseListener(this));
        // Without an adapter no cancel listener is attached, so cancelling the dialog leaves
        // firstShow and shownCount unchanged.
        if (adapter != null) {
            dialog.setOnCancelListener(new CancelCloseListener(this));
        }
    }

    public final void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Requires an earlier showView. The isShowing check makes repeated calls no-ops while the
        // dialog is visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears firstShow whenever a dialog exists, and cancels the dialog if it is on screen.
     * cancel() runs CancelCloseListener when one was attached, and that listener notifies the
     * adapter. A dialog that was built but never shown keeps its reference, so a later show() can
     * still display it.
     */
    public final void dismiss() {
        if (dialog != null) {
            if (firstShow) {
                firstShow = false;
            }

            if (dialog != null ? dialog.isShowing() : false) {
                dialog.cancel();
                // With the reference gone, the next show() does nothing until showView builds a
                // new dialog.
                dialog = null;
            }
        }
    }

    /**
     * Builds a LibNativeConfigData from a configuration JSON string. It returns null when either
     * argument is empty, when the JSON is malformed, or when the extra or ration section cannot be
     * read. The extra block comes from "app" or else "extra", and the rations from "rts" or else
     * "rations". A failure in the fallback lookup escapes the inner catch as a JSONException, is
     * logged by the outer catch and leaves that part null.
     */
    public static LibNativeConfigData parseNativeConfig(String json,
                                                        String countryCode) {
        LibNativeConfigData config = new LibNativeConfigData();
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(countryCode)) {
            L.i("AdsMOGO SDK", "parseConfigurationString json or countryCode is null");
            return null;
        }
        Extra extra = null;
        ArrayList<Ration> rations = null;
        try {
            L.d_developer("AdsMOGO SDK", "parseJson is :" + json
                    + " \n countryCode is :" + countryCode);
            JSONObject jsonObject = new JSONObject(json);
            try {
                extra = parseExtra(jsonObject.getJSONObject("app"));
            } catch (Exception e) {
                extra = parseExtra(jsonObject.getJSONObject("extra"));
            }
            try {
                rations = parseRations(jsonObject.getJSONArray("rts"));
            } catch (Exception e) {
                rations = parseRations(jsonObject.getJSONArray("rations"));
            }
        } catch (JSONException e2) {
            L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e2);
        } catch (NullPointerException e3) {
            L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e3);
        }
        if (extra == null || rations == null || countryCode == null) {
            return null;
        }
        config.setExtra(extra);
        config.setRationList(rations);
        config.setCountryCode(countryCode);

        return config;
    }


    /**
     * Reads each setting in its own try block, so a missing or mistyped key only gives that
     * setting its default and never stops the rest. Most settings try a short key, then a long
     * key, then a fixed default. The Extra is always returned, filled as far as parsing got.
     */
    public static Extra parseExtra(JSONObject jsonObject) {
        Extra extra = new Extra();
        try {

            try {
                extra.insc = jsonObject.getInt("insc");
            } catch (Exception e) {
                try {
                    extra.insc = jsonObject.getInt("c");
                } catch (Exception e1) {
                    extra.insc = 30;
                }
            }

            try {
                extra.adn = jsonObject.getInt("adn");
            } catch (Exception e) {
                extra.adn = -1;
            }

            try {
                extra.transitionResult = jsonObject.getInt("tr");
            } catch (Exception e) {
                extra.transitionResult = 0;
            }

            try {
                extra.ib = jsonObject.getInt("ib");
            } catch (Exception e) {
                extra.ib = 1;
            }

            try {
                // Stored in seconds and kept in milliseconds: "ach":5 becomes 5000.
                extra.ach = jsonObject.getInt("ach") * 1000;
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "No ach node");
                extra.ach = 0;
            }


            try {
                extra.cn = jsonObject.getInt("cn");
            } catch (Exception e) {
                extra.cn = 1;
            }


            try {
                extra.inbis = jsonObject.getString("inbis");
            } catch (Exception e) {
                extra.inbis = "";
            }

            try {
                // Each element must be a string. Elements are appended in order until the first
                // one that is not, and then the rest are skipped and a warning is logged.
                JSONArray array = jsonObject.getJSONArray("jsurl");
                for (int i = 0; i < array.length(); i++) {
                    String url = (String) array.get(i);
                    extra.js_url.add(url);
                }
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "jsurl");
            }

            try {
                // "c" is also the fallback for insc above, so {"c":15} gives both insc and
                // cycleTime 15.
                extra.cycleTime = jsonObject.getInt("c");
            } catch (Exception e) {
                try {
                    extra.cycleTime = jsonObject.getInt("cycle_time");
                } catch (Exception e1) {
                    extra.cycleTime = 30;
                }
            }
            try {
                extra.bai = jsonObject.getInt("bai");
            } catch (Exception e) {
                extra.bai = 1;
            }
            try {
                extra.locationOn = jsonObject.getInt("l");
            } catch (Exception e) {
                try {
                    extra.locationOn = jsonObject.getInt("location_on");
                } catch (Exception e1) {
                    extra.locationOn = 1;
                }
            }

            try {
                extra.transition = jsonObject.getInt("t");
            } catch (Exception e) {
                try {
                    extra.transition = jsonObject.getInt("transition");
                } catch (Exception e1) {
                    extra.transition = 6;
                }
            }


            try {
                extra.improveClick = jsonObject.getInt("clk");
            } catch (Exception e) {
                try {
                    extra.improveClick = jsonObject.getInt("improve_click");
                } catch (Exception e1) {
                    extra.improveClick = 1;
                }
            }

            try {
                extra.closeAdOn = jsonObject.getInt("clo");
            } catch (Exception e) {
                try {
                    extra.closeAdOn = jsonObject.getInt("closead_on");
                } catch (Exception e1) {
                    extra.closeAdOn = 0;
                }
            }


            try {
                extra.adFirst = jsonObject.getInt("adf");
            } catch (Exception e) {
                extra.adFirst = 0;
            }

            try {
                extra.timestamp = jsonObject.getString("ts");
            } catch (Exception e) {
                try {
                    extra.timestamp = jsonObject.getString("timestamp");
                } catch (Exception e1) {
                    extra.timestamp = "";
                }
            }

            try {
                // The value is read as text and parsed as an integer. An empty string gives -1
                // with no further lookup. A missing or non-numeric "ver" throws, which falls
                // through to "version" under the same rules and finally to -1.
                if (TextUtils.isEmpty(jsonObject.getString("ver"))) {
                    extra.version = -1;
                } else {
                    extra.version = Integer.valueOf(jsonObject.getString("ver"));
                }
            } catch (Exception e) {
                try {
                    if (TextUtils.isEmpty(jsonObject.getString("version"))) {
                        extra.version = -1;
                    } else {
                        extra.version = Integer.valueOf(jsonObject.getString("version"));
                    }
                } catch (Exception e1) {
                    extra.version = -1;
                }
            }


            try {
                // Same scheme as the version, using "sdk" then "sdkver" and 0 as the default.
                if (TextUtils.isEmpty(jsonObject.getString("sdk"))) {
                    extra.SDKversion = 0;
                } else {
                    extra.SDKversion = Integer.valueOf(jsonObject.getString("sdk"));
                }
            } catch (Exception e) {
                try {
                    if (TextUtils.isEmpty(jsonObject.getString("sdkver"))) {
                        extra.SDKversion = 0;
                    } else {
                        extra.SDKversion = Integer.valueOf(jsonObject.getString("sdkver"));
                    }
                } catch (Exception e1) {
                    extra.SDKversion = 0;
                }
            }
            try {
                extra.packageName = jsonObject.getString("pk");
            } catch (Exception e) {
                try {
                    extra.packageName = jsonObject.getString("package");
                } catch (Exception e1) {
                    extra.packageName = "";
                }
            }

            try {
                // A ready hex string under "bc" wins. Otherwise "background_color_rgb" is read as
                // text, reparsed as an object with red, green and blue integers, and turned into
                // hex, for example 255, 0, 16 becomes "FF0010". Any failure gives "000000".
                extra.bgColor = jsonObject.getString("bc");
            } catch (Exception e) {
                try {
                    String background_color_rgb = jsonObject.getString("background_color_rgb");
                    JSONObject background_color_json = new JSONObject(background_color_rgb);
                    int red = background_color_json.getInt("red");
                    int green = background_color_json.getInt("green");
                    int blue = background_color_json.getInt("blue");
                    extra.bgColor = rgbToHex(red, green, blue);
                    L.i("AdsMOGO SDK", "background_color is :" + extra.bgColor);
                } catch (Exception e1) {
                    extra.bgColor = "000000";
                }

            }

            try {
                // Same scheme as the background colour, using "tc", then "text_color_rgb", then
                // "FFFFFF".
                extra.textColor = jsonObject.getString("tc");
            } catch (Exception e) {
                try {
                    String text_color_rgb = jsonObject.getString("text_color_rgb");
                    JSONObject text_color_json = new JSONObject(text_color_rgb);
                    int red = text_color_json.getInt("red");
                    int green = text_color_json.getInt("green");
                    int blue = text_color_json.getInt("blue");
                    extra.textColor = rgbToHex(red, green, blue);
                    L.i("AdsMOGO SDK", "text_color is :" + extra.textColor);
                } catch (Exception e1) {
                    extra.textColor = "FFFFFF";
                }

            }

            try {
                // Only an explicit 0 turns cl off; any other number, or a missing key, leaves it
                // true.
                int cl = jsonObject.getInt("cl");
                if (cl == 0)
                    extra.cl = false;
                else
                    extra.cl = true;
            } catch (Exception e) {
                extra.cl = true;
            }


            try {
                extra.br = jsonObject.getString("br");
            } catch (Exception e) {
                extra.br = "";
            }

        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }

        return extra;
    }

    /**
     * Turns each object in the array into a Ration and returns the list sorted by Ration's own
     * ordering. The fields ate, test mode and timeout are optional. Id, type, name, weight,
     * priority and key each need their short or long key. If both keys are missing, or an element
     * is not an object, the JSONException leaves the loop. That ration and all later ones are
     * dropped, while earlier ones are kept and sorted.
     */
    public static ArrayList<Ration> parseRations(JSONArray jsonRationArray) {
        ArrayList<Ration> list = new ArrayList<Ration>();
        try {
            for (int i = 0; i < jsonRationArray.length(); i++) {

                JSONObject jsonRation = jsonRationArray.getJSONObject(i);
                if (jsonRation == null)
                    continue;
                Ration ration = new Ration();

                try {
                    ration.ate = jsonRation.getInt("ate");
                } catch (Exception e2) {
                    ration.ate = -1;
                }
                //id与nid
                try {
                    ration.nid = jsonRation.getString("id");
                } catch (Exception e2) {
                    ration.nid = jsonRation.getString("nid");
                }
                int rType = -1;
                try {
                    rType = jsonRation.getInt("ty");
                } catch (Exception e) {
                    rType = jsonRation.getInt("type");
                }
                // Types 1000 through 1499 are flagged isS2s: 1200 is flagged, while 1500 is not.
                if (rType >= 1000 && rType < 1500)
                    ration.isS2s = true;
                ration.type = rType;
                //名字
                try {
                    ration.name = jsonRation.getString("n");
                } catch (Exception e) {
                    ration.name = jsonRation.getString("nname");
                }
                //权重
                try {
                    ration.weight = jsonRation.getInt("w");
                } catch (Exception e) {
                    ration.weight = jsonRation.getInt("weight");
                }

                try {
                    ration.priority = jsonRation.getInt("p");
                } catch (Exception e) {
                    ration.priority = jsonRation.getInt("priority");
                }

                try {
                    int testmodel = 0;
                    // Either key may hold the test flag. Any nonzero number enables it, and a
                    // missing flag disables it.
                    try {
                        testmodel = jsonRation.getInt("t");
                    } catch (Exception e) {
                        testmodel = jsonRation.getInt("testmodel");
                    }
                    ration.testmodel = testmodel != 0;
                } catch (Exception e1) {
                    ration.testmodel = false;
                }

                try {
                    ration.key = jsonRation.getString("k");
                } catch (Exception e) {
                    ration.key = jsonRation.getString("key");
                }
                try {
                    // Seconds converted to milliseconds, so "to":8 becomes 8000. When the key is
                    // absent, timeOut keeps the value a new Ration starts with.
                    ration.timeOut = jsonRation.getInt("to") * 1000;
                } catch (Exception e2) {}

                list.add(ration);
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        Collections.sort(list);
        return list;
    }

    /**
     * Joins three two-digit uppercase hex pairs in red, green, blue order.
     */
    private static String rgbToHex(int red, int green, int blue) {
        return byteToHex(red) + byteToHex(green) + byteToHex(blue);
    }

    private static String byteToHex(int num) {
        try {
            // Only the low eight bits are kept, so 300 becomes 44, written "2C", and -1 gives
            // "FF".
            StringBuilder stringBuffer = new StringBuilder(Integer.toHexString(num & 0xFF));
            // Pads a single digit, so 5 becomes "05".
            while (stringBuffer.length() < 2) {
                stringBuffer.insert(0, "0");
            }
            return stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
            return "00";
        }
    }

    /**
     * Reads the raw string that saveConfig stored under spName + spSuffix + countryCode + "config"
     * and hands it to AdHelper.parseConfig. With name "a", suffix "_x" and country "CN", the key
     * is "a_xCNconfig". Returns null when nothing is stored or the country code is empty.
     */
    public static LibConfigData loadConfig(Context mContext, String spName, String spSuffix, String countryCode) {
        SharedPreferences prefs = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String configStr = prefs.getString(spName + spSuffix + countryCode + "config", "");
        if (!TextUtils.isEmpty(configStr) && !TextUtils.isEmpty(countryCode)) {
            return AdHelper.parseConfig(configStr, countryCode);
        }

        return null;
    }


    /**
     * Writes under the same composite key that loadConfig reads. commit() writes synchronously, so
     * the value is persisted when this returns.
     */
    public static void saveConfig(Context mContext, String spName, String spSuffix, String countryCode, String configStr) {
        SharedPreferences prefs = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(spName + spSuffix + countryCode + "config", configStr);
        editor.commit();
    }


    /**
     * Downloads the browser list named by num_str and caches it in the "browserlist" preferences
     * as "size" plus br_0 to br_{size-1}. It records num_str as "date" so the same list is not
     * fetched again. The download blocks the calling thread. A failed download or an empty list
     * leaves the old cache untouched, because nothing is committed until at least one line has
     * been read.
     */
    public static void saveBrowserList(final Context mContext, String num_str) {
        com.solrelia.module.lib.util.L.i("AdsMOGO SDK", "写入浏览器列表");
        if (num_str == null || num_str.trim().equals(""))
            return;
        final SharedPreferences prefs = mContext.getSharedPreferences("browserlist", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        String date = prefs.getString("date", "");
        int size = prefs.getInt("size", 0);
        // The stored value is compared with the trimmed argument, so " 12 " matches a stored "12".
        if (date.equals(num_str.trim()))
            return;
        String now_num_str = num_str;
        final String resturl = LibRequestDomain.urlBrowserList + now_num_str + ".txt";
        InputStream inputStream = null;
        try {
            URL url = new URL(resturl);
            URLConnection conn = url.openConnection();
            inputStream = conn.getInputStream();
            List<String> lines = readLines(inputStream);
            if (lines.size() > 0) {
                // Old entries are removed first, so a shorter new list leaves no stale keys: going
                // from 5 lines to 3 deletes br_3 and br_4.
                for (int i = 0; i < size; i++) {
                    editor.remove("br_" + i);
                }
                editor.remove("size");
                editor.putInt("size", lines.size());
                for (int i = 0; i < lines.size(); i++) {
                    editor.putString("br_" + i, lines.get(i));
                    com.solrelia.module.lib.util.L.i("AdsMOGO SDK", lines.get(i));
                }
                editor.remove("date");
                // Recorded only after a successful download, so a failed fetch is tried again on
                // the next call with the same name.
                editor.putString("date", num_str);
                editor.commit();
            }

        } catch (Exception e) {
            com.solrelia.module.lib.util.L.e("AdsMOGO SDK", e.getMessage());
        } finally {
            // Closed here because readLines leaves the stream open.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the list cached by saveBrowserList in index order, or null when no list has been
     * stored. An index missing from the store comes back as an empty string.
     */
    public static List<String> loadBrowserList(Context mContext) {
        com.solrelia.module.lib.util.L.i("AdsMOGO SDK", "读取浏览器列表");
        List<String> al = null;
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("browserlist", Context.MODE_PRIVATE);
            int size = prefs.getInt("size", 0);
            if (size > 0) {
                al = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    al.add(prefs.getString("br_" + i, ""));
                    com.solrelia.module.lib.util.L.i("AdsMOGO SDK", prefs.getString("br_" + i, ""));
                }
            }
        } catch (Exception e) {
            com.solrelia.module.lib.util.L.e("AdsMOGO SDK", e.getMessage());
        }
        return al;
    }

    /**
     * 读取流，获取列表
     */
    public static List<String> readLines(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        List<String> result = new ArrayList<String>();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals(""))
                    result.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


}
