/*
 * Shows a splash ad from an image and settings cached earlier. show reads a SharedPreferences file
 * keyed by prefsPrefix plus adType, checks the orientation, a one-shot imgstate flag and the
 * expiry, then decodes the cached image file and sends handler messages: 1 and 3 when the image is
 * set, and 2 on a mismatch, missing settings or expiry. Each path that reaches the image read
 * calls scheduleTimeout, whose SplashTimeoutTask sends message 5 after delayMillis. A tap goes to
 * SplashClickListener, which uses reportClick and scheduleDelayedClose here, and onLoadFailed
 * removes the cache.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.listener.LibCoreListener;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.splash.LibSplashCore;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

// 显示本地缓存的开屏广告图片
public final class SplashAd {
    /**
     * Last task scheduled by scheduleTimeout or scheduleDelayedClose; SplashClickListener cancels
     * timer only when this is non-null.
     */
    TimerTask timerTask = null;
    int adType;
    String linkUrl;
    int promptInstall;
    int linkType;
    int laType;
    boolean actionDone;
    ImageView imageView;
    ViewGroup bannerContainer;
    ViewGroup splashContainer;
    Ration ration;
    /**
     * Shared with SplashClickListener, which cancels it on a tap so the timeout message does not
     * arrive. A cancelled Timer cannot schedule again, which is why scheduleDelayedClose makes its
     * own.
     */
    Timer timer = new Timer();
    String pkgName;
    Activity activity;
    String appName = "";
    LibCoreListener coreListener;
    LibSplashCore splashCore;
    /**
     * Receives the what codes from show, SplashTimeoutTask and SplashClickListener.
     */
    public Handler handler = new LayoutHandler(this);
    private boolean expired = false;
    /**
     * Set by the first reportClick so that later calls do not count again.
     */
    private boolean clicked;
    private String screenFlag;
    private String prefsPrefix;
    private String expireDate;
    private String appId;
    private ArrayList<String> impUrls;
    private ArrayList<String> clickUrls;
    private String adId;
    /**
     * Milliseconds before the timeout task fires; show sets it from "adt" or to 2000 before any
     * scheduleTimeout call.
     */
    private long delayMillis;
    private String typeStr;
    private AdsCount adsCount;
    LibConfigInterface configInterface;

    public SplashAd(ViewGroup splashContainer, ViewGroup bannerContainer, String prefsPrefix, int adType, Activity activity, LibCoreListener libCoreListener, LibSplashCore libSplashCore, AdsCount adsCount, LibConfigInterface configInterface) {
        this.splashContainer = splashContainer;
        this.bannerContainer = bannerContainer;
        this.activity = activity;
        this.adType = adType;
        this.prefsPrefix = prefsPrefix;
        this.coreListener = libCoreListener;
        this.splashCore = libSplashCore;
        this.adsCount = adsCount;
        this.ration = new Ration();
        this.configInterface = configInterface;
    }

    public final void show() {
        // 获取过期时间
        SharedPreferences sharedPreferences = activity.getSharedPreferences(this.prefsPrefix + this.adType, 0);
        this.expireDate = sharedPreferences.getString("ade", "000000");
        // 屏幕方向 宽高比
        this.screenFlag = sharedPreferences.getString("dr", "1");
        // 判断是否与设备方向一致
        if (!this.screenFlag.equals(LibScreenCalc.getScreenIsHorizontal(activity) ? "2" : "1")) {
            Message msg = new Message();
            msg.what = 2;
            this.handler.sendMessage(msg);
            L.e("AdsMOGO SDK", "ShowSplash show failure ad is " + this.screenFlag + " Screen is " + (LibScreenCalc.getScreenIsHorizontal(activity) ? "2" : "1"));
            return;
        }
        int imageState = sharedPreferences.getInt("imgstate", 1);
        L.d("AdsMOGO SDK", "splash imageState:  " + imageState);
        // The flag is consumed here: it is reset to 1 at once, so a later show reaches the final
        // message 2 unless something writes imgstate again.
        if (imageState != 1 && !this.expireDate.equals("") && !this.expireDate.equals("000000")) {
            // 置为默认值
            sharedPreferences.edit().putInt("imgstate", 1).commit();
            // 读取跳转链接
            this.linkUrl = sharedPreferences.getString("link", "");
            // These five adType values take the ad id from "cid"; all others take it from "nid"
            // and also pass "appid" to adsCount.
            if (9 == this.adType || 27 == this.adType || 45 == this.adType ||
                    48 == this.adType || 54 == this.adType) {
                this.adId = sharedPreferences.getString("cid", "");
            } else {
                this.adId = sharedPreferences.getString("nid", "");
                sharedPreferences.getString("sid", "");
                this.appId = sharedPreferences.getString("appid", "");
                sharedPreferences.getString("key", "");

                try {
                    if (this.adsCount != null) {
                        this.adsCount.setAid(this.appId);
                    }
                } catch (Exception ignored) {
                }
            }

            this.pkgName = sharedPreferences.getString("pkg", "");
            this.promptInstall = sharedPreferences.getInt("promptInstall", 0);
            this.appName = sharedPreferences.getString("appName", "");
            this.linkType = sharedPreferences.getInt("linkType", 0);
            this.laType = sharedPreferences.getInt("laType", 0);
            // Kept as a string and parsed back into ration.type below, so the stored int
            // round-trips unchanged.
            this.typeStr = String.valueOf(sharedPreferences.getInt("type", 0));
            // 判断是否过期
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
            String todayStr = dateFormat.format(new Date());
            // Both sides are yyMMdd numbers, so integer order follows date order within one
            // century, and the expiry day itself counts as expired. A non-numeric "ade" throws
            // NumberFormatException out of show.
            this.expired = Integer.parseInt(todayStr) >= Integer.parseInt(this.expireDate);
            if (this.expired) {
                L.i("AdsMOGO SDK", "splash is Expire");
            } else {
                L.i("AdsMOGO SDK", "splash is not Expire");
            }
            // 读取URL缓存
            this.impUrls = parseUrlList(sharedPreferences.getString("iurl", ""));
            this.clickUrls = parseUrlList(sharedPreferences.getString("curl", ""));
            this.ration.type = Integer.parseInt(this.typeStr);
            this.ration.nid = this.adId;

            try {
                if (this.adsCount != null) {
                    this.adsCount.setClickList(this.clickUrls);
                    this.adsCount.setImpList(this.impUrls);
                }
            } catch (Exception ignored) {
            }
            if (this.expired) {
                // "adt" holds seconds, and appending "000" makes milliseconds; for example, "3"
                // becomes 3000. A non-numeric value throws NumberFormatException out of show.
                this.delayMillis = Long.parseLong("2000");
            } else {
                this.delayMillis = Long.parseLong(sharedPreferences.getString("adt", "2") + "000");
            }

            if (this.expired) {
                // An expired ad still checks for its file, but both outcomes only schedule the
                // timeout; when the file exists, message 2 also carries a text reason.
                Bitmap splashBitmap = readCachedBitmap(this.prefsPrefix + this.adType);
                if (splashBitmap == null) {
                    L.i("AdsMOGO SDK", " getBitmapFromFile is null");
                    scheduleTimeout();
                    return;
                }
                L.e("AdsMOGO SDK", "MOGO Splash ad expired.");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = "MOGO Splash ad expired.";
                this.handler.sendMessage(msg);
                scheduleTimeout();
                return;
            }


            this.imageView = new ImageView(this.activity);
            // The listener is attached only when a link exists, so without one a tap on the image
            // does nothing.
            if (!TextUtils.isEmpty(this.linkUrl)) {
                this.imageView.setOnClickListener(new SplashClickListener(this));
            }
            Bitmap splashBitmap = readCachedBitmap(this.prefsPrefix + this.adType);
            if (splashBitmap == null) {
                L.i("AdsMOGO SDK", "getBitmapFromFile is null");
                scheduleTimeout();
                return;
            }
            // Message 1 is sent before the bitmap is set on imageView, and message 3 after the
            // fade-in has started.
            Message msg = new Message();
            msg.what = 1;
            this.handler.sendMessage(msg);
            ImageView imageView = this.imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(splashBitmap);
            // Fades the image from transparent to opaque over 500 ms.
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            imageView.startAnimation(animation);
            Message displayMsg = new Message();
            displayMsg.what = 3;
            this.handler.sendMessage(displayMsg);
            scheduleTimeout();
            return;
        }
        // Reached when imgstate is 1 or the expiry date is empty or "000000".
        Message msg = new Message();
        msg.what = 2;
        this.handler.sendMessage(msg);
    }

    /**
     * After delayMillis, the task sends message 5 on the timer's thread; that is the same code
     * SplashClickListener sends when a tap fails.
     */
    private void scheduleTimeout() {
        this.timerTask = new SplashTimeoutTask(this);
        this.timer.schedule(this.timerTask, this.delayMillis);
    }

    /**
     * The file name is the md5 of prefsPrefix+adType under the app data directory, the same path
     * onLoadFailed deletes. A missing or unreadable file gives null.
     */
    private Bitmap readCachedBitmap(String cacheKey) {
        String path = this.activity.getApplicationInfo().dataDir + "/" + LibUtilTool.md5(cacheKey);
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // decodeStream also returns null when the bytes do not form a decodable image, so
            // callers see the same null as for a missing file.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Uses a fresh Timer because a tap has already cancelled the shared one. SkipTimerTask
     * receives this timer and runs after 3000 ms.
     */
    final void scheduleDelayedClose() {
        Timer closeTimer = new Timer();
        this.timerTask = new SkipTimerTask(this, closeTimer);
        closeTimer.schedule(this.timerTask, 3000);
    }

    /**
     * Returns null for empty input or any JSON error, never a partial list; for example, ["a","b"]
     * gives a list of two.
     */
    private static ArrayList<String> parseUrlList(String jsonStr) {
        try {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            JSONArray urlArray = new JSONArray(jsonStr);
            int urlCount = urlArray.length();
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < urlCount; i++) {
                urlList.add(urlArray.getString(i));
            }
            return urlList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The preferences are cleared and the image deleted only when the file exists; the method
     * returns false in every case.
     */
    public final boolean onLoadFailed() {
        File f = new File(this.activity.getApplicationInfo().dataDir + "/" + LibUtilTool.md5(this.prefsPrefix + this.adType));
        if (f.exists()) {
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.prefsPrefix + this.adType, 0);
            sharedPreferences.edit().clear().commit();
            boolean deleteResult = f.delete();
            L.d("AdsMOGO SDK", "delete splash cache" + deleteResult);
        }
        return false;
    }

    /**
     * The click is counted at most once per SplashAd, even though several click paths call this.
     */
    final void reportClick() {
        if (!this.clicked) {
            this.clicked = true;
            this.splashCore.countClick(this.ration);
        }
    }
}
