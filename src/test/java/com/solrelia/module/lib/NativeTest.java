package com.solrelia.module.lib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.natives.LibNative;
import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.adapters.LibNativeAdapterListener;
import com.solrelia.module.lib.natives.adapters.LibNativeCustomEventPlatformAdapter;
import com.solrelia.module.lib.natives.listener.LibNativeListener;
import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.service.ActService;
import com.solrelia.module.lib.natives.util.CountryCode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native ads: LibNative, its config (ad type 208), the S2S native server, counts, ActService, custom adapters. */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    /** The app id the next Host asks with. */
    static String appId;

    /** A host app's activity: it asks for native ads in onCreate, as an app does. */
    public static class Host extends Activity implements LibNativeListener {
        FrameLayout layout;
        LibNative natives;
        volatile List<LibNativeAdInfo> ads;
        volatile int failed = -1;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            layout = new FrameLayout(this);
            setContentView(layout);
            natives = new LibNative(this, appId, this);
            natives.loadAd();
        }

        @Override
        public void onRequestNativeAdSuccess(List<LibNativeAdInfo> list) {
            ads = list;
        }

        @Override
        public void onRequestNativeAdFail(int errType) {
            failed = errType;
        }

        @Override
        public Class<? extends LibNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platformEnum) {
            if (platformEnum == LibCustomEventPlatformEnum.LibCustomEventPlatform_1) return HostAdapter.class;
            if (platformEnum == LibCustomEventPlatformEnum.LibCustomEventPlatform_2) return NoFillAdapter.class;
            return null;
        }
    }

    /** The host's own native adapter: one ad titled with its ration's key, reported through the library. */
    public static class HostAdapter extends LibNativeCustomEventPlatformAdapter {
        public HostAdapter(Ration ration, Activity activity) {
            super(ration, activity);
        }

        @Override
        public void handle(int count) {
            ads.setAdn(count);
            HashMap<String, Object> content = new HashMap<String, Object>();
            try {
                content.put("title", "Host ad " + new JSONObject(getRation().key).getString("APPID-1"));
            } catch (Exception e) {
                sendResult(false, ads);
                return;
            }
            LibNativeAdInfo info = new LibNativeAdInfo();
            info.setContent(content);
            info.setLibNativeAdapterListener(new LibNativeAdapterListener() {
                @Override
                public void onClickAd() {
                    sendonClickAd(ads);
                }

                @Override
                public void onAttachAdView(ViewGroup view) {
                    sendOnAttachAdView(ads);
                }
            });
            infos = new ArrayList<LibNativeAdInfo>(Collections.singletonList(info));
            ads.setAdr(1);
            sendResult(true, ads);
        }

        @Override
        public void finish() {
        }
    }

    /** The host's own native adapter that has no ad. */
    public static class NoFillAdapter extends LibNativeCustomEventPlatformAdapter {
        public NoFillAdapter(Ration ration, Activity activity) {
            super(ration, activity);
        }

        @Override
        public void handle(int count) {
            ads.setAdn(count);
            ads.setAdr(0);
            sendResult(false, ads);
        }

        @Override
        public void finish() {
        }
    }

    static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    /** Requests of this test only: the server keeps those of the earlier tests too. */
    private static int mark;

    private static List<AdServer.Request> find(String host, String path) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        synchronized (server.requests) {
            for (AdServer.Request r : server.requests.subList(mark, server.requests.size())) {
                if (r.host.startsWith(host) && r.path.startsWith(path)) out.add(r);
            }
        }
        return out;
    }

    private static boolean tracked(String path, String id) {
        for (AdServer.Request r : find("api2.", path)) if (r.query.equals("id=" + id)) return true;
        return false;
    }

    private static Host load(String app) throws Exception {
        mark = server.requests.size();
        appId = app;
        Host host = Device.show(Host.class).get();
        assertTrue("native ads or a failure reach the listener",
                Device.await(() -> host.ads != null || host.failed >= 0, 15000));
        return host;
    }

    private static List<AdServer.Request> reports(String host, String kind, String app) {
        return find(host, "/nat/" + kind + "/337/" + app + "/");
    }

    @Test
    public void nativeAdsAreDeliveredAndTheirImpressionAndClickReported() throws Exception {
        Host host = load("native-app");

        assertEquals(2, host.ads.size());
        HashMap<String, Object> content = host.ads.get(0).getContent();
        assertEquals("Native ad 1", content.get("title"));
        assertEquals("Text of ad 1", content.get("description"));
        assertEquals("S2S native", content.get("ration_name"));
        assertEquals(1, content.get("latype"));
        assertEquals(4.5, (Double) content.get("rating"), 0.0);
        assertTrue(((String) content.get("image_url")).endsWith("/img/native1.png"));
        assertEquals(320, content.get("image_width"));
        assertEquals(64, content.get("icon_height"));
        assertEquals("Native ad 2", host.ads.get(1).getContent().get("title"));
        List<AdServer.Request> asked = find("api2.", "/native/2000/337/native-app");
        assertEquals(1, asked.size());
        assertEquals("2", asked.get(0).param("ad_num"));
        assertEquals("J", asked.get(0).param("format"));
        assertTrue(Device.await(() -> reports("imp.", "req", "native-app").size() == 1, 5000));
        JSONObject tried = new JSONArray(reports("imp.", "req", "native-app").get(0).body).getJSONObject(0);
        assertEquals("s2s-native", tried.getString("nid"));
        assertEquals(2, tried.getInt("adr"));

        host.ads.get(0).attachAdView(host.layout);
        assertTrue(Device.await(() -> tracked("/track/imp", "native-1"), 5000));
        List<AdServer.Request> impressions = reports("imp.", "imp", "native-app");
        assertEquals(1, impressions.size());
        assertTrue(impressions.get(0).path.endsWith("/s2s-native/2000/701/80"));
        assertEquals("native-1", impressions.get(0).param("adid"));

        host.ads.get(0).clickAd();
        assertTrue(Device.await(() -> tracked("/track/clk", "native-1"), 5000));
        List<AdServer.Request> clicks = reports("clk.", "clk", "native-app");
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).path.endsWith("/s2s-native/2000/701/80"));
    }

    @Test
    public void eachAdReportsOneImpressionAndOneClick() throws Exception {
        Host host = load("native-app");

        LibNativeAdInfo first = host.ads.get(0), second = host.ads.get(1);
        first.attachAdView(host.layout);
        first.attachAdView(host.layout);
        first.clickAd();
        first.clickAd();
        second.attachAdView(host.layout);
        second.clickAd();
        assertTrue(Device.await(() -> tracked("/track/clk", "native-2") && tracked("/track/imp", "native-2"), 5000));
        Device.await(() -> false, 300);

        List<String> shown = new ArrayList<String>(), clicked = new ArrayList<String>();
        for (AdServer.Request r : reports("imp.", "imp", "native-app")) shown.add(r.param("adid"));
        for (AdServer.Request r : reports("clk.", "clk", "native-app")) clicked.add(r.param("adid"));
        Collections.sort(shown);
        Collections.sort(clicked);
        assertEquals(Arrays.asList("native-1", "native-2"), shown);
        assertEquals(Arrays.asList("native-1", "native-2"), clicked);
    }

    @Test
    public void anAnswerWithoutAdsEndsInFailure() throws Exception {
        // The app's native config was saved on an earlier run; the server now has no native ads for it.
        String app = "native-gone-app";
        Context context = RuntimeEnvironment.getApplication();
        String cc = CountryCode.getCountryCode(context);
        String saved = new JSONObject(server.data("config/native-app.json")).getJSONObject("208").toString();
        context.getSharedPreferences(app, 0).edit().putString(app + "208" + cc + "config", saved).commit();

        Host host = load(app);

        assertEquals(0, host.failed);
        assertNull(host.ads);
        assertEquals("the saved config's ts is sent", 1,
                find("cfg.", "/cf/337/" + app + "/" + cc + "/208/1700000000").size());
        assertEquals("2", find("api2.", "/native/2000/337/" + app).get(0).param("ad_num"));
        assertTrue(Device.await(() -> reports("imp.", "req", app).size() == 1, 5000));
        JSONObject tried = new JSONArray(reports("imp.", "req", app).get(0).body).getJSONObject(0);
        assertEquals(2, tried.getInt("adn"));
        assertEquals(0, tried.getInt("adr"));
    }

    @Test
    public void aConfigWithoutRationsEndsInFailureAndALaterLoadIsStillServed() throws Exception {
        Host host = load("native-norations");

        assertEquals(0, host.failed);
        assertNull(host.ads);
        host.failed = -1;
        host.natives.loadAd();
        assertTrue("the second load is not dropped", Device.await(() -> host.failed == 0, 5000));
        assertTrue(find("api2.", "/native/").isEmpty());
    }

    @Test
    public void downloadAdClickStartsActServiceWhichReportsInstallThenLaunch() throws Exception {
        Host host = load("native-app");
        LibNativeAdInfo plain = host.ads.get(0), download = host.ads.get(1);
        assertEquals(2, download.getContent().get("latype"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_TASKS);
        plain.clickAd();
        download.clickAd();
        assertNull("no tracking without a download ad and GET_TASKS", shadowOf(host).getNextStartedService());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_TASKS);
        long before = System.currentTimeMillis();
        download.clickAd();
        Intent started = shadowOf(host).getNextStartedService();
        assertEquals(ActService.class.getName(), started.getComponent().getClassName());
        String pkg = started.getStringExtra("pkg");
        assertEquals("com.example.download2", pkg);
        assertTrue(started.getStringExtra("iurl").endsWith("/track/install?id=native-2"));
        assertTrue(started.getStringExtra("rurl").endsWith("/track/launch?id=native-2"));
        assertTrue(started.getLongExtra("package_time", 0) >= before);

        // The device runs the service: the host app is in front, the downloaded app not yet installed.
        ServiceController<ActService> controller = Robolectric.buildService(ActService.class, started).create();
        ActService service = controller.get();
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task(host.getPackageName())));
        controller.startCommand(0, 1);

        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = pkg;
        shadowOf(host.getPackageManager()).installPackage(installed);
        assertTrue(Device.await(() -> tracked("/track/install", "native-2"), 5000));
        assertTrue(find("api2.", "/track/launch").isEmpty());

        shadowOf(am).setTasks(Collections.singletonList(task(pkg)));
        assertTrue(Device.await(() -> find("api2.", "/track/launch").size() == 1, 5000));
        assertTrue(Device.await(() -> shadowOf(service).isStoppedBySelf(), 2000));
        assertEquals(1, find("api2.", "/track/install").size());
    }

    private static ActivityManager.RunningTaskInfo task(String pkg) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(pkg, pkg + ".Main");
        return info;
    }

    @Test
    public void customAdaptersComeFromTheHostAndRotationGoesOnAfterAFailure() throws Exception {
        Host host = load("native-custom-app");

        List<String> titles = new ArrayList<String>();
        for (LibNativeAdInfo ad : host.ads) titles.add((String) ad.getContent().get("title"));
        assertEquals(Arrays.asList("Host ad host-key-1", "Native ad 1", "Native ad 2"), titles);
        assertEquals("the S2S ration is asked for the rest", "2",
                find("api2.", "/native/2000/337/native-custom-app").get(0).param("ad_num"));
        assertTrue(Device.await(() -> reports("imp.", "req", "native-custom-app").size() == 1, 5000));
        JSONArray tried = new JSONArray(reports("imp.", "req", "native-custom-app").get(0).body);
        assertEquals(3, tried.length());
        assertEquals("custom-native-2", tried.getJSONObject(0).getString("nid"));
        assertEquals(0, tried.getJSONObject(0).getInt("adr"));
        assertEquals("custom-native-1", tried.getJSONObject(1).getString("nid"));
        assertEquals(1, tried.getJSONObject(1).getInt("adr"));
        assertEquals("s2s-native", tried.getJSONObject(2).getString("nid"));

        host.ads.get(0).attachAdView(host.layout);
        host.ads.get(0).clickAd();
        assertTrue(Device.await(() -> reports("imp.", "imp", "native-custom-app").size() == 1
                && reports("clk.", "clk", "native-custom-app").size() == 1, 5000));
        assertTrue(reports("imp.", "imp", "native-custom-app").get(0).path.contains("/custom-native-1/81/"));
    }
}
