package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.LibBannerCustomEventPlatformAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.mriad.controller.LibUtilityController;
import com.solrelia.module.lib.mriad.util.LibPlayer;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.LibRequestDomain;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Device.find;

/** Job 11, rich media: an ad whose page loads mraid.js is shown in LibRMWebView and its script's calls are answered. */
@RunWith(RobolectricTestRunner.class)
public class RichMediaTest {

    /** A host app: its interstitial for an app id, set up in onCreate as an app does. */
    public static class Host extends Activity {
        static String appKey;
        LibInterstitial interstitial;
        final InterstitialTest.Heard heard = new InterstitialTest.Heard();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            if (appKey == null) return;
            interstitial = new LibInterstitial(this, appKey, false);
            interstitial.setLibInterstitialListener(heard);
        }
    }

    /** A host app with a banner whose ad is rich media. */
    public static class BannerHost extends Activity implements LibListener {
        static String appId = "rm-banner";
        LibLayout banner;
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = new LibLayout(this, appId);
            banner.setLibListener(this);
            setContentView(banner);
        }

        public void onInitFinish() {
        }

        public void onRequestAd(String name) {
        }

        public void onReceiveAd(ViewGroup adView, String name) {
            events.add("receive " + name);
        }

        public void onFailedReceiveAd() {
            events.add("failed");
        }

        public void onClickAd(String name) {
        }

        public void onRealClickAd() {
        }

        public boolean onCloseAd() {
            return false;
        }

        public void onCloseMogoDialog() {
        }

        public Class<? extends LibBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platform) {
            return null;
        }
    }

    private static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    private Host host;

    @After
    public void release() {
        Host.appKey = null;
        BannerHost.appId = "rm-banner";
        if (host != null && host.interstitial != null) {
            host.interstitial.clearThread();
            host.interstitial.release();
        }
    }

    @Test
    public void richMediaInterstitialIsShownWhenItsPageIsReadyAndClosedByThePage() throws Exception {
        Host.appKey = "rm-itl";
        host = Device.show(Host.class).get();
        // The S2S answer's page loads mraid.js: a LibRMWebView gets it with the bridge scripts in its place.
        assertTrue(Device.await(() -> page("rm-itl") != null, 10000));
        LibRMWebView view = page("rm-itl");
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertFalse(html, html.contains("\"mraid.js\""));
        Matcher scripts = Pattern.compile("src=\"(http://[^\"]+_bridge\\.js)\"></script><script "
                + "type=\"application/javascript\" src=\"(http://[^\"]+/android_mraid\\.js)\"").matcher(html);
        assertTrue(html, scripts.find());
        assertEquals(scripts.group(1).substring(0, scripts.group(1).lastIndexOf('/')),
                scripts.group(2).substring(0, scripts.group(2).lastIndexOf('/')));

        // The page has loaded: it is told its state, sizes, placement and features.
        assertTrue(Device.finishPage(view));
        String init = shadowOf(view).getLastLoadedUrl();
        assertTrue(init, init.startsWith("javascript:window.mogoview.fireChangeEvent({ state: 'default',"));
        assertTrue(init, init.contains("placementType: 'interstitial'") && init.contains("viewable: false")
                && init.contains("supports: [ 'level-1'") && init.contains("screenSize: { width: "));

        // Not ready yet: nothing to show. The page's ready call makes the ad loaded; then it shows.
        host.interstitial.interstitialShow(true);
        Device.await(() -> false, 200);
        assertNull(ShadowDialog.getLatestDialog());
        call(view, "Utility", "activate", "rm-ad");
        assertTrue(Device.await(() -> host.heard.has("show Rich S2S") && !sent("ins.", "/ins/imp/", "rm-itl").isEmpty(), 5000));
        assertTrue(sent("ins.", "/ins/req/", "rm-itl").get(0).path.endsWith("/6/rm-itl-s2s_2000/0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), LibRMWebView.class) == view);
        assertNotNull(find(dialog.getWindow().getDecorView(), ImageButton.class));
        assertEquals("javascript:window.mogoview.fireChangeEvent({ viewable: true});", shadowOf(view).getLastLoadedUrl());

        // The page's close(): the dialog closes, the app hears it, the page is told it is hidden.
        call(view, "Display", "close");
        assertTrue(Device.await(() -> host.heard.has("close false"), 3000));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init", "show Rich S2S", "close false"), host.heard.events);
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("state: 'hidden'"));
    }

    @Test
    public void expandResizeAndPlayChangeTheBannerAndTellThePage() throws Exception {
        BannerHost banner = Device.show(BannerHost.class).get();
        assertTrue(Device.await(() -> page("rm-banner") != null, 10000));
        LibRMWebView view = page("rm-banner");
        assertTrue(Device.finishPage(view));
        String init = shadowOf(view).getLastLoadedUrl();
        assertTrue(init, init.contains("placementType: 'inline'") && init.contains("viewable: true"));
        call(view, "Utility", "activate", "rm-banner");
        assertTrue(Device.await(() -> banner.events.contains("receive Rich banner"), 5000));
        assertTrue(find(banner.getWindow().getDecorView(), LibRMWebView.class) == view);
        float density = banner.getResources().getDisplayMetrics().density;
        int width = view.getLayoutParams().width, height = view.getLayoutParams().height;

        // resize: the view takes the size in its place and the page hears its new state and size; close undoes it.
        call(view, "Display", "resize", "{\"width\": 300, \"height\": 250}");
        assertEquals((int) (300 * density), view.getLayoutParams().width);
        assertEquals((int) (250 * density), view.getLayoutParams().height);
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl()
                .contains("state: 'resized', size: { width: 300, height: 250 }"));
        // Resized already: a second resize is refused with an error event.
        call(view, "Display", "resize", "{\"width\": 320, \"height\": 480}");
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("fireErrorEvent(\"Cannot resize\", \"resize\")"));
        call(view, "Display", "close");
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("state: 'default'"));

        // expand: the view leaves the banner for a full-screen dialog with a close button; closing puts it back.
        call(view, "Display", "expand", "{}", null, "{\"useCustomClose\": false}");
        Dialog expanded = ShadowDialog.getLatestDialog();
        assertTrue(expanded.isShowing());
        assertTrue(find(expanded.getWindow().getDecorView(), LibRMWebView.class) == view);
        assertNull(find(banner.getWindow().getDecorView(), LibRMWebView.class));
        assertEquals(-1, view.getLayoutParams().width);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("state: 'expanded'"));
        find(expanded.getWindow().getDecorView(), TextView.class).performClick();
        Device.await(() -> true, 0);
        assertFalse(expanded.isShowing());
        assertTrue(find(banner.getWindow().getDecorView(), LibRMWebView.class) == view);
        assertEquals(width, view.getLayoutParams().width);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("state: 'default'"));

        // playVideo: a player over the window plays the clip while the ad is hidden; at its end the ad is back.
        String clip = "http://cus.example/video/rm.mp4";
        call(view, "Display", "playVideo", clip, "{\"showControl\": false}");
        View layer = banner.getWindow().getDecorView().findViewById(102);
        assertNotNull(layer);
        LibPlayer player = find(layer, LibPlayer.class);
        assertEquals(clip, shadowOf(player).getVideoURIString());
        assertEquals(View.INVISIBLE, view.getVisibility());
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertNull(banner.getWindow().getDecorView().findViewById(102));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void houseBannerRichMediaIsShownWhenItsPageIsReady() throws Exception {
        BannerHost.appId = "rm-house-banner";
        BannerHost banner = Device.show(BannerHost.class).get();
        assertTrue(Device.await(() -> page("rm-house-banner") != null, 10000));
        LibRMWebView view = page("rm-house-banner");
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("/android_mraid.js\""));
        assertTrue(Device.finishPage(view));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("placementType: 'inline'"));
        Device.await(() -> false, 200);
        assertFalse(banner.events.contains("receive Rich house banner"));
        call(view, "Utility", "activate", "rm-house-banner");
        assertTrue(Device.await(() -> banner.events.contains("receive Rich house banner"), 5000));
        assertTrue(find(banner.getWindow().getDecorView(), LibRMWebView.class) == view);
    }

    @Test
    public void houseRichMediaOpensItsLinkAndMayDrawItsOwnClose() throws Exception {
        Host.appKey = "rm-house";
        host = Device.show(Host.class).get();
        assertTrue(Device.await(() -> page("rm-house") != null, 10000));
        LibRMWebView view = page("rm-house");
        assertFalse(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("\"mraid.js\""));
        assertTrue(Device.finishPage(view));
        // The page draws its own close: the interstitial shows no close button.
        call(view, "Display", "useCustomClose", true);
        call(view, "Utility", "activate", "rm-house");
        host.interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> host.heard.has("show Rich house"), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), LibRMWebView.class) == view);
        assertNull(find(dialog.getWindow().getDecorView(), ImageButton.class));

        // open(url): the landing page is opened in the browser.
        String link = "http://cus.example/land?id=rm";
        call(view, "Display", "open", link);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(link, browser.getDataString());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        call(view, "Display", "close");
        assertTrue(Device.await(() -> host.heard.has("close false"), 3000));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageByAddressThatNeverSignalsReadyFailsAfterTheTimer() throws Exception {
        Host.appKey = "rm-url-late";
        host = Device.show(Host.class).get();
        // The answer gives the page's address: the adapter fetches it and loads it with that base and the bridge scripts.
        assertTrue(Device.await(() -> page("rm-url-late") != null, 10000));
        LibRMWebView view = page("rm-url-late");
        String address = server.find("api2.", "/rm/page").get(0).toString().replace("GET ", "http://");
        assertEquals(address, shadowOf(view).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("/android_mraid.js\""));
        assertTrue(Device.finishPage(view));
        assertTrue(sent("ins.", "/ins/req/", "rm-url-late").isEmpty());
        // No ready call within the adapter's 10 s: the round is reported blank and nothing shows.
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "rm-url-late").isEmpty(), 13000));
        assertTrue(sent("ins.", "/ins/req/", "rm-url-late").get(0).path.endsWith("/6/rm-url-late-s2s_2000/1"));
        host.interstitial.interstitialShow(true);
        Device.await(() -> false, 300);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("init"), host.heard.events);
    }

    @Test
    public void pageByAddressThatCannotBeFetchedShowsWithoutCrashing() throws Exception {
        Host.appKey = "rm-url-gone";
        host = Device.show(Host.class).get();
        // The page's address answers 404: there is no page to load, the ad is still shown.
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "rm-url-gone").isEmpty(), 10000));
        assertEquals(1, server.find("api2.", "/rm/gone").size());
        host.interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> host.heard.has("show Rich S2S"), 5000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An activity that holds a rich-media view built by the test. */
    public static class Plain extends Activity {
    }

    /** What a rich-media view told its listener; the boolean events leave the handling to the view. */
    static class ViewEvents implements LibRMWebView.LibRmViewListener {
        final List<String> events = new ArrayList<String>();

        public boolean onDefaultClose() {
            events.add("default close");
            return false;
        }

        public boolean onResizeClose() {
            return false;
        }

        public boolean onResize() {
            return false;
        }

        public boolean onExpandClose() {
            return false;
        }

        public boolean onExpand() {
            return false;
        }

        public void onAdSucceed() {
            events.add("succeed");
        }

        public void onAdStop() {
        }

        public void onAdStart() {
        }

        public void onAdFailure() {
            events.add("failure");
        }

        public void handleRequest(String url) {
            events.add("request " + url);
        }
    }

    @Test
    public void thePagesDeviceCallsStartWhatTheyAskFor() throws Exception {
        Activity activity = Device.show(Plain.class).get();
        LibRMWebView view = new LibRMWebView(activity, new ViewEvents(), true);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        call(view, "Utility", "sendSMS", "5551234", "Hello");
        Intent sms = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("5551234", sms.getStringExtra("address"));
        assertEquals("Hello", sms.getStringExtra("sms_body"));

        call(view, "Utility", "sendMail", "ads@mail.example", "Offer", "Text");
        Intent mail = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("ads@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Offer", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        call(view, "Utility", "makeCall", "5551234");
        assertEquals("tel:5551234", app.getNextStartedActivity().getDataString());
        // No number: no call, the page gets an error event.
        call(view, "Utility", "makeCall", "");
        assertNull(app.getNextStartedActivity());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("fireErrorEvent(\"Bad Phone Number\", \"makeCall\")"));

        // The calendar entry takes the page's times (yyyyMMddHHmm).
        call(view, "Utility", "createEvent", "202701151030", "202701151200", "Launch", "Details", "Hall");
        Intent event = app.getNextStartedActivity();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        assertEquals(format.parse("202701151030").getTime(), event.getLongExtra("dtstart", 0));
        assertEquals(format.parse("202701151200").getTime(), event.getLongExtra("dtend", 0));
        assertEquals("Launch", event.getStringExtra("title"));
        assertEquals("Hall", event.getStringExtra("eventLocation"));

        // An app download goes to UpdateService with the page's links.
        call(view, "Utility", "monitorDownloadInstallRun", "com.example.game", "http://cus.example/app.apk",
                "http://cus.example/d", "http://cus.example/i", "http://cus.example/r");
        Intent download = app.getNextStartedService();
        assertEquals("com.solrelia.module.lib.controller.service.UpdateService", download.getComponent().getClassName());
        assertEquals("http://cus.example/app.apk", download.getStringExtra("mogo_link"));
        assertEquals("com.example.game", download.getStringExtra("pkg"));
        assertEquals("http://cus.example/i", download.getStringExtra("iurl"));
        // Without a link nothing is downloaded.
        call(view, "Utility", "monitorDownloadInstallRun", "com.example.game", "", "http://cus.example/d", "", "");
        assertNull(app.getNextStartedService());

        // storePicture fetches the picture in the background.
        String host = "cus." + LibRequestDomain.secondDomain + "com";
        call(view, "Utility", "storePicture", "http://" + host + "/img/rm-picture.png");
        assertTrue(Device.await(() -> !server.find(host, "/img/rm-picture.png").isEmpty(), 5000));
    }

    @Test
    public void aLoadErrorFailsTheAdOnceAndALaterReadyIsIgnored() throws Exception {
        Activity activity = Device.show(Plain.class).get();
        ViewEvents heard = new ViewEvents();
        LibRMWebView view = new LibRMWebView(activity, heard, false);
        view.loadDataWithBaseURL(null, "<html><body>ad</body></html>", "text/html", "UTF-8", null);
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host not found", "http://cus.example/x.js");
        call(view, "Utility", "activate", "late");
        assertEquals(Arrays.asList("failure"), heard.events);
    }

    // ---- helpers ----

    /** The LibRMWebView an adapter of the app built and loaded, or null. */
    private static LibRMWebView page(String app) throws Exception {
        for (Object adapter : LibAdapter.mogoAdapterList.toArray()) {
            if (!app.equals(((LibAdapter) adapter).adsMogoConfigInterfaceReference.get().getLibConfigCenter().getAppid())) continue;
            for (Class<?> c = adapter.getClass(); c != null; c = c.getSuperclass()) {
                Field field;
                try {
                    field = c.getDeclaredField("webView");
                } catch (NoSuchFieldException e) {
                    continue;
                }
                field.setAccessible(true);
                Object view = field.get(adapter);
                if (view instanceof LibRMWebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                    return (LibRMWebView) view;
                }
            }
        }
        return null;
    }

    private static String prefix;

    /** The name the page reaches a controller by ("Display", "Utility"...), read from the library's class. */
    private static String bridge(String controller) throws Exception {
        if (prefix == null) {
            InputStream in = LibUtilityController.class.getResourceAsStream("LibUtilityController.class");
            byte[] code = new byte[in.available()];
            int n = 0;
            while (n < code.length) n += in.read(code, n, code.length - n);
            Matcher m = Pattern.compile("([A-Z]+)DisplayControllerBridge").matcher(new String(code, "ISO-8859-1"));
            assertTrue(m.find());
            prefix = m.group(1);
        }
        return prefix + controller + "ControllerBridge";
    }

    /** A script call of the page: a method of a bridge object, as the engine calls it, then the main looper runs. */
    private static Object call(WebView view, String controller, String method, Object... args) throws Exception {
        Object target = shadowOf(view).getJavascriptInterface(bridge(controller));
        assertNotNull(controller, target);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterTypes().length != args.length) continue;
            assertTrue(method, m.isAnnotationPresent(JavascriptInterface.class));
            Object result = m.invoke(target, args);
            Device.await(() -> true, 0);
            return result;
        }
        throw new AssertionError("no " + method);
    }

    /** The requests of one app id on a host and path. */
    private static List<AdServer.Request> sent(String host, String path, String app) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : server.find(host, path)) {
            if (r.path.contains("/" + app + "/") || r.query.contains("appid=" + app + "&")) out.add(r);
        }
        return out;
    }

}
