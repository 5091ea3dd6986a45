/*
 * Builds a fresh LibConfigCenter on the LibSplash from the constructor values, then schedules
 * ConfigFetchTask at once. Filling every field before scheduling is what lets the fetch see a
 * complete config center.
 */
package com.solrelia.module.lib.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibSplashMode;

import java.util.concurrent.TimeUnit;

/**
 * 配置中心准备任务
 * ConfigSetupTask
 */
final class ConfigSetupTask implements Runnable {
    private Activity activity;
    private String appId;
    private ViewGroup view;
    private ViewGroup customView;
    private int width, height;
    private LibSplashMode mode;

    private LibSplash splash;

    /**
     * The second LibSplash argument is not stored. Only the first one, s, is kept as splash.
     */
    public ConfigSetupTask(LibSplash s, LibSplash core, Activity activity, String appId, ViewGroup view,
                           ViewGroup customView, int w, int h, LibSplashMode mode) {
        splash = s;
        this.activity = activity;
        this.appId = appId;
        this.view = view;
        this.customView = customView;
        this.width = w;
        this.height = h;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Replaces any earlier config center on splash, so values set by a previous setup run do
        // not carry over.
        splash.configCenter = new LibConfigCenter();
        splash.configCenter.setWidth(width);
        splash.configCenter.setHeight(height);
        splash.configCenter.setAppid(appId);
        splash.configCenter.setView(view);
        splash.configCenter.setCustomView(customView);
        splash.configCenter.setExpressMode(true);       //设置自渲染模式
        //保存运行模式
        if (mode != null) {
            if (mode.equals(LibSplashMode.FULLSCREEN)) {
                splash.configCenter.setAdps(1);
            } else if (mode.equals(LibSplashMode.TOP)) {
                splash.configCenter.setAdps(2);
            } else if (mode.equals(LibSplashMode.BOTTOM)) {
                splash.configCenter.setAdps(3);
            }
        }
        //保存固定广告类型
        splash.configCenter.setAdType(32);
        splash.configCenter.setCountryCode(CountryCode.getCountryCode(activity));
        splash.configCenter.setPngSize(LibScreenCalc.getPngSize(activity)); //获取图标大小

        L.d_developer("AdsMOGO SDK", "getInfo start");

        // Scheduled last with zero delay, so the fetch starts only after every field above has
        // been set on the config center.
        splash.scheduler.scheduleNow(new ConfigFetchTask(splash), 0L, TimeUnit.SECONDS);
    }
}
