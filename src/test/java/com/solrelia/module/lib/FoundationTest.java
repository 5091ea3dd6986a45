package com.solrelia.module.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.splash.LibSplash;
import com.solrelia.module.lib.util.CacheCleaner;
import com.solrelia.module.lib.util.LibSplashMode;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shared foundation: the config a server answers, as the code reads it, and the adapter it picks per ration. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /** The app id the next Host asks with. */
    static String appId = "demo-app";

    public static class Host extends Activity {
        LibLayout banner;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = new LibLayout(this, appId);
            setContentView(banner);
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        AdServer.start();
    }

    @Test
    public void configAnswerIsParsedAsTheCodeReadsIt() throws Exception {
        Host host = Device.show(Host.class).get();
        assertTrue(Device.await(() -> host.banner.getLibConfigCenter() != null
                && host.banner.getLibConfigCenter().adsMogoConfigDataList.getConfigCount() > 0, 10000));
        LibConfigData config = host.banner.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData();

        assertEquals("s2s-banner", config.getRations().get(0).nid);
        assertEquals(2000, config.getRations().get(0).type);
        assertEquals("house-banner", config.getRations().get(1).nid);
        assertEquals(30, config.getExtra().cycleTime);
        assertEquals(1, config.getExtra().closeAdOn);
        assertEquals(Arrays.asList("com.android.browser"), config.getJsUrls());
        assertEquals(CountryCode.getCountryCode(host), config.getCn());
    }

    @Test
    public void aConfigThatAsksForCrashReportsSendsTheSavedLogAndCatchesCrashes() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "MOGO/CrashInfos/MogoCrashLog.log");
        log.getParentFile().mkdirs();
        JSONObject saved = new JSONObject();
        for (String key : new String[] {"aid", "pk", "uuid", "mac", "device", "os", "sdkver", "appver", "date",
                "conntype", "runtime"}) {
            saved.put(key, key + "-value");
        }
        saved.put("log", "java.lang.IllegalStateException: earlier crash");
        Files.write(log.toPath(), saved.toString().getBytes("UTF-8"));
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        appId = "crash-app";
        try {
            Device.show(Host.class);
            assertTrue(Device.await(() -> !AdServer.start().find("cfg.", "/crashlog").isEmpty(), 10000));
            AdServer.Request sent = AdServer.start().find("cfg.", "/crashlog").get(0);
            assertEquals("POST", sent.method);
            assertEquals("aid-value", sent.param("aid"));
            assertEquals("java.lang.IllegalStateException: earlier crash", sent.param("log"));
            assertFalse(log.exists());
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CacheCleaner);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            CacheCleaner.reset();
            appId = "demo-app";
        }
    }

    @Test
    public void adapterIsPickedByRationTypeAndAdType() throws Exception {
        Host host = Device.show(Host.class).get();
        LibInterstitial interstitial = new LibInterstitial(host, "demo-app", false);
        LibInterstitial video = new LibInterstitial(host, "demo-app", new FrameLayout(host), false);
        LibSplash splash = new LibSplash(host, "demo-app", LibSplashMode.FULLSCREEN);
        LibConfigInterface[] sources = {host.banner, interstitial, video, splash};
        assertTrue(Device.await(() -> {
            for (LibConfigInterface source : sources) if (source.getLibConfigCenter() == null) return false;
            return true;
        }, 10000));

        String[][] expected = {
                {"LibS2sAdapter", "PublicCustomAdapter"},
                {"LibItlAdapter", "PublicCustomInterstitialAdapter"},
                {"LibS2sVideoAdapter", "PublicCustomInterstitialAdapter"},
                {"LibS2sAdapter", "PublicCustomAdapter"}};
        int[] adTypes = {2, 128, 8, 32};
        for (int i = 0; i < sources.length; i++) {
            assertEquals(adTypes[i], sources[i].getLibConfigCenter().getAdType());
            for (int j = 0; j < 2; j++) {
                Ration ration = new Ration();
                ration.type = j == 0 ? 2000 : 9;
                ration.nid = "r" + j;
                LibAdapter adapter = AdHelper.createAdapter(sources[i], ration, i == 0);
                assertEquals("ad type " + adTypes[i] + ", ration " + ration.type,
                        expected[i][j], adapter.getClass().getSimpleName());
            }
        }
    }
}
