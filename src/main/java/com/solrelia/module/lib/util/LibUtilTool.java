/*
 * Static helpers for an ad library. The largest part keeps an hour-resolution time mark for each
 * app key and reports whether a new hour or day has begun. checkUpdateMark names a preferences
 * file from the package name, app id and MAC-derived id, then reads the mark; when it is empty,
 * initMark takes over. Both compare yyMMddHH stamps and return 0 to 3. The mark is kept twice: as
 * a preferences string, and as the name of a single empty file under MOGO_AUDIANCE/<key> on
 * external storage, which createAudienceFile rewrites and initMark can read back. Other helpers
 * hash strings, map network codes to adapter class names, start downloads and probe the runtime.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.model.AdPlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static members and static state, so callers use it without creating an instance.
 */
public class LibUtilTool {

    /**
     * Built once, when the class is initialised, from the external storage root plus a directory
     * name that starts with a dot; nothing here creates that directory.
     */
    private static String DOWNLOAD_PATH = Environment
            .getExternalStorageDirectory() + "/.Syztem/";

    /**
     * 创建对应的文件
     */
    private static void createAudienceFile(String packageName, String fileName) {

        // The marker tree is rooted at whatever GetUserInfo.getSDcardPath returns; because only
        // mkdir (not mkdirs) is used below, that root must already exist or every later create
        // step fails silently.
        String cardPath = GetUserInfo.getSDcardPath();

        String path = cardPath + "/MOGO_AUDIANCE";
        File tempFile = new File(path);
        // A failed mkdir returns false and is not checked; the later createNewFile then throws
        // IOException, which is printed and swallowed, so a missing marker file never surfaces to
        // the caller.
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }

