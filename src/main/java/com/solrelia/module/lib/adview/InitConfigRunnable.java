/*
 * Builds the layout's configuration and starts its first background work. When run, it replaces
 * the owner's configCenter with a fresh LibConfigCenter filled from the constructor values plus
 * the device's country code and PNG size. It then schedules a config fetch and the installed-app
 * load on the owner's scheduler, turns off scroll bars and loads the close-button image into
 * backgroundDrawable. configCenter is fully filled before either task is scheduled.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

final class InitConfigRunnable implements Runnable {
    private Activity activity;
    private String appId;
    private int adType;
    private boolean expressMode;
    private int width;
    private int height;
    private LibType libType;
    private boolean rotateDefined;
    private int adSize;
    private boolean manualRefresh;


    private LibLayout layout;
    private LibLayout owner;



    public InitConfigRunnable(LibLayout owner, LibLayout layout, Activity activity, String appId, int adType,
                              boolean expressMode, int width, int height, LibType libType, boolean rotateDefined,
                              int adSize,boolean manualRefresh) {
        super();
        this.width = 0;
        this.height = 0;
        this.rotateDefined = false;
        this.owner = owner;
        this.layout = layout;
        this.activity = activity;
        this.appId = appId;
        this.adType = adType;
        this.expressMode = expressMode;
        this.width = width;
        this.height = height;
        this.libType = libType;
        this.rotateDefined = rotateDefined;
        this.adSize = adSize;
        this.manualRefresh = manualRefresh;
    }

    public final void run() {
        // A new center is made on each run, so settings from an earlier run are dropped rather
        // than merged.
        this.owner.configCenter = new LibConfigCenter();
        this.owner.configCenter.setIsJsCount(false);
        this.owner.configCenter.setAppid(this.appId);
        this.owner.configCenter.setAdType(this.adType);
        this.owner.configCenter.setExpressMode(this.expressMode);
        this.owner.configCenter.setWidth(this.width);
        this.owner.configCenter.setHeight(this.height);
        this.owner.configCenter.setLibType(this.libType);
        this.owner.configCenter.setRotate_DEFINED_AD(this.rotateDefined);
        this.owner.configCenter.setCountryCode(CountryCode.getCountryCode(this.activity));
        this.owner.configCenter.setPngSize(LibScreenCalc.getPngSize(this.activity));
        this.owner.configCenter.setAdSize(this.adSize);
        this.owner.configCenter.setManualRefresh(this.manualRefresh);
        L.d_developer("AdsMOGO SDK", "getInfo start");
        // The config fetch gets the layout argument, which can be a different object from owner,
        // and holds it only through a weak reference.
        this.owner.scheduler.scheduleNow(new ConfigTaskRunnable(this.owner, this.layout), 0, TimeUnit.SECONDS);
        this.owner.scheduler.scheduleNow(new ResetRunnable(this.owner), 0, TimeUnit.SECONDS);
        this.owner.setHorizontalScrollBarEnabled(false);
        this.owner.setVerticalScrollBarEnabled(false);
        try {
            // close button image: bundled resource first, asset as fallback
            InputStream closeStream;
            // A PNG size of 3 selects the mg_close_h.png image; any other value selects
            // mg_close.png.
            if (LibScreenCalc.getPngSize(this.activity) == 3) {
                closeStream = this.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/mg_close_h.png");
                if (closeStream == null) {
                    closeStream = LibUtilTool.openAsset(this.activity, "mg_close_h.png");
                }
            } else {
                closeStream = this.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/mg_close.png");
                if (closeStream == null) {
                    closeStream = LibUtilTool.openAsset(this.activity, "mg_close.png");
                }
            }

            // BitmapDrawable decodes the whole stream in its constructor, so the stream can be
            // closed right after.
            this.owner.backgroundDrawable = new BitmapDrawable(closeStream);
            closeStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
