package com.solrelia.module.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrelia.module.lib.adapter.LibBannerCustomEventPlatformAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.util.LibLayoutPosition;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.OfflineImageCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the banner: LibLayout fetches its config, rotates its rations, shows the ad and reports it. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /** A host app's activity: a banner for its app id, with a listener that notes each callback. */
    public static class Host extends Activity implements LibListener {
        LibLayout banner;
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final List<ViewGroup> received = Collections.synchronizedList(new ArrayList<ViewGroup>());
        boolean keepOnClose = false;

        String appId() {
            return "banner-app";
        }

        LibLayout createBanner() {
            return new LibLayout(this, appId());
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = createBanner();
            banner.setLibListener(this);
            if (banner.getParent() == null) setContentView(banner);
        }

        boolean has(String event) {
            return events.contains(event);
        }

        public void onInitFinish() {
            events.add("init");
        }

        public void onRequestAd(String name) {
            events.add("request " + name);
        }

        public void onReceiveAd(ViewGroup adView, String name) {
            received.add(adView);
            events.add("receive " + name);
        }

        public void onFailedReceiveAd() {
            events.add("failed");
        }

        public void onClickAd(String name) {
            events.add("click " + name);
        }

        public void onRealClickAd() {
            events.add("real click");
        }

        public boolean onCloseAd() {
            events.add("close");
            return keepOnClose;
        }

        public void onCloseMogoDialog() {
        }

        public Class<? extends LibBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platform) {
            events.add("custom class " + platform);
            if (platform == LibCustomEventPlatformEnum.LibCustomEventPlatform_1) return HostBannerAdapter.class;
            if (platform == LibCustomEventPlatformEnum.LibCustomEventPlatform_2) return HostNoFillAdapter.class;
            return null;
        }
    }

    public static class RotateHost extends Host {
        String appId() {
            return "banner-rotate";
        }
    }

    public static class NoCloseHost extends Host {
        String appId() {
            return "banner-noclose";
        }
    }

    public static class NoRationsHost extends Host {
        String appId() {
            return "banner-norations";
        }
    }

    public static class NoFillHost extends Host {
        String appId() {
            return "banner-nofill";
        }
    }

    public static class CustomHost extends Host {
        String appId() {
            return "banner-custom";
        }
    }

    public static class JsHost extends Host {
        String appId() {
            return "banner-js";
        }
    }

    public static class HouseHost extends Host {
        String appId() {
            return "banner-house";
        }
    }

    public static class CycleHost extends Host {
        String appId() {
            return "banner-cycle";
        }
    }

    public static class ManualHost extends Host {
        String appId() {
            return "banner-manual";
        }

        LibLayout createBanner() {
            return new LibLayout(this, appId(), true);
        }
    }

    public static class PositionHost extends Host {
        String appId() {
            return "banner-app";
        }

        LibLayout createBanner() {
            setContentView(new FrameLayout(this));
            return new LibLayout(this, appId(), LibLayoutPosition.CENTER_BOTTOM, 0, false);
        }
    }

    public static class SizedHost extends Host {
        String appId() {
            return "banner-sized";
        }

        LibLayout createBanner() {
            return new LibLayout(this, appId(), 300, 100, LibType.Banner, false);
        }
    }

    /** The host app's own banner adapter (custom event 1): it shows a view of its own. */
    public static class HostBannerAdapter extends LibBannerCustomEventPlatformAdapter {
        static volatile HostBannerAdapter last;
        String appId1, appId2;
        FrameLayout view;

        public HostBannerAdapter(LibConfigInterface configInterface, Ration ration) {
            super(configInterface, ration);
            last = this;
        }

        @Override
        public void startRequestBannerAd() {
            appId1 = getAPPID_1();
            appId2 = getAPPID_2();
            view = new FrameLayout(getLibActivity());
            TextView text = new TextView(getLibActivity());
            text.setText("host ad " + appId1);
            view.addView(text);
            addAdView(view);
            notifyAdsmogoAdRequestAdSuccess();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    /** The host app's own banner adapter (custom event 2) that has no ad. */
    public static class HostNoFillAdapter extends LibBannerCustomEventPlatformAdapter {
        public HostNoFillAdapter(LibConfigInterface configInterface, Ration ration) {
            super(configInterface, ration);
        }

        @Override
        public void startRequestBannerAd() {
            notifyAdsmogoAdRequestAdFail();
        }

        @Override
        public void onFinishClearCache() {
        }
    }

    private static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    // ---- helpers ----

    /** Runs the looper, playing the browser engine's part, until the condition holds. */
    private static boolean await(Host host, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return Device.await(() -> {
            Device.finishPages(host);
            return condition.call();
        }, 10000);
    }

    private static AdViewContainer adView(LibLayout banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof AdViewContainer) return (AdViewContainer) banner.getChildAt(i);
        }
        return null;
    }

    /** The S2S ad's id, read from the page it shows. */
    private static String adId(AdViewContainer view) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(view).getLastLoadDataWithBaseURL();
        Matcher m = Pattern.compile("/land\\?id=([\\w-]+)").matcher(data.data);
        assertTrue(m.find());
        return m.group(1);
    }

    /** The link the ad's page opens when tapped. */
    private static String link(AdViewContainer view) {
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        return m.group(1);
    }

    private static List<AdServer.Request> requests(String host, String path) {
        return server.find(host, path);
    }

    private static boolean tracked(String path, String id) {
        for (AdServer.Request r : requests("", path)) if (("id=" + id).equals(r.query)) return true;
        return false;
    }

    /** A layout pass of the banner at its place, as the next frame would make it. */
    private static void layOut(View banner) {
        forceLayout(banner);
        banner.measure(View.MeasureSpec.makeMeasureSpec(banner.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(banner.getHeight(), View.MeasureSpec.EXACTLY));
        banner.layout(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom());
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * A finger on the ad: the layout sees the touch first, then the ad's view gets it. (Robolectric gives a WebView
     * no frame, so the layout cannot route the touch to it by position; it is handed on here.)
     */
    private static void tapAd(LibLayout banner, View ad) {
        tap(banner, banner.getWidth() / 2f, banner.getHeight() / 2f);
        tap(ad, 160, 25);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The close button the layout put over the ad, or null. */
    private static Button closeButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) return (Button) child;
            if (child instanceof ViewGroup && !(child instanceof AdViewContainer)) {
                Button b = closeButton((ViewGroup) child);
                if (b != null) return b;
            }
        }
        return null;
    }

    // ---- the job ----

    @Test
    public void bannerShowsTheS2sAdAndCountsItsImpressionAndClick() throws Exception {
        Host host = Device.show(Host.class).get();
        assertTrue(await(host, () -> adView(host.banner) != null && host.has("receive S2S")));
        AdViewContainer ad = adView(host.banner);
        String id = adId(ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(host.events.indexOf("init") < host.events.indexOf("request S2S"));
        assertSame(ad, host.received.get(0));

        // The impression: the own count server heard ration nid_type, the ad's own tracking URL was called.
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-app/").isEmpty() && tracked("/track/imp", id), 5000));
        AdServer.Request stat = requests("imp.", "/stat/337/banner-app/").get(0);
        assertTrue(stat.path, stat.path.matches("/stat/337/banner-app/[a-z]+/1/banner-s2s_2000/0"));
        assertNotNull(stat.headers.get("mogostat"));

        // A click: the user taps the ad, its page follows its link.
        tapAd(host.banner, ad);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link(ad));
        assertTrue(Device.await(() -> !requests("imp.", "/clk/337/banner-app/").isEmpty() && tracked("/track/clk", id), 5000));
        assertTrue(requests("imp.", "/clk/337/banner-app/").get(0).path.contains("/banner-s2s/2000/"));
        assertTrue(host.has("click S2S"));
        assertTrue(host.has("real click"));
    }

    @Test
    public void withoutThePhoneStatePermissionTheFirstBannerStillFetchesItsConfigAndShows() throws Exception {
        // Android 10+ refuses the device id to an app without READ_PHONE_STATE; the country code, looked up
        // afresh (it is kept in a static once found), falls back to the locale.
        Field cached = CountryCode.class.getDeclaredField("countryCode");
        cached.setAccessible(true);
        cached.set(null, "");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setReadPhoneStatePermission(false);
        Host host = Device.show(Host.class).get();
        assertTrue(await(host, () -> adView(host.banner) != null && host.has("receive S2S")));
    }

    // ---- the rules ----

    @Test
    public void aFailedRationGivesWayToTheNextOne() throws Exception {
        // banner-rotate: a network whose SDK the app lacks (picked first by weight), the host's adapter without an
        // ad, then the S2S ration, by priority.
        Host host = Device.show(RotateHost.class).get();
        assertTrue(await(host, () -> host.has("receive S2S")));
        assertEquals(Collections.singletonList("request HostNoFill"), requestsBefore(host, "request S2S"));
        assertTrue(adView(host.banner) != null);
        // The impression report names what was tried and what was shown, once the ad is on screen.
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-rotate/").isEmpty(), 5000));
        String path = requests("imp.", "/stat/337/banner-rotate/").get(0).path;
        assertTrue(path, path.contains("banner-own-nofill_82") && path.contains("banner-s2s_2000") && path.endsWith("/0"));
        assertFalse(host.has("failed"));
    }

    @Test
    public void theNextAdReplacesTheLastEachCycleUntilTheActivityPauses() throws Exception {
        // banner-cycle: a 1 s cycle and a sliding transition.
        org.robolectric.android.controller.ActivityController<CycleHost> controller = Device.show(CycleHost.class);
        Host host = controller.get();
        assertTrue(await(host, () -> host.received.size() >= 2));
        ViewGroup first = host.received.get(0);
        assertTrue(first != host.received.get(1));
        // The old ad leaves the layout once the transition is over.
        assertTrue(await(host, () -> first.getParent() == null));
        assertTrue(Device.await(() -> requests("imp.", "/stat/337/banner-cycle/").size() >= 2, 5000));

        // Paused, the banner asks for no more ads; resumed, it goes on.
        controller.pause();
        Device.await(() -> false, 500);
        int asked = requests("api2.", "/ad/337/banner-cycle/").size();
        Device.await(() -> false, 2000);
        assertEquals(asked, requests("api2.", "/ad/337/banner-cycle/").size());
        controller.resume();
        assertTrue(Device.await(() -> requests("api2.", "/ad/337/banner-cycle/").size() > asked, 5000));
        controller.pause();
    }

    @Test
    public void withNoRationLeftTheListenerHearsOfTheFailure() throws Exception {
        // Every ration failed: the count server hears bk=1 for them and the listener onFailedReceiveAd.
        Host host = Device.show(NoFillHost.class).get();
        assertTrue(await(host, () -> host.has("failed")));
        assertTrue(host.has("request HostNoFill"));
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-nofill/").isEmpty(), 5000));
        assertTrue(requests("imp.", "/stat/337/banner-nofill/").get(0).path
                .matches("/stat/337/banner-nofill/[a-z]+/1/banner-own-nofill_82/1"));
        assertTrue(host.received.isEmpty());
        assertEquals(0, host.banner.getChildCount());

        // A config without rations: nothing is requested, shown or counted.
        Host empty = Device.show(NoRationsHost.class).get();
        assertTrue(await(empty, () -> empty.has("init")));
        Device.await(() -> false, 500);
        assertEquals(Collections.singletonList("init"), empty.events);
        assertTrue(requests("imp.", "/stat/337/banner-norations/").isEmpty());
        assertEquals(0, empty.banner.getChildCount());
    }

    @Test
    public void theCloseButtonFollowsTheConfigAndATapOnItCloses() throws Exception {
        // clo 1: a close button over the ad; a tap on it asks the listener, which lets the banner go.
        Host host = Device.show(Host.class).get();
        assertTrue(await(host, () -> host.has("receive S2S")));
        Button close = closeButton(host.banner);
        assertNotNull(close);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertNotNull(close.getBackground());
        layOut(host.banner);
        Rect button = new Rect(), banner = new Rect();
        close.getGlobalVisibleRect(button);
        host.banner.getGlobalVisibleRect(banner);
        assertTrue(button.width() > 0 && banner.contains(button));
        tap(host.banner, button.centerX() - banner.left, button.centerY() - banner.top);
        assertTrue(host.has("close"));
        assertEquals(View.GONE, host.banner.getVisibility());

        // A listener that answers true keeps the banner.
        Host keep = Device.show(Host.class).get();
        keep.keepOnClose = true;
        assertTrue(await(keep, () -> keep.has("receive S2S")));
        layOut(keep.banner);
        closeButton(keep.banner).getGlobalVisibleRect(button);
        keep.banner.getGlobalVisibleRect(banner);
        tap(keep.banner, button.centerX() - banner.left, button.centerY() - banner.top);
        assertTrue(keep.has("close"));
        assertEquals(View.VISIBLE, keep.banner.getVisibility());

        // clo 0: no close button.
        Host none = Device.show(NoCloseHost.class).get();
        assertTrue(await(none, () -> none.has("receive S2S")));
        assertTrue(adView(none.banner) != null);
        assertEquals(null, closeButton(none.banner));
    }

    @Test
    public void theHostsCustomEventAdapterIsCreatedAndItsAdShownAndCounted() throws Exception {
        Host host = Device.show(CustomHost.class).get();
        assertTrue(await(host, () -> host.has("receive HostOwn")));
        assertTrue(host.has("custom class LibCustomEventPlatform_1"));
        HostBannerAdapter adapter = HostBannerAdapter.last;
        assertEquals("host-id-1", adapter.appId1);
        assertEquals("host-id-2", adapter.appId2);
        assertSame(host.banner, adapter.view.getParent());
        assertSame(adapter.view, host.received.get(0));
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-custom/").isEmpty(), 5000));
        assertTrue(requests("imp.", "/stat/337/banner-custom/").get(0).path
                .matches("/stat/337/banner-custom/[a-z]+/1/banner-own_81/0"));

        // A tap on the host's ad is a click of the current ration: counted once, heard by the listener.
        tap(host.banner, host.banner.getWidth() / 2f, host.banner.getHeight() / 2f);
        tap(host.banner, host.banner.getWidth() / 2f, host.banner.getHeight() / 2f);
        assertTrue(Device.await(() -> !requests("imp.", "/clk/337/banner-custom/").isEmpty(), 5000));
        assertTrue(requests("imp.", "/clk/337/banner-custom/").get(0).path.contains("/banner-own/81/"));
        Device.await(() -> false, 300);
        assertEquals(1, requests("imp.", "/clk/337/banner-custom/").size());
        assertEquals(1, Collections.frequency(host.events, "click HostOwn"));
        assertEquals(2, Collections.frequency(host.events, "real click"));
    }

    @Test
    public void inManualModeOnlyRefreshAdFetchesTheNextAd() throws Exception {
        Host host = Device.show(ManualHost.class).get();
        assertTrue(await(host, () -> host.has("init")));
        Device.await(() -> false, 500);
        assertTrue(requests("api2.", "/ad/337/banner-manual/").isEmpty());

        host.banner.refreshAd();
        assertTrue(await(host, () -> host.received.size() == 1));
        AdViewContainer first = adView(host.banner);
        Device.await(() -> false, 300);
        assertEquals(1, requests("api2.", "/ad/337/banner-manual/").size());

        host.banner.refreshAd();
        assertTrue(await(host, () -> host.received.size() == 2));
        assertEquals(2, requests("api2.", "/ad/337/banner-manual/").size());
        assertTrue(adView(host.banner) != first);
        assertEquals(adView(host.banner), host.received.get(1));
    }

    @Test
    public void thePositionAndCustomSizeFormsPlaceAndSizeTheBanner() throws Exception {
        // Position form: the banner adds itself over the content, at the given place.
        Host placed = Device.show(PositionHost.class).get();
        assertSame(placed.findViewById(android.R.id.content), placed.banner.getParent());
        assertEquals(android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) placed.banner.getLayoutParams()).gravity);
        assertTrue(await(placed, () -> placed.has("receive S2S")));

        // Custom-size form: the ad is asked for at that size and counted as a custom-size banner (15).
        Host sized = Device.show(SizedHost.class).get();
        assertTrue(await(sized, () -> sized.has("receive S2S")));
        AdServer.Request ad = requests("api2.", "/ad/337/banner-sized/").get(0);
        assertEquals("300", ad.param("P02"));
        assertEquals("100", ad.param("P03"));
        assertEquals("15", ad.param("adsize"));
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-sized/").isEmpty(), 5000));
        assertTrue(requests("imp.", "/stat/337/banner-sized/").get(0).path.contains("/15/banner-s2s_2000/0"));
    }

    @Test
    public void theBannerStartsItsSideReports() throws Exception {
        // An app a house ad once offered (recorded as the house adapter does) is now installed.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.solrelia.module.lib.util.RepeatCheck.isAppRepeated(app, "com.example.offered");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.offered";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);

        Host host = Device.show(NoCloseHost.class).get();
        assertTrue(Device.await(() -> !find("cfg.", "/Audiance.ashx", "aid=banner-noclose").isEmpty()
                && !find("cfg.", "/installedapp.ashx", "pn=com.example.offered").isEmpty()
                && !find("", "/img/offline-banner-noclose-", "").isEmpty(), 10000));
        AdServer.Request audience = find("cfg.", "/Audiance.ashx", "aid=banner-noclose").get(0);
        assertEquals(app.getPackageName(), audience.param("pn"));
        assertNotNull(find("cfg.", "/installedapp.ashx", "pn=com.example.offered").get(0).headers.get("mogostat"));
        AdServer.Request offline = find("cfg.", "/addownload", "appid=banner-noclose").get(0);
        assertEquals("2", offline.param("adtype"));
        // The offline creatives are kept for the ad type and app id, where the house ads read them.
        for (String adid : new String[] {"offline-2-1", "offline-2-2"}) {
            String url = "http://" + offline.host + "/img/offline-banner-noclose-" + adid + "-320x50.png";
            assertTrue(adid, Device.await(() -> OfflineImageCache.readImageAsBase64(2, "banner-noclose", url, adid) != null, 5000));
            assertTrue(OfflineImageCache.readImageAsBase64(2, "banner-noclose", url, adid).startsWith("data:image/"));
        }
    }

    @Test
    public void aPageThatCountsByScriptHearsTheEventsAndCountsThroughTheBridge() throws Exception {
        // banner-js: the config names a counting script; the ad's page then counts, not the SDK.
        Host host = Device.show(JsHost.class).get();
        assertTrue(await(host, () -> host.has("receive S2S")));
        assertFalse(requests("", "/js/banner-count.js").isEmpty());
        AdViewContainer ad = adView(host.banner);
        String event = shadowOf(ad).getLastLoadedUrl();
        assertTrue(event, event != null && event.startsWith("javascript:") && event.contains(".eventReceiver('{"));
        Device.await(() -> false, 300);
        assertTrue(requests("imp.", "/stat/337/banner-js/").isEmpty());

        // The page's script reports through the bridge the ad view registers.
        Object bridge = shadowOf(ad).getJavascriptInterface("adViewJsInterface");
        String url = "http://imp.adsdk.com/stat/337/banner-js/us/1/banner-s2s_2000/0?uuid=page";
        bridge.getClass().getMethod("sendCount", String.class)
                .invoke(bridge, "[{\"url\":\"" + url + "\",\"method\":\"get\"}]");
        assertTrue(Device.await(() -> !find("imp.", "/stat/337/banner-js/", "uuid=page").isEmpty(), 5000));
    }

    @Test
    public void aHouseBannerIsShownAndCountedLikeTheS2sOne() throws Exception {
        Host host = Device.show(HouseHost.class).get();
        assertTrue(await(host, () -> adView(host.banner) != null && host.has("receive House")));
        AdViewContainer ad = adView(host.banner);
        // The impression names the house ad's own id under type 9; its tracking URL is called.
        assertTrue(Device.await(() -> !requests("imp.", "/stat/337/banner-house/").isEmpty(), 5000));
        Matcher stat = Pattern.compile("/stat/337/banner-house/[a-z]+/1/(house-\\d+)_9/0")
                .matcher(requests("imp.", "/stat/337/banner-house/").get(0).path);
        assertTrue(stat.matches());
        String id = stat.group(1);
        assertTrue(Device.await(() -> tracked("/track/imp", id), 5000));

        // A tap on the house ad opens its link and is counted.
        tapAd(host.banner, ad);
        assertTrue(Device.await(() -> !requests("imp.", "/clk/337/banner-house/").isEmpty() && tracked("/track/clk", id), 5000));
        assertTrue(requests("imp.", "/clk/337/banner-house/").get(0).path.contains("/" + id + "/9/"));
        assertTrue(host.has("click House"));
    }

    private static List<AdServer.Request> find(String host, String path, String query) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : requests(host, path)) if (r.query.contains(query)) out.add(r);
        return out;
    }

    /** The "request" events before the given one. */
    private static List<String> requestsBefore(Host host, String event) {
        List<String> out = new ArrayList<String>();
        for (String e : new ArrayList<String>(host.events)) {
            if (e.equals(event)) break;
            if (e.startsWith("request ")) out.add(e);
        }
        return out;
    }
}