        // Each key gets its own subdirectory; callers pass the preferences name here, so the
        // directory name is package name, app id and MAC-derived id run together.
        String audiencePath = path + "/" + packageName;
        File tempAudienceFile = new File(audiencePath);
        // Both branches end in the same state: the key directory exists and holds exactly one
        // empty file named fileName. initMark relies on that single-file layout when it reads the
        // name back.
        if (tempAudienceFile.exists()) {

            // deleteRecursive empties the directory but never removes the directory passed to it,
            // so the mkdir that follows normally returns false and changes nothing; the old marker
            // is gone before the new one is made.
            deleteRecursive(tempAudienceFile);

            tempAudienceFile.mkdir();
            // The file is created empty; its name is the whole mark string, for example
            // "<key>Delimiter" followed by an eight-digit stamp. createNewFile returns false
            // without error if the name already exists.
            File smallFile = new File(audiencePath + "/" + fileName);
            try {
                smallFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The key directory is absent here, so nothing needs clearing before the marker is
            // created.
            tempAudienceFile.mkdir();

            File smallFile = new File(audiencePath + "/" + fileName);
            try {
                smallFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Works depth first: for a directory it recurses into each child and deletes that child
     * afterwards, so a subdirectory is already empty when its own delete runs. The top-level
     * argument is deleted only when it is a plain file. Example: A holding f and B/g ends with
     * only an empty A.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                // A directory cannot be deleted while it still has entries, which is why this
                // delete comes after the recursive call and not before it.
                child.delete();
            }
        else
            fileOrDirectory.delete();
    }


    /**
     * 将存储的时间标记与当前时间比较，更新标记并返回状态
     */
    public static synchronized int checkUpdateMark(Context context, String appId) {

        // Returns 0 when no newer hour has started, 1 on a first run or when the clock is earlier
        // than the mark, 2 on a later day, and 3 on a later hour of the same day. Being static
        // synchronized, concurrent callers are serialised on the class, so two threads cannot
        // interleave the read-compare-write of one mark.
        String pkgName = GetUserInfo.getPackageName(context);
        String macId = GetUserInfo.getIDByMAC(context);
        // Colons are stripped so the id can go into a file and directory name; for example
        // "aa:bb:cc" becomes "aabbcc".
        String id = macId.replaceAll(":", "");

        // The three parts are joined with no separator, and the same string serves both as the
        // SharedPreferences file name and as the marker directory name.
        String prefsName = pkgName + appId + id;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences mPrefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor mEditor = mPrefs.edit();

        // The stored value has the form "<prefix>Delimiter<yyMMddHH>", and the empty default marks
        // a first run or cleared preferences.
        String resultMark = mPrefs.getString("mark", "");
        if (TextUtils.isEmpty(resultMark)) {

            // With no mark in preferences, initMark decides the result, and it may rebuild the
            // mark from a marker file still on external storage.
            return initMark(prefsName, mEditor);

        } else {
            // not first run
            String[] markArray = resultMark.split("Delimiter");

            // 存储的日期 (yyMMdd)
            int tempHour = Integer.parseInt(markArray[1].substring(0,
                    markArray[1].length() - 2));
            // 存储的小时
            int tempMin = Integer.parseInt(markArray[1].substring(
                            markArray[1].length() - 2, markArray[1].length()));

            // 当前时间标记
            String currentStamp = getCurrentHourStamp();
            // Both stamps are split the same way: all but the last two digits give the yyMMdd date
            // as an int (six digits), and the last two give the hour. For example, stored and
            // current stamps with the same first six digits, ending in 09 and 11, give equal dates
            // and hours 9 and 11, so the same-day branch returns 3.
            int nowTempHour = Integer.parseInt(currentStamp.substring(0,
                    currentStamp.length() - 2));
            int nowTempMin = Integer.parseInt(currentStamp.substring(
                    currentStamp.length() - 2, currentStamp.length()));

            // 日期小于存储的日期
            if (nowTempHour < tempHour) {
                // The current date is before the stored one, so the device clock is behind the
                // mark. The mark is reset to now, keeping the stored prefix, and 1 is returned.
                String tempStr=markArray[0]+"Delimiter"+currentStamp;
                //覆盖缓存
                mEditor.putString("mark", tempStr);
                // The preferences write is committed synchronously before the marker file is
                // rewritten, so the mark is kept even if the file step fails.
                mEditor.commit();
                //添加文件
                createAudienceFile(prefsName, tempStr);

                return 1;

            }//日期大于存储的日期
            else if (nowTempHour > tempHour) {
                // A later date counts as a new day whatever the hours are; for example, hour 23
                // stored and hour 01 now on the next date still return 2.
                String tempStr=markArray[0]+"Delimiter"+currentStamp;
                //覆盖缓存
                mEditor.putString("mark", tempStr);
                mEditor.commit();
                //添加文件
                createAudienceFile(prefsName, tempStr);
                return 2;

            }//日期相等情况下，比较小时
            else if (nowTempMin > tempMin) {
                // Reached only when the dates are equal, since the two earlier branches took the
                // smaller and larger cases; a later hour on the same day returns 3.
                String tempStr=markArray[0]+"Delimiter"+currentStamp;
                //覆盖缓存
                mEditor.putString("mark", tempStr);
                mEditor.commit();
                //添加文件
                createAudienceFile(prefsName, tempStr);

                return 3;

            } else {
                //与存储的标记一致时，直接生成文件
                if (Integer.parseInt(markArray[1]) == Integer
                        .parseInt(currentStamp)) {
                    // Same stamp as stored: the mark is left alone and only the marker file is
                    // rewritten from it, which restores it if it was removed. A current hour
                    // earlier than the stored hour on the same date falls to the other branch and
                    // changes nothing.
                    createAudienceFile(prefsName, resultMark);

                    return 0;
                } else {
                    // others
                    return 0;
                }
            }
        }

    }

    /**
     * 初始化缓存标记
     */
    private static int initMark(String packageName,
                                SharedPreferences.Editor mEditor) {
        // no mark in shareprefs
        String cardPath = GetUserInfo.getSDcardPath();

        // Called only when preferences hold no mark. Its packageName parameter receives the
        // preferences name, so files and the mark use the full key. With no storage path, only the
        // preferences mark is written.
        if (TextUtils.isEmpty(cardPath)) {
            // Without external storage nothing can be compared, so the run counts as first (1) and
            // only the preferences mark is set.
            mEditor.putString("mark", packageName + "Delimiter"
                    + getCurrentHourStamp());
            mEditor.commit();

            return 1;

        } else {
            // create package file
            String path = cardPath + "/MOGO_AUDIANCE";
            File tempFile = new File(path);
            // No MOGO_AUDIANCE root yet: the root, the key directory and the marker file are
            // created one level at a time, each with mkdir, and the result is 1.
            if (!tempFile.exists()) {
                tempFile.mkdir();

                File audienceFile = new File(path + "/" + packageName);
                audienceFile.mkdir();

                // The marker path is root/key/key + "Delimiter" + stamp, so the file name equals
                // the mark stored just after.
                String fileName = path + "/" + packageName + "/" + packageName
                        + "Delimiter" + getCurrentHourStamp();
                File smallFile = new File(fileName);
                try {
                    smallFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The stamp is read again here rather than reused; both reads normally fall in the
                // same hour, so the file name and the mark match.
                mEditor.putString("mark", packageName + "Delimiter"
                        + getCurrentHourStamp());
                mEditor.commit();

                return 1;

            } else {

                String audiencePath = path + "/" + packageName;

                File tempAudienceFile = new File(audiencePath);
                // The root exists; what happens next depends on how many entries the key directory
                // has.
                if (tempAudienceFile.exists()) {
                    // no audience file
                    File[] tempAudienceFiles = tempAudienceFile.listFiles();
                    // An empty key directory means the marker was lost. A fresh mark is written
                    // and createAudienceFile adds the file, giving 1.
                    if (tempAudienceFiles.length == 0) {
                        String resultStuff = packageName + "Delimiter"
                                + getCurrentHourStamp();

                        mEditor.putString("mark", resultStuff);
                        mEditor.commit();

                        createAudienceFile(packageName, resultStuff);

                        return 1;

                    } else if (tempAudienceFiles.length > 1) {
                        // More than one entry cannot be trusted as a single mark, so the mark is
                        // reset to now and createAudienceFile clears the directory down to one
                        // file; result 1.
                        String resultStuff = packageName + "Delimiter"
                                + getCurrentHourStamp();
                        mEditor.putString("mark", resultStuff);
                        mEditor.commit();

                        createAudienceFile(packageName, resultStuff);

                        return 1;

                    } else {
                        // only one audience file
                        String fileName = tempAudienceFiles[0].getName();

                        // Exactly one file: its name is treated as the last mark and split on
                        // "Delimiter" like the preferences value, and its prefix (innerArray[0])
                        // is carried into any new mark.
                        String[] innerArray = fileName.split("Delimiter");
                        int innerTempHour = Integer
                                .parseInt(innerArray[1].substring(0,
                                        innerArray[1].length() - 2));
                        int innerTempMin = Integer.parseInt(innerArray[1]
                                .substring(innerArray[1].length() - 2,
                                        innerArray[1].length()));

                        String currentStamp = getCurrentHourStamp();
                        // The current stamp is split into a six-digit date and a two-digit hour,
                        // so it can be compared field by field with the file's stamp.
                        int nowTempHour = Integer.parseInt(currentStamp
                                .substring(0, currentStamp.length() - 2));
                        int nowTempMin = Integer.parseInt(currentStamp
                                .substring(currentStamp.length() - 2,
                                        currentStamp.length()));

                        // 当前日期小于文件中的日期
                        if (nowTempHour < innerTempHour) {

                            // The file's date is later than now, meaning the clock is behind; the
                            // mark and file are reset to now with result 1.
                            String resultStuff = innerArray[0] + "Delimiter"
                                    + currentStamp;
                            mEditor.putString("mark", resultStuff);
                            mEditor.commit();

                            createAudienceFile(packageName, resultStuff);

                            return 1;

                        }
                        // 当前日期大于文件中的日期
                        else if (nowTempHour > innerTempHour) {

                            // A later day than the file records: the mark and file move to now and
                            // the result is 2.
                            String resultStuff = innerArray[0] + "Delimiter"
                                    + currentStamp;
                            mEditor.putString("mark", resultStuff);
                            mEditor.commit();

                            createAudienceFile(packageName, resultStuff);

                            return 2;

                        } else {

                            // Same date and a later hour than the file, giving 3 after both copies
                            // are updated.
                            if (nowTempMin > innerTempMin) {

                                String resultStuff = innerArray[0] + "Delimiter"
                                        + currentStamp;
                                mEditor.putString("mark", resultStuff);
                                mEditor.commit();

                                createAudienceFile(packageName, resultStuff);

                                return 3;

                            }
                            // 小时不大于文件中的小时
                            else {

                                // The file's stamp equals now, so its name is adopted unchanged as
                                // the preferences mark, rebuilding the lost entry from storage;
                                // result 0. An earlier current hour also returns 0 but stores
                                // nothing, so the next call comes through initMark again.
                                if (Integer.parseInt(innerArray[1]) == Integer
                                        .parseInt(currentStamp)) {
                                    mEditor.putString("mark", fileName);
                                    mEditor.commit();

                                    return 0;

                                } else {
                                    // others
                                    return 0;
                                }
                            }
                        }
                    }

                } else {
                    // The root exists but this key has no directory yet: it is created with one
                    // marker file, and the result is 1.
                    tempAudienceFile.mkdir();

                    String tempStuff = packageName + "Delimiter"
                            + getCurrentHourStamp();

                    File smallFile = new File(path + "/" + packageName + "/"
                            + tempStuff);
                    try {
                        smallFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mEditor.putString("mark", packageName + "Delimiter"
                            + getCurrentHourStamp());
                    mEditor.commit();

                    return 1;
                }
            }
        }
    }

    /**
     * 获取当前时间精确到小时的时间戳
     */
    private static String getCurrentHourStamp() {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. The pattern yields exactly eight digits in the device's default time zone,
        // and the callers' substring arithmetic depends on that fixed length.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
        String date = format.format(new Date());
        return date;
    }

    /**
     * 获取IMEI的MD5十六进制串
     */
    public static String convertToHex(String imei) {
        // Returns "" for null or empty input, or if MD5 is unavailable; otherwise it returns the
        // 32-character lowercase hex MD5 of the string's default-charset bytes.
        try {
            if (TextUtils.isEmpty(imei)) {
                return "";
            }
            // This one fixed input is not hashed. It is returned doubled with two characters
            // added, giving 15 + 15 + 2 = 32 characters, the same length as a hex digest.
            if (imei.equals("000000000000000")) {
                return imei + imei + "00";
            }
            byte[] bytes = imei.getBytes();

            MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md5.digest(bytes);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Java bytes are signed, so each one is shifted into 0..255 and a single hex digit
                // is padded with a leading zero. For example, -1 becomes 255 and gives "ff", while
                // 10 gives "0" then "a".
                int b = array[i];
                if (b < 0)
                    b += 256;
                if (b < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 读取assets图片
     */
    public static InputStream openAsset(Context context, String name) {
        // Returns the open stream, which the caller must close, or null when the asset cannot be
        // opened; callers must handle null.
        InputStream stream = null;
        AssetManager am = context.getResources().getAssets();
        try {
            stream = am.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
        }
        return stream;
    }

    /**
     * 禁用webview缩放控件
     */
    public static void hideZoomControls(WebSettings aSettings, WebView aWebView) {

        WebSettings set = aSettings;
        // On API 11 and above the public setting exists and is used. Older releases have no such
        // setting, so the WebView's private zoom controller is swapped out through reflection.
        boolean old = android.os.Build.VERSION.SDK_INT < 11;
        if (!old) {
            // Only the settings object is touched on this path; aWebView is not used.
            set.setDisplayZoomControls(false);
            return;
        }

        try {
            // replace the zoom controller with one whose controls are hidden
            Class wvcls = WebView.class;
            // Reads a private field by name, so it works only on platform builds that declare it.
            // NoSuchFieldException or SecurityException is printed and ignored, leaving the zoom
            // controls as they were.
            Field field = wvcls.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            // A new controller is bound to the same WebView and its controls view is set to GONE
            // before it replaces the original in the field.
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
                    aWebView);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {

                field.set(aWebView, mZoomButtonsController);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the default-charset bytes with MD5 and writes each digest byte as two characters
     * looked up in the 16-entry table allow instead of ordinary hex digits, giving a 32-character
     * result. It returns null if MD5 is unavailable; a null argument throws NullPointerException.
     */
    public static String encrypt(String sToEncrypt) {
        String enc = null;
        byte[] data = sToEncrypt.getBytes();
        char[] allow = {'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8',
                '7', '2', 'a', '5', 'f', '4',};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] md5 = md.digest();
            // Sixteen digest bytes at two characters each fill exactly 32 slots, so idx ends at
            // 32.
            char[] str = new char[16 * 2];
            int idx = 0;
            for (int i = 0; i < md5.length; i++) {
                byte b = md5[i];
                // bitwise and with a 4 bits of 1
                str[idx++] = allow[(b >>> 4) & 0xf];
                str[idx++] = allow[b & 0xf];
            }
            enc = new String(str);
        } catch (NoSuchAlgorithmException e) {
            return enc;
        }

        return enc;
    }

    /**
     * Standard lowercase hex MD5 of the UTF-8 bytes; null is returned if the algorithm or charset
     * is unavailable. A fixed charset makes the result the same on every device.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(string.getBytes("UTF-8"));
            hash = instance.digest();

        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        final StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // 0xFF & b is always 0..255, so the first test always holds and only values under 16
            // get the leading zero. For example, 0x05 gives "05" and 0xAB gives "ab".
            if ((0xFF & hash[i]) >= 0 && (0xFF & hash[i]) < 16) {
                hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
            } else {
                hex.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hex.toString();
    }

    /**
     * 启动下载服务
     */
    public static void startDownload(int promptInstall, String url2,
                                     String title, Context context, String packageName, String iurl, String rurl,
                                     String durl, List<String> failLinkList) {

        // Without a context neither the service nor the fallback browser path can run, so the call
        // does nothing.
        if (context == null) {
            return;
        }

        // This intent is only used for resolveService; the one actually started is built below
        // with the extras.
        Intent downIntent = new Intent(context, UpdateService.class);

        // If the service cannot be resolved, the download is handed to AdHelper.openInBrowser
        // with the fail links, and the service is not started.
        if (context.getPackageManager().resolveService(downIntent, 0) == null) {
            AdHelper.openInBrowser(context, failLinkList, url2);
            return;
        }

        // The fallback above runs even when url2 is empty, but the service is started only for a
        // non-empty link; otherwise the user sees a toast that quotes the title.
        if (url2 != null && !url2.equals("")) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("promptInstall", promptInstall);
            intent.putExtra("mogo_title", title);
            intent.putExtra("mogo_link", url2);
            // The four extras go in together when at least one is non-empty, so the service may
            // receive some of them as null or empty strings.
            if (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl)
                    || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(packageName)) {

                intent.putExtra("durl", durl);
                intent.putExtra("iurl", iurl);
                intent.putExtra("rurl", rurl);
                intent.putExtra("pkg", packageName);
            }

            // startService returns at once; the download itself happens in UpdateService, not
            // here.
            context.startService(intent);

        } else {
            Toast.makeText(context, "\"" + title + "\"" + "下载地址存在异常", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Parses the archive at filePath without installing it. It returns null when the file is
     * missing or cannot be parsed as an APK. The GET_ACTIVITIES flag makes the parser also collect
     * activities, which this method does not read.
     */
    public static String getApkPackageName(Context context, String filePath) {
        String pkg = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            pkg = appInfo.packageName;
        }
        return pkg;
    }

    /**
     * Maps a numeric network code to adapter class names and type and flag values for the banner,
     * interstitial, video and splash formats. The names are returned as plain strings; nothing
     * here loads them or checks that the classes exist.
     */
    public static AdPlatformInfo getPlatformInfo(int networkType) {
        L.i("AdsMOGO SDK", "getPlatformInfo type:" + networkType);
        // A new object is built on each call and only the fields named in the matching case are
        // assigned; every other field keeps the AdPlatformInfo default, so callers see different
        // fields set for different codes.
        AdPlatformInfo	mPlatformInfo = new AdPlatformInfo();
        switch (networkType) {
            // For this code one API adapter class serves both the banner and splash slots, and the
            // SDK names are left empty.
            case 2000:
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.LibS2sAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.LibItlAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.LibS2sVideoAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.LibS2sAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            // Most cases follow this shape: a type value with one of the API or SDK names filled
            // and the other empty, plus interstitialFlag when an interstitial class is given.
            case 1: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.GoogleServiceAdMobAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 6: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MillennialAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MillennialInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 7: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.GreystripeAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.GreystripeInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            // Codes 9, 27, 45, 48 and 54 assign identical values, with one class for banner and
            // splash and another for interstitial and video, so a change to one usually needs
            // repeating in all five.
            case 9: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            }
            // Like several other cases, this one sets no interstitialFlag, so that field keeps its
            // default value.
            case 12: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MdotMAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 18: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.InmobiSdkAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.InmobiInterstitialSdkAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.InmobiVideoSdkAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 20: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.ZestAdzAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 21: {
                // Type 2 here comes with both an API and an SDK name for each format, unlike the
                // types 0 and 1 cases, which fill only one of the two.
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXCXhXiXnXaApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdChinaAdapter";
                mPlatformInfo.interstitialType = 2;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXCXhXiXnXaXInterstitalApiAdapter";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdChinaInterstitalAdapter";
                mPlatformInfo.videoType = 2;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXCXhXiXnXaVideoApiAdapter";
                // The video SDK slot reuses the interstitial SDK class name rather than a separate
                // video class.
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdChinaInterstitalAdapter";
                mPlatformInfo.splashType = 2;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXCXhXiXnXaSplashApiAdapter";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdChinaSplashAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 22: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.WiyunAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 23: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.WoobooAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.WoobooInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 24: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.YoumiAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.YoumiInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.YoumiVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 26: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.SmartMADAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.SmartMADInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 27: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            }
            case 28: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdTouchAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 29: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.DomobAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.DomobInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.DomobSplashAdapter";
                break;
            }
            case 30: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.VponCNAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.VponCNInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 31: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobiSageAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobiSageInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobiSageSplashAdapter";
                break;
            }
            case 32: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AirAdAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 33: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXwXoApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdwoAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdwoInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdwoSplashAdapter";
                break;
            }
            case 34: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.LSenseAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.LSenseInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 35: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.SXmXaXaXtXoAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.SXmXaXaXtXoInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 36: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AppMediaAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 39: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AnMobAPIAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 40: {
                // Here type 2 is paired with an SDK name only, and the interstitial type is 1 with
                // both names empty, so the type value alone does not tell which names are present.
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.IZPAdAdapter";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 44: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.BaiduJsonAdapter";
                mPlatformInfo.interstitialType = 2;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.BaiDuInterstitialApiAdapter";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.BaiduInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.BaiduSplashAdapter";
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.BaiduVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 45: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            }
            case 46: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.LXmXMXoXbAPIAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.LXmXMXoXbInterstitialAPIAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 47: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.ZhidianAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 48: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            }
            case 50: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.FXrXaXcXtXaXlAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.FractalSDKAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.FractalInterstitialSDKAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 53: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobWINAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 54: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.videoType = 1;
                mPlatformInfo.videoApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoFlag = 1;
                mPlatformInfo.splashType = 1;
                mPlatformInfo.splashApiAdapter = "com.solrelia.module.lib.adp.adapters.PublicCustomAdapter";
                mPlatformInfo.splashSdkAdapter = "";
                break;
            }
            case 55: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AlimamaAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AlimamaInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 56: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.WeiQianAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.WeiQianInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.WeiQianVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 57: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdAderInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 59: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AllYesAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 60: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXuXuAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdAduuAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdAduuInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdAduuSplashAdapter";
                break;
            }
            case 62: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.UmengWWWAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 63: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MidiAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MidiInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 66: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.APIAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 67: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.JuDianAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 69: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MomarkAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 70: {
                mPlatformInfo.bannerType = 1;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AXdXfXoXnXiXcAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 71: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 0;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                // Only the video SDK slot is named, and that name sits in the adapters package
                // while the field is the SDK one.
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.adapters.AirPushVideoAdapter";
                mPlatformInfo.videoFlag = 0;
                break;
            }
            case 74: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.ChartboostInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.ChartboostVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 75: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.GuoMengAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.GuoMengInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 77: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.YJFAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.YJFInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 79: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.PunchBoxAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.PunchBoxInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 80: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.PingCooAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.PingCooInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 81: {
                // Codes 81, 82 and 83 assign the same values: type 3 for banner and interstitial
                // with every class name empty.
                mPlatformInfo.bannerType = 3;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 3;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 82: {
                mPlatformInfo.bannerType = 3;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 3;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 83: {
                mPlatformInfo.bannerType = 3;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 3;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 85: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.LomarkAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.LomarkInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 88: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MixInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 89: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.LeadboltAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 90: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.MobFoxBannerApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobFoxBannerAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobFoxInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 91: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.MojivaAdapter";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                break;
            }
            case 92: {
                // Only video fields are set for this code; banner, interstitial and splash keep
                // their defaults.
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.VungleVideoAdapter";
                mPlatformInfo.videoFlag = 0;
                break;
            }
            case 95: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.HaoBaiAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 99: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdarriveAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdarriveInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdarriveSplashAdapter";
                break;
            }
            case 103: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.WanDouJiaAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.WanDouJIAInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 104: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.OtomodAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.OtomodInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.OtomodSplashAdapter";
                break;
            }
            case 106: {
                // Only the banner fields are set for this code.
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.IiSenseAdapter";
                break;
            }
            case 107: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.GuangDianTongAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.GuangDianTongInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.GuangDianTongSplashAdapter";
                break;
            }
            case 108: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.AdsameApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdsameAdapter";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.AdsameInterstitialApiAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.splashType = 0;
                mPlatformInfo.splashApiAdapter = "";
                mPlatformInfo.splashSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdsameSplashAdapter";
                break;
            }
            case 110: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.RenrenApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.RenRenAdapter";
                mPlatformInfo.interstitialType = 2;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.RenrenInterstitialApiAdapter";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.RenRenInterstitalAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 114: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdWalkerInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 115: {
                mPlatformInfo.bannerType = 2;
                mPlatformInfo.bannerApiAdapter = "com.solrelia.module.lib.adp.adapters.BeiJingMobileApiAdapter";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.BeiJingMoblieAdAdapter";
                mPlatformInfo.interstitialType = 2;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.BeiJingMobileInterstitialApiAdapter";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 128: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 0;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdColonyVideoAdapter";
                mPlatformInfo.videoFlag = 0;
                break;
            }
            case 135: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.YuanChuangAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.YuanChuangInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 145: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.ZMediaAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.ZMediaInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 149: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdCocoaInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 163: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.AppLovinVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 164: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.TapJoyVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 165: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdShowAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.AdShowInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 166: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.DydInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 167: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MediaVAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MediaVInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 168: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobgiAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.MobgiInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
            case 169: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 1;
                mPlatformInfo.interstitialApiAdapter = "com.solrelia.module.lib.adp.adapters.AppcoachSInterstitalAdapter";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                break;
            }
            case 170: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "";
                mPlatformInfo.interstitialFlag = 1;
                mPlatformInfo.videoType = 0;
                mPlatformInfo.videoApiAdapter = "";
                mPlatformInfo.videoSdkAdapter = "com.solrelia.module.lib.adp.sdk.PhunwareVideoAdapter";
                mPlatformInfo.videoFlag = 1;
                break;
            }
            case 174: {
                mPlatformInfo.bannerType = 0;
                mPlatformInfo.bannerApiAdapter = "";
                mPlatformInfo.bannerSdkAdapter = "com.solrelia.module.lib.adp.sdk.BeiDuoAdapter";
                mPlatformInfo.interstitialType = 0;
                mPlatformInfo.interstitialApiAdapter = "";
                mPlatformInfo.interstitialSdkAdapter = "com.solrelia.module.lib.adp.sdk.BeiDuoInterstitialAdapter";
                mPlatformInfo.interstitialFlag = 0;
                break;
            }
        }
        // A code with no matching case falls through the switch and returns an object with every
        // field at its default.
        return mPlatformInfo;
    }

    /**
     * True only when the text parses as a JSON object containing the key "rts", whatever its
     * value, including JSON null. Null input, malformed text or a top-level array all end in the
     * catch and give false.
     */
    public static boolean hasRtsField(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("rts")) {
                return true;
            }
        } catch (Exception e) {
            // all error treate as no rts
            return false;
        }
        return false;
    }

    /**
     * Checks whether the device looks like an emulator
     */
    public static boolean isEmulator(Context context) {
        try {
            // Either test alone is enough to return true. Reading the device id can throw when the
            // app lacks phone-state permission; the catch then returns false without reaching the
            // model check.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null, which is checked before the comparison.
            String deviceid = tm.getDeviceId();
            if (deviceid != null && deviceid.equals("000000000000000")) {
                return true;
            }
            // Compared exactly and case-sensitively against two fixed model strings.
            if (android.os.Build.MODEL.equals("sdk")
                    || android.os.Build.MODEL.equals("google_sdk")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查百度SDK是否最新版本
     */
    @SuppressWarnings("unused")
    public static void checkBaiduSdk(Activity context) {
        // Runs only when com.baidu.mobads.AdView can be loaded; without it ClassNotFoundException
        // is caught and the method does nothing. When AdView loads but com.baidu.mobads.AdService
        // does not, warnings are logged and, on an emulator only, a dialog is shown.
        try {
            Class<?> clazz = Class.forName("com.baidu.mobads.AdView");
            // Class.forName returns a class or throws, never null, so this test always passes once
            // reached.
            if (clazz != null) {
                try {
                    // The loaded class is not used; loading it only tests whether it is present.
                    Class<?> servicClazz = Class
                            .forName("com.baidu.mobads.AdService");
                    L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist");
                } catch (Exception e) {
                    // These log lines run whenever AdService is missing, on devices and emulators
                    // alike; only the dialog below depends on isEmulator.
                    Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
                    Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
                    Log.e("AdsMOGO SDK",
                            "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
                    Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
                    Log.e("AdsMOGO SDK",
                            "The Baidu SDK you are using is not the optimum one.");
                    Log.e("AdsMOGO SDK",
                            "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
                    try {
                        // A finishing activity cannot host a new dialog, so the dialog is skipped
                        // then.
                        if (context != null && context.isFinishing() == false) {
                            // isEmulator returns false whenever its checks throw, so the dialog
                            // also stays hidden in that case.
                            boolean isShow = isEmulator(context);
                            if (isShow) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        context);
                                builder.setMessage(
                                        "您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
                                        .setTitle("提示")
                                        .setPositiveButton(
                                                "确认",
                                                new DialogCancelFallbackListener())
                                        .setNegativeButton("取消",
                                                new DialogCancelListener());
                                AlertDialog dlg = builder.create();
                                // The window type is changed before show; if the platform refuses
                                // this window type, show throws and the empty catch below drops
                                // the error, so the warning appears only in the log.
                                dlg.getWindow().setType(
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dlg.show();
                            }
                        }
                    } catch (Exception dialogEx) {
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }

}
