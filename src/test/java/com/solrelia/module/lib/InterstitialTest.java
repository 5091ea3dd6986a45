package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adapter.LibInterstitialCustomEventPlatformAdapter;
import com.solrelia.module.lib.adp.adapters.PublicCustomInterstitialAdapter;
import com.solrelia.module.lib.adp.adapters.PublicCustomSuperAdapter;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialListener;
import com.solrelia.module.lib.interstitial.LibInterstitialManager;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.util.OfflineImageCache;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Device.find;

/** Job 2, interstitial: LibInterstitialManager / LibInterstitial request, show and report an ad (ad type 128). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** What the app's listener heard, in order. */
    public static class Heard implements LibInterstitialListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void onInitFinish() {
            events.add("init");
        }

        public void onShowInterstitialScreen(String name) {
            events.add("show " + name);
        }

        public void onInterstitialClickAd(String name) {
            events.add("click " + name);
        }

        public void onInterstitialRealClickAd(String name) {
            events.add("real click " + name);
        }

        public void onInterstitialCloseAd(boolean auto) {
            events.add("close " + auto);
        }

        public boolean onInterstitialClickCloseButton() {
            return false;
        }

        public boolean onInterstitialStaleDated(String name) {
            return false;
        }

        public void onVideoReward(String name, double amount) {
        }

        public View onInterstitialGetView() {
            return null;
        }

        public Class<? extends LibInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum platform) {
            return platform == LibCustomEventPlatformEnum.LibCustomEventPlatform_1 ? HostNetworkAdapter.class : null;
        }

        boolean has(String event) {
            return events.contains(event);
        }
    }

    /** The app's own adapter for ration type 81 (custom event 1): it "loads" at once and shows a dialog of its own. */
    public static class HostNetworkAdapter extends LibInterstitialCustomEventPlatformAdapter {
        static volatile HostNetworkAdapter last;
        String appId;
        Dialog dialog;

        public HostNetworkAdapter(LibConfigInterface owner, Ration ration) {
            super(owner, ration);
            last = this;
        }

        @Override
        public void startRequestInterstitialAd() {
            appId = getAPPID_1();
            notifyAdsmogoAdRequestAdSuccess();
        }

        @Override
        public void startShowInterstitialAd() {
            dialog = new Dialog(getCurrActivity());
            dialog.show();
            notifyAdsmogoAdShowSuccess();
        }

        @Override
        public void onFinishClearCache() {
        }

        void userClicks() {
            notifyAdsmogoAdClicked();
        }

        void userCloses() {
            dialog.dismiss();
            notifyAdsmogoAdCloseed();
        }
    }

    /** The host app: its default interstitial set up through the manager, as an app does in onCreate. */
    public static class Host extends Activity {
        static String appKey;
        LibInterstitial interstitial;
        final Heard heard = new Heard();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            if (appKey == null) return;
            LibInterstitialManager.setDefaultInitAppKey(appKey);
            LibInterstitialManager.setInitActivity(this);
            interstitial = LibInterstitialManager.shareInstance().defaultInterstitial();
            interstitial.setLibInterstitialListener(heard);
        }
    }

    private static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    private final List<LibInterstitial> built = new ArrayList<LibInterstitial>();

    @After
    public void release() {
        LibInterstitialManager.shareInstance().removeAllInterstitialInstance();
        Host.appKey = null;
        for (LibInterstitial interstitial : built) {
            interstitial.clearThread();
            interstitial.release();
        }
    }

    /** An interstitial built directly, as an app may do instead of using the manager. */
    private LibInterstitial build(Activity host, String app, Heard heard) {
        LibInterstitial interstitial = new LibInterstitial(host, app, false);
        interstitial.setLibInterstitialListener(heard);
        built.add(interstitial);
        return interstitial;
    }

    @Test
    public void s2sInterstitialIsRequestedShownClickedAndClosed() throws Exception {
        Host.appKey = "itl-app";
        Host host = Device.show(Host.class).get();
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "itl-app").isEmpty(), 10000));
        AdServer.Request ask = sent("api2.", "/ad/", "itl-app").get(0);
        assertEquals("128", ask.param("P33"));
        assertEquals("s2s-itl-key", ask.param("P01"));
        assertTrue(sent("ins.", "/ins/req/", "itl-app").get(0).path.endsWith("/6/s2s-itl_2000/0"));
        assertNull(ShadowDialog.getLatestDialog());

        host.interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> host.heard.has("show S2S itl") && !sent("ins.", "/ins/imp/", "itl-app").isEmpty(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(sent("ins.", "/ins/chnc/", "itl-app").get(0).path.endsWith("/s2s-itl/2000/6"));
        assertTrue(sent("ins.", "/ins/imp/", "itl-app").get(0).path.endsWith("/s2s-itl/2000/6"));
        // The page shows the creative inlined, and links to the landing page.
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("data:image/jpeg;base64,"));

        // The user taps the ad: the browser engine hands the link to the page's client.
        String link = link(html);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertTrue(Device.await(() -> !sent("ins.", "/ins/clk/", "itl-app").isEmpty() && host.heard.has("close false"), 5000));
        assertEquals(Arrays.asList("init", "show S2S itl", "real click S2S itl", "click S2S itl", "close false"),
                host.heard.events);
        assertTrue(sent("ins.", "/ins/clk/", "itl-app").get(0).path.endsWith("/s2s-itl/2000/6"));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(link, browser.getDataString());
        assertFalse(dialog.isShowing());
        // After a close the next ad is requested (3 s later).
        assertTrue(Device.await(() -> sent("api2.", "/ad/", "itl-app").size() == 2, 6000));
    }

    @Test
    public void s2sInterstitialWithoutItsOptionalSizeShows() throws Exception {
        Host host = Device.show(Host.class).get();
        Heard heard = new Heard();
        LibInterstitial interstitial = build(host, "itl-nowh", heard);
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "itl-nowh").isEmpty(), 10000));
        interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> heard.has("show S2S itl"), 5000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenDialogShowsAgainAfterItWasClosed() throws Exception {
        Host host = Device.show(Host.class).get();
        ShowFullScreenDialog full = new ShowFullScreenDialog(host, false, 0, 0, true);
        View ad = new View(host);
        full.showFullAdDialog(ad, true, 320, 480);
        full.closeDialog();
        assertFalse(full.getDialogIsOpened());
        full.showFullAdDialog(ad, true, 320, 480);
        assertTrue(full.getDialogIsOpened());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void houseInterstitialShowsAsSoonAsItLoadsAndClosesByItsButton() throws Exception {
        Host host = Device.show(Host.class).get();
        Heard heard = new Heard();
        LibInterstitial interstitial = build(host, "itl-house", heard);
        assertTrue(Device.await(() -> housePage("itl-house") != null, 10000));
        AdServer.Request ask = sent("cus.", "/ad/9/", "itl-house").get(0);
        assertTrue(ask.path, ask.path.contains("/itl-house/us/house-itl/6/"));

        // Asked to show before the ad has loaded: nothing shows yet, the wish is kept.
        interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> sent("ins.", "/ins/chnc/", "itl-house").size() == 1, 3000));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(interstitial.getSateIsWait());

        // The browser engine loads the page off screen; its image's onload reports the ad loaded, and it shows.
        assertTrue(Device.finishPage(housePage("itl-house")));
        assertTrue(Device.await(() -> heard.has("show House itl") && !sent("ins.", "/ins/imp/", "itl-house").isEmpty(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(interstitial.getSateIsWait());
        // The house ad's id stands for the ration's nid in the reports; its own impression URL is called too.
        Matcher req = Pattern.compile(".*/6/([^/]+)_9/0").matcher(sent("ins.", "/ins/req/", "itl-house").get(0).path);
        assertTrue(req.matches());
        String nid = req.group(1);
        assertTrue(sent("ins.", "/ins/imp/", "itl-house").get(0).path.endsWith("/itl-house/us/" + nid + "/9/6"));
        assertTrue(Device.await(() -> server.find("cus.", "/track/imp").stream().anyMatch(r -> r.query.equals("id=" + nid)), 2000));

        // The close button closes it: reported closed, no click; the next ad is asked for 3 s later.
        find(dialog.getWindow().getDecorView(), ImageButton.class).performClick();
        assertTrue(Device.await(() -> heard.has("close false"), 3000));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init", "show House itl", "close false"), heard.events);
        assertTrue(sent("ins.", "/ins/clk/", "itl-house").isEmpty());
        assertTrue(Device.await(() -> sent("cus.", "/ad/9/", "itl-house").size() == 2, 6000));
    }

    @Test
    public void failuresPassToTheNextRationWhoseAdThenClosesItself() throws Exception {
        Host host = Device.show(Host.class).get();
        Heard heard = new Heard();
        LibInterstitial interstitial = build(host, "itl-next", heard);
        // First the S2S ration (weight 100): its request has no placement key and gets no ad; then type 1, for
        // which no interstitial adapter exists; then the house ration.
        assertTrue(Device.await(() -> housePage("itl-next") != null, 10000));
        assertEquals(1, sent("api2.", "/ad/", "itl-next").size());
        assertEquals("", sent("api2.", "/ad/", "itl-next").get(0).param("P01"));
        assertEquals(1, sent("cus.", "/ad/9/", "itl-next").size());
        assertTrue(Device.finishPage(housePage("itl-next")));
        interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> heard.has("show House next"), 5000));
        // The round's request report names the failed S2S ration and the house ad that loaded.
        assertTrue(sent("ins.", "/ins/req/", "itl-next").get(0).path.matches(".*/6/s2s-nofill_2000,[^/]+_9/0"));
        // The config's close delay (ach, 1 s): the ad counts down, then closes itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView countdown = find(dialog.getWindow().getDecorView(), android.widget.TextView.class);
        assertTrue(String.valueOf(countdown), countdown != null && countdown.getText().toString().contains("1"));
        assertTrue(Device.await(() -> heard.has("close false"), 4000));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("init", "show House next", "close false"), heard.events);
    }

    @Test
    public void customEventRationIsServedByTheAppsOwnAdapter() throws Exception {
        Host host = Device.show(Host.class).get();
        Heard heard = new Heard();
        HostNetworkAdapter.last = null;
        LibInterstitial interstitial = build(host, "itl-custom", heard);
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "itl-custom").isEmpty(), 10000));
        HostNetworkAdapter adapter = HostNetworkAdapter.last;
        assertEquals("host-app-1", adapter.appId);
        assertTrue(sent("ins.", "/ins/req/", "itl-custom").get(0).path.endsWith("/6/custom-itl_81/0"));

        interstitial.interstitialShow(true);
        assertTrue(Device.await(() -> heard.has("show Host itl") && !sent("ins.", "/ins/imp/", "itl-custom").isEmpty(), 5000));
        assertTrue(adapter.dialog.isShowing());
        assertTrue(sent("ins.", "/ins/imp/", "itl-custom").get(0).path.endsWith("/custom-itl/81/6"));
        adapter.userClicks();
        adapter.userClicks();
        assertTrue(Device.await(() -> !sent("ins.", "/ins/clk/", "itl-custom").isEmpty(), 3000));
        adapter.userCloses();
        assertTrue(Device.await(() -> heard.has("close false"), 3000));
        // Every click reaches the app; the first one only is counted.
        assertEquals(Arrays.asList("init", "show Host itl", "real click Host itl", "click Host itl",
                "real click Host itl", "close false"), heard.events);
        Device.await(() -> false, 300);
        assertEquals(1, sent("ins.", "/ins/clk/", "itl-custom").size());
    }

    @Test
    public void noAdForAnAppWithoutConfigOrWithoutFill() throws Exception {
        Host.appKey = "itl-none";
        Host host = Device.show(Host.class).get();
        Heard nofill = new Heard();
        LibInterstitial filled = LibInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("itl-nofill");
        filled.setLibInterstitialListener(nofill);
        // No config for itl-none: every config host is asked, then nothing is requested or reported.
        assertTrue(Device.await(() -> sent("cfg.", "/cf/", "itl-none").size() == 4, 10000));
        // itl-nofill's only ration gets no ad: the round is reported blank (last segment 1).
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "itl-nofill").isEmpty(), 10000));
        assertTrue(sent("ins.", "/ins/req/", "itl-nofill").get(0).path.endsWith("/6/s2s-nofill_2000/1"));

        host.interstitial.interstitialShow(true);
        filled.interstitialShow(true);
        Device.await(() -> false, 500);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptyList(), host.heard.events);
        assertEquals(Arrays.asList("init"), nofill.events);
        assertTrue(sent("api2.", "/ad/", "itl-none").isEmpty());
        assertTrue(sent("ins.", "/ins/", "itl-none").isEmpty());
        assertTrue(sent("ins.", "/ins/imp/", "itl-nofill").isEmpty());
        assertTrue(LibInterstitialManager.shareInstance().containDefaultInterstitia());
        assertTrue(LibInterstitialManager.shareInstance().containInterstitiaByAppKey("itl-nofill"));
    }

    @Test
    public void removedInstanceIsReleasedAndItsConfigFetchedAgain() throws Exception {
        Host.appKey = "itl-again";
        Host host = Device.show(Host.class).get();
        assertTrue(Device.await(() -> !sent("ins.", "/ins/req/", "itl-again").isEmpty(), 10000));
        assertEquals(1, sent("cfg.", "/cf/", "itl-again").size());
        LibInterstitial removed = host.interstitial;

        LibInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
        assertFalse(LibInterstitialManager.shareInstance().containDefaultInterstitia());
        // The removed instance shows nothing any more.
        removed.interstitialShow(true);
        Device.await(() -> false, 300);
        assertTrue(sent("ins.", "/ins/chnc/", "itl-again").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // A new default instance does not take the removed one's cached config: it asks for it again.
        LibInterstitial again = LibInterstitialManager.shareInstance().defaultInterstitial();
        assertTrue(again != removed);
        assertTrue(Device.await(() -> sent("api2.", "/ad/", "itl-again").size() == 2, 10000));
        assertEquals(2, sent("cfg.", "/cf/", "itl-again").size());
    }

    @Test
    public void offlineCreativesAreRefreshedOnStart() throws Exception {
        // The cache folder of ad type 128 and the app id (the library fixes its root once per process).
        Field root = OfflineImageCache.class.getDeclaredField("cacheDir");
        root.setAccessible(true);
        File cache = new File(String.format((String) root.get(null), 128) + "itl-offline");
        assertTrue(cache.mkdirs() || cache.isDirectory());
        File stale = new File(cache, "stale"), partial = new File(cache, "partial.tmp");
        assertTrue(stale.createNewFile() && partial.createNewFile());
        Host.appKey = "itl-offline";
        Device.show(Host.class);
        assertTrue(Device.await(() -> !sent("cfg.", "/addownload", "itl-offline").isEmpty(), 10000));
        AdServer.Request list = sent("cfg.", "/addownload", "itl-offline").get(0);
        assertEquals("128", list.param("adtype"));
        assertEquals("6", list.param("adtypeReq"));
        // Each creative the list names is kept, under md5(url + adid); what the list no longer names goes.
        org.json.JSONArray ads = new org.json.JSONObject(again(list)).getJSONArray("adlist");
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < ads.length(); i++) {
            expected.add(MD5.MD5Encode(ads.getJSONObject(i).getString("imgurl") + ads.getJSONObject(i).getString("adid")));
        }
        Collections.sort(expected);
        assertTrue(Device.await(() -> {
            String[] names = cache.list();
            if (names == null) return false;
            List<String> have = new ArrayList<String>(Arrays.asList(names));
            Collections.sort(have);
            return have.equals(expected);
        }, 5000));
        assertEquals(2, expected.size());
    }

    /** The page of the house adapter of this app, loaded in its WebView off screen, or null. */
    private static WebView housePage(String app) throws Exception {
        for (Object adapter : LibAdapter.mogoAdapterList.toArray()) {
            if (!(adapter instanceof PublicCustomInterstitialAdapter)) continue;
            LibConfigInterface owner = ((LibAdapter) adapter).adsMogoConfigInterfaceReference.get();
            if (owner == null || !app.equals(owner.getLibConfigCenter().getAppid())) continue;
            Field field = PublicCustomSuperAdapter.class.getDeclaredField("webView");
            field.setAccessible(true);
            WebView view = (WebView) field.get(adapter);
            if (view != null && shadowOf(view).getLastLoadDataWithBaseURL() != null) return view;
        }
        return null;
    }

    /** The request paths of one app id on a host, in order. */
    private static List<AdServer.Request> sent(String host, String path, String app) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : server.find(host, path)) {
            if (r.path.contains("/" + app + "/") || r.query.contains("appid=" + app + "&")) out.add(r);
        }
        return out;
    }

    /** The stand-in's answer to the same request once more (it builds it from the request alone). */
    private static String again(AdServer.Request r) throws Exception {
        java.io.InputStream in = new java.net.URL("http://" + r.host + r.path + "?" + r.query).openStream();
        try {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static String link(String html) {
        Matcher m = Pattern.compile("href=[\"']([^\"']+)").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

}
