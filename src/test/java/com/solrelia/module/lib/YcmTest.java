package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.api.AdBannerListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdFsListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdFullScreen;
import com.solrelia.module.lib.ycm.android.ads.api.AdInterstitial;
import com.solrelia.module.lib.ycm.android.ads.api.AdInterstitialListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdVideo;
import com.solrelia.module.lib.ycm.android.ads.api.AdVideoListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdView;
import com.solrelia.module.lib.ycm.android.ads.base.AdInitData;
import com.solrelia.module.lib.ycm.android.ads.common.Common;
import com.solrelia.module.lib.ycm.android.ads.util.AESUtil;
import com.solrelia.module.lib.ycm.android.ads.views.FsDialog;
import com.solrelia.module.lib.ycm.android.ads.views.ItstDialog;
import com.solrelia.module.lib.ycm.android.ads.views.VideoDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the embedded platform's AdView, AdInterstitial, AdFullScreen and AdVideo; type 21 of job 13. */
@RunWith(RobolectricTestRunner.class)
public class YcmTest {

    /** A host app's banner: an AdView for its adspace id, started after the listener is set. */
    public static class BannerHost extends Activity {
        static String adspace = "ycm-banner";
        final Heard heard = new Heard();
        AdView banner;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = new AdView(this, adspace, false, false);
            banner.setAdBannerListener(heard);
            setContentView(banner);
            banner.start();
        }
    }

    public static class Host extends Activity {
    }

    /** The type 21 path: a LibLayout whose config has one ration of type 21. */
    public static class MediationHost extends Activity {
        LibLayout layout;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            layout = new LibLayout(this, "ycm-app");
            setContentView(layout);
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        AdServer.start();
    }

    static final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    static <T extends Activity> T show(Class<T> type) throws Exception {
        ActivityController<T> controller = Device.show(type);
        shown.add(controller);
        return controller.get();
    }

    /** Each test's activities end with it, so no banner of one test refreshes into the next. */
    @After
    public void close() {
        for (ActivityController<?> controller : shown) controller.pause().stop().destroy();
        shown.clear();
    }

    // ---- one test per public class ----

    @Test
    public void adViewShowsTheBannerAndTracksItsShow() throws Exception {
        BannerHost.adspace = "ycm-banner";
        BannerHost host = show(BannerHost.class);
        assertTrue(Device.await(() -> host.heard.has("banner received"), 10000));
        WebView web = webView(host.banner);
        assertNotNull(web);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("/img/ycm-banner-640x100.png"));
        assertTrue(web.getLayoutParams().width > 0 && web.getLayoutParams().height > 0);
        // a link in the creative loads in the view as it is, its encoded parameters kept
        String link = "http://" + host() + "/land?u=http%3A%2F%2Fx%3Fa%3D1%26b%3D2";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        Device.finishPages(host);
        assertTrue(Device.await(() -> tracks("ycm-banner").contains("33"), 10000));
        JSONObject show = track("ycm-banner", "33");
        assertEquals("guid-ycm-banner", show.getString("guid"));
        assertFalse(show.getString("pk").isEmpty());
    }

    @Test
    public void showItstShowsTheDialogAndTracksItsDisplay() throws Exception {
        Heard heard = new Heard();
        Activity host = show(Host.class);
        AdInterstitial itst = new AdInterstitial(host, "ycm-itst");
        itst.setAdInterstitialListener(heard);
        itst.start();
        assertTrue(Device.await(() -> heard.has("itst received"), 10000));
        itst.showItst();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ItstDialog && dialog.isShowing());
        WebView web = webView(dialog.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/img/ycm-itst.png"));

        View close = ReflectionHelpers.getField(dialog, "mCloseButton");
        assertEquals(View.GONE, close.getVisibility());

        Device.finishPages(host);
        assertTrue(Device.await(() -> heard.has("itst display") && tracks("ycm-itst").contains("65"), 10000));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertNotNull(((android.widget.ImageView) close).getDrawable());
        assertTrue(close.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(Device.await(() -> heard.has("itst close") && tracks("ycm-itst").contains("72"), 10000));
    }

    @Test
    public void showFsCountsDownAndCloses() throws Exception {
        Heard heard = new Heard();
        Activity host = show(Host.class);
        AdFullScreen fs = new AdFullScreen(host, "ycm-fs");
        fs.setAdFsListener(heard);
        fs.start();
        assertTrue(Device.await(() -> heard.has("fs received"), 10000));
        fs.showFs();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FsDialog && dialog.isShowing());

        Device.finishPages(host);
        assertTrue(Device.await(() -> heard.has("fs display") && tracks("ycm-fs").contains("216"), 10000));
        assertFalse(heard.has("fs finish"));
        // the answer's rt is 3 seconds: "ad ends in 3 s", a second later 2 s, then the dialog closes
        android.widget.TextView timer = ReflectionHelpers.getField(dialog, "mTxtTimer");
        assertEquals("\u5e7f\u544a\u5269\u4f59 3 \u79d2", timer.getText().toString().trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("\u5e7f\u544a\u5269\u4f59 2 \u79d2", timer.getText().toString().trim());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertTrue(Device.await(() -> heard.has("fs finish") && tracks("ycm-fs").contains("212"), 10000));
        assertFalse(tracks("ycm-fs").contains("211"));
    }

    @Test
    public void adVideoPlaysTheVideoAndTracksStartAndEnd() throws Exception {
        Heard heard = new Heard();
        Activity host = show(Host.class);
        AdVideo video = new AdVideo(host, "ycm-video");
        video.setAdVideoListener(heard);
        video.start();
        assertTrue(Device.await(() -> heard.has("video received"), 10000));
        File file = new File(host.getCacheDir().listFiles((d, n) -> n.endsWith(".mp4"))[0].getPath());
        assertEquals(4096, file.length());
        // the device's media engine: this file is a 2 s video of 640x360
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, android.net.Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        video.showVideo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoDialog && dialog.isShowing());
        startSurfaces(dialog.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Device.await(() -> heard.has("video play") && tracks("ycm-video").contains("217"), 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertTrue(Device.await(() -> heard.has("video finish") && tracks("ycm-video").contains("208"), 10000));
    }

    // ---- the rules they rest on ----

    @Test
    public void failureAnswersReachTheListenersFailure() throws Exception {
        BannerHost.adspace = "ycm-nofill";
        Heard banner = show(BannerHost.class).heard;
        assertTrue(Device.await(() -> banner.has("banner failed"), 10000));
        assertFalse(banner.has("banner received"));

        Heard heard = new Heard();
        Activity host = show(Host.class);
        AdInterstitial itst = new AdInterstitial(host, "ycm-nofill-itst");
        itst.setAdInterstitialListener(heard);
        itst.start();
        assertTrue(Device.await(() -> heard.has("itst failed"), 10000));

        // a failed init: no ad request at all
        Common.mInitData = null;
        BannerHost.adspace = "ycm-noinit";
        Heard noInit = show(BannerHost.class).heard;
        assertTrue(Device.await(() -> noInit.has("banner failed"), 10000));
        assertEquals(null, Common.mInitData);
        for (AdServer.Request r : AdServer.start().find(host(), "/ad")) assertNotEquals("ycm-noinit", decrypt(r).getString("aid"));
    }

    @Test
    public void answersMissingASizeStillShow() throws Exception {
        // a click area without its height: the banner is still received
        BannerHost.adspace = "ycm-confirm-noh";
        Heard banner = show(BannerHost.class).heard;
        assertTrue(Device.await(() -> banner.has("banner received"), 10000));

        // a video material without w and h: the dialog shows
        Heard heard = new Heard();
        Activity host = show(Host.class);
        AdVideo video = new AdVideo(host, "ycm-video-nosize");
        video.setAdVideoListener(heard);
        video.start();
        assertTrue(Device.await(() -> heard.has("video received"), 10000));
        video.showVideo();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VideoDialog && dialog.isShowing());
    }

    @Test
    public void resetAnswerMakesTheClientInitAgain() throws Exception {
        AdServer server = AdServer.start();
        String ad = "http://" + host() + "/ad";
        Common.mInitData = new AdInitData(ad, "http://" + host() + "/track", "pk-expired", "2.0",
                "http://" + host() + "/mraid.js");
        BannerHost.adspace = "ycm-reset";
        Heard heard = show(BannerHost.class).heard;
        assertTrue(Device.await(() -> heard.has("banner received"), 10000));
        // ad request with the stale pk, answered "reset"; then an init; then the request with the new pk
        List<AdServer.Request> asked = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : server.find(host(), "/ad")) if (decrypt(r).getString("aid").equals("ycm-reset")) asked.add(r);
        assertEquals(2, asked.size());
        assertEquals("pk-expired", decrypt(asked.get(0)).getString("pk"));
        String pk = decrypt(asked.get(1)).getString("pk");
        assertNotEquals("pk-expired", pk);
        assertEquals(pk, Common.mInitData.getPk());
        boolean initBetween = false;
        for (AdServer.Request r : server.find(host(), "/init")) {
            int at = server.requests.indexOf(r);
            initBetween |= at > server.requests.indexOf(asked.get(0)) && at < server.requests.indexOf(asked.get(1));
        }
        assertTrue(initBetween);
    }

    @Test
    public void clickIsTrackedToTheServerAndTheThirdPartyUrls() throws Exception {
        AdServer server = AdServer.start();
        BannerHost.adspace = "ycm-click";
        BannerHost host = show(BannerHost.class);
        assertTrue(Device.await(() -> host.heard.has("banner received"), 10000));
        Device.finishPages(host);
        assertTrue(Device.await(() -> !find(server, "/thd/33", "aid=ycm-click").isEmpty(), 10000));

        WebView web = webView(host.banner);
        long now = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 8, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 8, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.heard.has("banner click"));
        Intent landing = shadowOf(host).getNextStartedActivity();
        assertEquals(LibWebView.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://" + host() + "/land?aid=ycm-click", landing.getStringExtra("browserurl"));
        assertTrue(Device.await(() -> tracks("ycm-click").contains("34")
                && !find(server, "/thd/34", "aid=ycm-click").isEmpty(), 10000));
        assertEquals("12.0,8.0", track("ycm-click", "34").getString("pst"));
    }

    @Test
    public void touchOutsideTheClickAreaAsksToConfirm() throws Exception {
        BannerHost.adspace = "ycm-confirm";
        BannerHost host = show(BannerHost.class);
        assertTrue(Device.await(() -> host.heard.has("banner received"), 10000));
        Device.finishPages(host);
        WebView web = webView(host.banner);
        // the browser engine's part: the view takes its laid out size (Robolectric's WebView keeps a 0x0 frame)
        web.setRight(web.getLayoutParams().width);
        web.setBottom(web.getLayoutParams().height);
        int[] at = new int[2];
        web.getLocationOnScreen(at);
        assertTrue(web.getWidth() > 0 && web.getHeight() > 0);
        View overlay = Device.find(host.banner, com.solrelia.module.lib.ycm.android.ads.views.AdContentView.class).getChildAt(1);

        // the answer's click area is the banner's left half: a tap on the right half shows the confirm layer
        tap(host, at[0] + web.getWidth() * 3 / 4, at[1] + web.getHeight() / 2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertTrue(Device.await(() -> tracks("ycm-confirm").contains("98"), 10000));

        // its button confirms: the click runs
        View button = ((ViewGroup) overlay).getChildAt(0);
        assertNotNull(((android.widget.ImageView) button).getDrawable());
        int[] b = new int[2];
        button.getLocationOnScreen(b);
        tap(host, b[0] + button.getWidth() / 2, b[1] + button.getHeight() / 2);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(LibWebView.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Device.await(() -> tracks("ycm-confirm").contains("99") && tracks("ycm-confirm").contains("34"), 10000));

        // a tap in the area clicks at once
        tap(host, at[0] + web.getWidth() / 4, at[1] + web.getHeight() / 2);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(LibWebView.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Device.await(() -> tracks("ycm-confirm").contains("97"), 10000));
    }

    @Test
    public void failedTrackIsKeptForResending() throws Exception {
        BannerHost.adspace = "ycm-trackdown";
        BannerHost host = show(BannerHost.class);
        assertTrue(Device.await(() -> host.heard.has("banner received"), 10000));
        Device.finishPages(host);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(Device.await(() -> {
            String[] kept = dir.list((d, n) -> n.startsWith("ad_resend_"));
            return kept != null && kept.length > 0;
        }, 10000));
        File kept = dir.listFiles((d, n) -> n.startsWith("ad_resend_"))[0];
        String line = new String(AESUtil.decrypt(java.nio.file.Files.readAllBytes(kept.toPath())), "UTF-8");
        String[] parts = line.split("\\|\\|\\|");
        assertEquals("http://" + host() + "/track", parts[0]);
        assertEquals("33", new JSONObject(parts[1]).getString("et"));
        assertEquals("ycm-trackdown", parts[2]);
    }

    // ---- type 21 through the mediation ----

    @Test
    public void type21RationShowsThePlatformsBannerInLibLayout() throws Exception {
        MediationHost host = show(MediationHost.class);
        assertTrue(Device.await(() -> Device.find(host.layout, AdView.class) != null
                && webView(Device.find(host.layout, AdView.class)) != null
                && shadowOf(webView(Device.find(host.layout, AdView.class))).getLastLoadDataWithBaseURL() != null, 15000));
        AdView banner = Device.find(host.layout, AdView.class);
        assertTrue(shadowOf(webView(banner)).getLastLoadDataWithBaseURL().data.contains("/img/ycm-banner-"));
        Device.finishPages(host);
        assertTrue(Device.await(() -> tracks("ycm-mediated").contains("33"), 10000));
        // the mediation counted the impression of the type 21 ration
        assertTrue(Device.await(() -> {
            for (AdServer.Request r : AdServer.start().find("imp.", "/")) if (r.path.contains("/ycm-banner-ration_21/")) return true;
            return false;
        }, 10000));
    }

    // ---- helpers ----

    static String host() {
        return java.net.URI.create(com.solrelia.module.lib.ycm.android.ads.common.AdManager.INIT_URL).getHost();
    }

    static JSONObject decrypt(AdServer.Request r) throws Exception {
        return new JSONObject(new String(AESUtil.decrypt(r.bytes), "UTF-8"));
    }

    /** The event types the stand-in got as server tracks for this adspace id, in order. */
    static List<String> tracks(String aid) throws Exception {
        List<String> out = new ArrayList<String>();
        for (AdServer.Request r : AdServer.start().find(host(), "/track")) {
            JSONObject body = decrypt(r);
            if (aid.equals(body.optString("aid"))) out.add(body.getString("et"));
        }
        return out;
    }

    static JSONObject track(String aid, String et) throws Exception {
        for (AdServer.Request r : AdServer.start().find(host(), "/track")) {
            JSONObject body = decrypt(r);
            if (aid.equals(body.optString("aid")) && et.equals(body.getString("et"))) return body;
        }
        return null;
    }

    static List<AdServer.Request> find(AdServer server, String path, String query) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : server.find(host(), path)) if (r.query.equals(query)) out.add(r);
        return out;
    }

    /** A finger's tap on the screen at x, y. */
    static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView webView(View view) {
        return Device.find(view, WebView.class);
    }

    /** The device's part for a SurfaceView: its surface is created. */
    static void startSurfaces(View view) {
        if (view instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) startSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** What the platform told the app, in order. */
    static class Heard implements AdBannerListener, AdInterstitialListener, AdFsListener, AdVideoListener {
        final List<String> events = new CopyOnWriteArrayList<String>();

        boolean has(String event) {
            return events.contains(event);
        }

        public void onReceiveAd(AdView adView) { events.add("banner received"); }
        public void onFailedToReceiveAd(AdView adView) { events.add("banner failed"); }
        public void onClickBanner(AdView adView) { events.add("banner click"); }
        public void onReceivedItstAd() { events.add("itst received"); }
        public void onFailedToReceiveItstAd() { events.add("itst failed"); }
        public void onDisplayItst() { events.add("itst display"); }
        public void onClickItst() { events.add("itst click"); }
        public void onCloseItst() { events.add("itst close"); }
        public void onReceiveFullScreenAd() { events.add("fs received"); }
        public void onFailedToReceiveFullScreenAd() { events.add("fs failed"); }
        public void onDisplayFullScreenAd() { events.add("fs display"); }
        public void onStartFullScreenLandPage() { events.add("fs landing"); }
        public void onEndFullScreenLandpage() { events.add("fs landing end"); }
        public void onClickFullScreenAd() { events.add("fs click"); }
        public void onFinishFullScreenAd() { events.add("fs finish"); }
        public void onReceiveVideoAd() { events.add("video received"); }
        public void onFailedToReceiveVideoAd() { events.add("video failed"); }
        public void onPlayVideoAd() { events.add("video play"); }
        public void onFailedToPlayVideoAd() { events.add("video play failed"); }
        public void onFinishVideo() { events.add("video finish"); }
        public void onClickVideo() { events.add("video click"); }
    }
}
