package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.LibBannerCustomEventPlatformAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adapter.LibInterstitialCustomEventPlatformAdapter;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialListener;
import com.solrelia.module.lib.util.LibType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import example.Device;
import stubs.AdServer;
import stubs.airpush.Prm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: config rations naming a third-party network: its API adapter fetches the network's ad from the stand-in
 * (stubs/NetworkServers), shows it in the layout or in a dialog, reports to the core and counts clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    /**
     * Banner networks: type; host prefix and path prefix of the network's ad request; then what the adapter reports
     * to the network itself on impression and on click, where it does (a pattern of path?query&body), else null.
     */
    static final Object[][] BANNERS = {
            {66, "api.", "/ad.mh", "/Event.mh\\?type=1&", "/Event.mh\\?type=2&"},
            {70, "adfonic.net", "/ad/", null, null},
            {60, "api.adcome.cn", "/v1/adlist", "/v1/evt\\?.*evttype=1", "/v1/evt\\?.*evttype=2"},
            {33, "a-ad.adwo.com", "/adserver", "/track/imp", "/track/clk"},
            {108, "sammix.adsame.com", "/s", "/track/imp", null},
            {39, "sapi.suizong.com", "/libra-node-ads-frontend/union/webapi/", "/track/imp", "/track/clk"},
            {50, "api.fxrxaxcxtxaxl.example", "/ad", "/track/imp", null},
            {115, "app.4mp.cn", "/dispatch", "/track/imp", "/track/clk"},
            {46, "adserving.immob.cn", "/squeryad", null, null},
            {89, "api.leadbolt.net", "/api/ad_feed", null, null},
            {90, "my.mobfox.com", "/request.php", null, null},
            {91, "ads.mojiva.com", "/ad", null, null},
            {110, "mob.jebe.renren.com", "/prime/getBanner", null, null},
            {35, "soma.smaato.net", "/oapi/reqAd.jsp", null, null}};

    /** Interstitial networks, as above. */
    static final Object[][] INTERSTITIALS = {
            {108, "sammix.adsame.com", "/s", "/track/imp", null},
            {169, "api.appcoach.example", "/interstitial", "/track/imp", null},
            {115, "app.4mp.cn", "/dispatch", "/track/imp", "/track/clk"},
            {46, "adserving.immob.cn", "/squeryad", null, null},
            {110, "mob.jebe.renren.com", "/prime/getFull", null, null},
            {35, "soma.smaato.net", "/oapi/reqAd.jsp", null, null}};

    static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /** An app's banner screen: one LibLayout for the app id set before it starts. */
    public static class BannerHost extends Activity implements LibListener {
        static String appid;
        /** Null for the plain banner constructor. */
        static LibType type;
        LibLayout banner;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = type == null ? new LibLayout(this, appid) : new LibLayout(this, appid, 320, 50, type, false);
            banner.setLibListener(this);
            setContentView(banner);
        }

        @Override
        protected void onDestroy() {
            banner.clearThread();
            super.onDestroy();
        }

        public void onInitFinish() {
        }

        public void onReceiveAd(ViewGroup adView, String platformName) {
            heard.add("receive " + platformName);
        }

        public void onFailedReceiveAd() {
            heard.add("failed");
        }

        public void onClickAd(String platformName) {
            heard.add("click " + platformName);
        }

        public boolean onCloseAd() {
            return false;
        }

        public void onRequestAd(String name) {
            heard.add("request " + name);
        }

        public Class<? extends LibBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum e) {
            return null;
        }

        public void onRealClickAd() {
        }

        public void onCloseMogoDialog() {
        }
    }

    /** An app's screen that holds an interstitial or a video interstitial. */
    public static class PlainHost extends Activity {
    }

    static LibInterstitialListener interstitialListener() {
        return new LibInterstitialListener() {
            public void onInitFinish() {
            }

            public void onShowInterstitialScreen(String key) {
                heard.add("show " + key);
            }

            public void onInterstitialClickAd(String key) {
                heard.add("click " + key);
            }

            public void onInterstitialRealClickAd(String key) {
            }

            public void onInterstitialCloseAd(boolean isFinish) {
                heard.add("close");
            }

            public boolean onInterstitialClickCloseButton() {
                return false;
            }

            public boolean onInterstitialStaleDated(String id) {
                return false;
            }

            public void onVideoReward(String id, double reward) {
            }

            public View onInterstitialGetView() {
                return null;
            }

            public Class<? extends LibInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                    LibCustomEventPlatformEnum e) {
                return null;
            }
        };
    }

    static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    /** The device is on Wi-Fi, reported with its type name as a phone reports it. */
    @Before
    public void onWifi() {
        heard.clear();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void eachBannerNetworkShowsItsAdInTheLayoutAndCountsItsClick() throws Exception {
        List<String> faults = new ArrayList<String>();
        for (Object[] row : BANNERS) {
            int type = (Integer) row[0];
            heard.clear();
            String name = type == 33 ? "补余" : "Net " + type; // 33 takes its API path only for an unnamed ration
            BannerHost host = showBanner("net-" + type);
            if (!Device.await(() -> heard.contains("receive " + name), 5000)) {
                faults.add(type + ": no ad received, heard " + heard);
                continue;
            }
            WebView ad = webView(host.banner);
            if (ad == null || !page(ad).contains("n" + type + "-")) faults.add(type + ": the layout shows no ad page");
            if (server.find((String) row[1], (String) row[2]).isEmpty()) faults.add(type + ": no network request");
            if (!Device.await(() -> counted("/stat/", "/net" + type + "-banner_" + type + "/"), 3000)) {
                faults.add(type + ": no impression count");
            }
            if (row[3] != null && !Device.await(() -> reported((String) row[1], (String) row[3]), 3000)) {
                faults.add(type + ": the network heard no impression");
            }
            tap(host, ad);
            if (!Device.await(() -> heard.contains("click " + name)
                    && counted("/clk/", "/net" + type + "-banner/" + type + "/"), 3000)) {
                faults.add(type + ": click not counted, heard " + heard);
            }
            if (row[4] != null && !Device.await(() -> reported((String) row[1], (String) row[4]), 3000)) {
                faults.add(type + ": the network heard no click");
            }
            leave();
        }
        assertEquals("", String.join("\n", faults));
    }

    @Test
    public void eachInterstitialNetworkShowsItsAdInADialogAndCountsItsClick() throws Exception {
        List<String> faults = new ArrayList<String>();
        for (Object[] row : INTERSTITIALS) {
            int type = (Integer) row[0];
            heard.clear();
            PlainHost host = show(PlainHost.class);
            LibInterstitial interstitial = interstitial(host, "net-" + type, null);
            if (!Device.await(() -> {
                browse(host, interstitial);
                return field(field(interstitial, "core"), "curSuccessKey") != null;
            }, 5000)) {
                faults.add(type + ": the core heard no success");
                continue;
            }
            if (server.find((String) row[1], (String) row[2]).isEmpty()) faults.add(type + ": no network request");
            interstitial.interstitialShow(false);
            if (!Device.await(() -> {
                browse(host, interstitial);
                return heard.contains("show Net " + type) && shownPage() != null;
            }, 3000)) {
                faults.add(type + ": not shown, heard " + heard);
                continue;
            }
            WebView ad = shownPage();
            if (!page(ad).contains("n" + type + "-")) faults.add(type + ": the dialog shows no ad page");
            if (row[3] != null && !Device.await(() -> reported((String) row[1], (String) row[3]), 3000)) {
                faults.add(type + ": the network heard no impression");
            }
            tap(host, ad);
            if (!Device.await(() -> heard.contains("click Net " + type), 3000)) {
                faults.add(type + ": click not counted, heard " + heard);
            }
            if (row[4] != null && !Device.await(() -> reported((String) row[1], (String) row[4]), 3000)) {
                faults.add(type + ": the network heard no click");
            }
            leave();
        }
        assertEquals("", String.join("\n", faults));
    }

    /** Each banner network's no-ad answer: the core hears the failure and shows the next ration's ad. */
    @Test
    public void aNetworksNoAdAnswerMovesTheRotationOn() throws Exception {
        List<String> faults = new ArrayList<String>();
        for (Object[] row : BANNERS) {
            int type = (Integer) row[0];
            heard.clear();
            String next = type == 70 ? "Net 89" : "Net 70";
            BannerHost host = showBanner("net-" + type + "-noad");
            if (!Device.await(() -> heard.contains("receive " + next), 5000)) {
                faults.add(type + ": the next ration was not shown, heard " + heard);
            } else if (server.find((String) row[1], (String) row[2]).isEmpty()) {
                faults.add(type + ": no network request");
            } else if (heard.contains("receive Net " + type) || webView(host.banner) == null
                    || page(webView(host.banner)).contains("n" + type + "-")) {
                faults.add(type + ": the no-ad network was shown");
            }
            leave();
        }
        assertEquals("", String.join("\n", faults));

        heard.clear();
        PlainHost host = show(PlainHost.class);
        LibInterstitial interstitial = interstitial(host, "net-169-noad", null);
        assertTrue(Device.await(() -> {
            browse(host, interstitial);
            return !server.find("mob.jebe.renren.com", "/prime/getFull").isEmpty()
                    && field(field(interstitial, "core"), "curSuccessKey") != null;
        }, 5000));
        assertFalse(server.find("api.appcoach.example", "/interstitial").isEmpty());
        interstitial.interstitialShow(false);
        assertTrue(Device.await(() -> {
            browse(host, interstitial);
            return heard.contains("show Net 110");
        }, 3000));
    }

    /** Beijing Mobile (115): a plain image banner (displayinfo type 4) links to the ad's click URL. */
    @Test
    public void beijingMobileImageBannerLinksToTheAdsClickUrl() throws Exception {
        BannerHost host = showBanner("net-115-image");
        assertTrue(Device.await(() -> heard.contains("receive Net 115"), 5000));
        String page = page(webView(host.banner));
        assertTrue(page, page.contains("<a href='http://app.4mp.cn/land?net=115&ad="));
    }

    /** AdSame (108) on a wired network, neither mobile nor Wi-Fi: the request still goes out and the ad shows. */
    @Test
    public void adsameBannerOnAWiredNetworkShowsItsAd() throws Exception {
        NetworkInfo wired = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wired, "mTypeName", "ETHERNET");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wired);
        showBanner("net-108");
        assertTrue(Device.await(() -> heard.contains("receive Net 108"), 5000));
    }

    /** Beijing Mobile (115): its image ad (type 1) in a custom layout, which gets no image markup, fails and moves on. */
    @Test
    public void beijingMobileImageAdInACustomLayoutMovesTheRotationOn() throws Exception {
        BannerHost.type = LibType.Custom;
        try {
            showBanner("net-115-custom");
            assertTrue(Device.await(() -> heard.contains("request Net 70"), 5000));
            assertFalse(server.find("app.4mp.cn", "/dispatch").isEmpty());
        } finally {
            BannerHost.type = null;
        }
    }

    /** Beijing Mobile (115): an interstitial whose answer has display trackers but no click trackers reports its
     * impression when shown. */
    @Test
    public void beijingMobileInterstitialWithoutClickTrackersReportsItsImpression() throws Exception {
        PlainHost host = show(PlainHost.class);
        LibInterstitial interstitial = interstitial(host, "net-115-noclicktrackers", null);
        assertTrue(Device.await(() -> {
            browse(host, interstitial);
            return field(field(interstitial, "core"), "curSuccessKey") != null;
        }, 5000));
        interstitial.interstitialShow(false);
        assertTrue(Device.await(() -> {
            browse(host, interstitial);
            return heard.contains("show Net 115");
        }, 3000));
        assertTrue(Device.await(() -> reported("app.4mp.cn", "/track/imp"), 3000));
    }

    /** Adwo (33): an answer lacking its click beacons is a failure: the core shows the next ration's ad instead. */
    @Test
    public void adwoAnswerWithoutBeaconsMovesTheRotationOn() throws Exception {
        showBanner("net-33-nobeacon");
        assertTrue(heard.toString(), Device.await(() -> heard.contains("receive Net 70"), 5000));
        assertFalse(server.find("a-ad.adwo.com", "/adserver").isEmpty());
        assertFalse(heard.contains("receive 补余"));
    }

    /** Renren's request is DES-wrapped with the code's key and its wrapped answer is shown unwrapped. */
    @Test
    public void renrenRequestAndAnswerAreDesWrapped() throws Exception {
        BannerHost host = showBanner("net-110");
        assertTrue(Device.await(() -> heard.contains("receive Net 110"), 5000));
        AdServer.Request request = server.find("mob.jebe.renren.com", "/prime/getBanner").get(0);
        assertEquals("100001", request.param("sid"));
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())),
                new IvParameterSpec(new byte[] {-71, -85, -40, 66, 102, 69, -13, 19}));
        JSONObject sent = new JSONObject(new String(des.doFinal(Base64.getMimeDecoder().decode(request.param("data"))),
                StandardCharsets.UTF_8));
        assertEquals("net110-pub", sent.getString("publisherid"));
        assertEquals("net110-zone", sent.getString("adzoneid"));
        assertTrue(page(webView(host.banner)).contains("<p>zone net110-zone</p>"));
    }

    /** AirPush video (71): the SDK named by the ration key is driven by reflection: enabled, run, shown, closed. */
    @Test
    public void airPushVideoRunsTheSdkTheKeyNames() throws Exception {
        Prm.shown = null;
        PlainHost host = show(PlainHost.class);
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        LibInterstitial video = interstitial(host, "net-71", container);
        assertTrue(Device.await(() -> field(field(video, "core"), "curSuccessKey") != null, 5000));
        video.interstitialShow(false);
        assertTrue(Device.await(() -> heard.contains("show Net 71"), 3000));
        assertNotNull(Prm.shown);
        assertTrue(Prm.shown.isShowing());
        Prm.shown.dismiss();
        assertTrue(Device.await(() -> heard.contains("close"), 3000));
    }

    // ---- the host app's and the browser engine's part ----

    static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    static final List<LibInterstitial> interstitials = new ArrayList<LibInterstitial>();

    static LibInterstitial interstitial(Activity host, String appid, ViewGroup videoContainer) {
        LibInterstitial interstitial = videoContainer == null ? new LibInterstitial(host, appid, false)
                : new LibInterstitial(host, appid, videoContainer, false);
        interstitial.setLibInterstitialListener(interstitialListener());
        interstitials.add(interstitial);
        return interstitial;
    }

    /** The app leaves the screens it showed (the library's work for them ends with them). */
    @After
    public void leave() {
        for (LibInterstitial interstitial : interstitials) {
            interstitial.release();
            interstitial.clearThread();
        }
        interstitials.clear();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        server.requests.clear();
    }

    static <T extends Activity> T show(Class<T> type) throws Exception {
        ActivityController<T> screen = Device.show(type);
        screens.add(screen);
        return screen.get();
    }

    static BannerHost showBanner(String appid) throws Exception {
        BannerHost.appid = appid;
        BannerHost host = show(BannerHost.class);
        Device.await(() -> {
            browse(host, host.banner);
            synchronized (heard) {
                return heard.stream().anyMatch(s -> s.startsWith("receive"));
            }
        }, 5000);
        return host;
    }

    /** Whether a network's host got a request whose path?query&body matches the pattern. */
    static boolean reported(String host, String pattern) {
        for (AdServer.Request r : server.find(host, "/")) {
            if (Pattern.compile(pattern).matcher(r.path + "?" + r.query + "&" + r.body).find()) return true;
        }
        return false;
    }

    /** Whether the library's count server (imp.) got a count of this path kind for this ration. */
    static boolean counted(String kind, String ration) {
        for (AdServer.Request r : server.find("imp.", kind)) if (r.path.contains(ration)) return true;
        return false;
    }

    /** The adapters a LibLayout's or LibInterstitial's core holds now. */
    static List<LibAdapter> adapters(Object owner) throws Exception {
        List<LibAdapter> out = new ArrayList<LibAdapter>();
        Object core = field(owner, "core");
        Map<?, ?> map = core == null ? null : (Map<?, ?>) field(core, "adapterMap");
        if (map == null) return out;
        for (Object ref : new ArrayList<Object>(map.values())) {
            Object adapter = ref == null ? null : ((WeakReference<?>) ref).get();
            if (adapter != null) out.add((LibAdapter) adapter);
        }
        return out;
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static final Map<WebView, String> scripted = new WeakHashMap<WebView, String>();

    /**
     * The browser engine's part for the pages in the window and the pages the adapters loaded off screen: each page
     * is finished (Device), and a page whose script reports its image's load by navigating to a callback URL with
     * the image size gets that navigation.
     */
    static void browse(Activity host, Object owner) throws Exception {
        Device.finishPages(host);
        for (LibAdapter adapter : adapters(owner)) {
            for (Class<?> c = adapter.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!WebView.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    WebView view = (WebView) f.get(adapter);
                    if (view == null) continue;
                    Device.finishPage(view);
                    ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
                    if (data == null || data.data.equals(scripted.get(view))) continue;
                    Matcher callback = Pattern.compile("location\\.href='([^']*action=onload)&width=").matcher(data.data);
                    Matcher img = Pattern.compile("<img[^>]*width=\"(\\d+)\"[^>]*height=\"(\\d+)\"").matcher(data.data);
                    if (callback.find() && img.find() && shadowOf(view).getWebViewClient() != null) {
                        scripted.put(view, data.data);
                        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback.group(1) + "&width="
                                + img.group(1) + "&height=" + img.group(2) + "&length=1&index=1");
                    }
                }
            }
        }
    }

    /** What the page was given: its URL, or its HTML. */
    static String page(WebView view) {
        ShadowWebView web = shadowOf(view);
        StringBuilder sb = new StringBuilder();
        if (web.getLastLoadedUrl() != null) sb.append(web.getLastLoadedUrl());
        if (web.getLastLoadDataWithBaseURL() != null) sb.append(web.getLastLoadDataWithBaseURL().data);
        if (web.getLastLoadData() != null) sb.append(web.getLastLoadData().data);
        return sb.toString();
    }

    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static WebView shownPage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            WebView view = dialog.isShowing() ? webView(dialog.getWindow().getDecorView()) : null;
            if (view != null) return view;
        }
        return null;
    }

    /**
     * A user's tap on the ad: the touch goes to the view, then the browser follows the page's link; a landing page
     * opened in LibWebView is shown and finished there.
     */
    static void tap(Activity host, WebView view) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Matcher link = Pattern.compile("href=[\"']([^\"']+)").matcher(page(view));
        if (link.find() && shadowOf(view).getWebViewClient() != null) {
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("&amp;", "&"));
        }
        Device.await(() -> true, 0);
        for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(LibWebView.class.getName())) {
                Device.finishPages(Robolectric.buildActivity(LibWebView.class, started).setup().get());
            }
        }
    }
}
