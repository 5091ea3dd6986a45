package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.adview.ShowInfoDialog;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.interstitial.SendCountManager;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.model.obj.S2sAdInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the in-app landing page (LibWebView) and the download prompt (ShowInfoDialog). */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    static final String PAGE = "http://api2.adsdk.com/land?id=landing-1";
    static final String NEXT = "http://api2.adsdk.com/land?id=landing-2";

    public static class Host extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
        }
    }

    /** The adapter that opened the page, as the registries hold it. */
    static class OpeningAdapter extends LibAdapter {
        final List<String> heard = new ArrayList<String>();

        OpeningAdapter() {
            super(null, new Ration());
        }

        @Override public void openMogoBrowser() { heard.add("open"); }
        @Override public void mogoBrowserClose() { heard.add("close"); }
        @Override public void onPageComplete() { heard.add("complete"); }
        @Override public void onInterstitialVideoSendResult(boolean ok) { heard.add(ok ? "ready" : "failed"); }
        @Override public void onInterstitialVideoEndSendResult() { heard.add("end"); }
        @Override public void onInterstitialVideoSendCloseed() { heard.add("closed"); }
        @Override public void handle() { }
        @Override public Ration click() { return null; }
        @Override public void finish() { }
    }

    @BeforeClass
    public static void servers() throws Exception {
        AdServer.start();
    }

    static ActivityController<LibWebView> open(Intent intent) throws Exception {
        Device.installManifest();
        return Robolectric.buildActivity(LibWebView.class, intent).setup();
    }

    static WebView webView(Activity activity) {
        List<View> found = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), WebView.class, found);
        return found.isEmpty() ? null : (WebView) found.get(0);
    }

    static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** A finger down and up on the view, as the toolbar's touch listeners read it. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A host app with a banner whose S2S ad opens its link in the app (la_type 3). */
    public static class BannerHost extends Activity {
        com.solrelia.module.lib.adview.LibLayout banner;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            banner = new com.solrelia.module.lib.adview.LibLayout(this, "landing-banner");
            setContentView(banner);
        }
    }

    @Test
    public void aClickOnAShownAdOpensItsLinkInTheLandingPageAndCountsTheClick() throws Exception {
        BannerHost host = Device.show(BannerHost.class).get();
        List<View> ads = new ArrayList<View>();
        assertTrue(Device.await(() -> {
            Device.finishPages(host);
            ads.clear();
            collect(host.banner, com.solrelia.module.lib.adview.AdViewContainer.class, ads);
            return !ads.isEmpty() && ads.get(0).getVisibility() == View.VISIBLE;
        }, 10000));
        WebView ad = (WebView) ads.get(0);
        assertTrue(Device.await(() -> !AdServer.start().find("imp.", "/stat/337/landing-banner/").isEmpty(), 5000));
        java.util.regex.Matcher href = java.util.regex.Pattern.compile("href=\"([^\"]+)")
                .matcher(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        assertTrue(href.find());

        // A finger on the ad: the layout sees it first (the click), then the page follows its link.
        tap(host.banner);
        tap(ad);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, href.group(1));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LibWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals(href.group(1), opened.getStringExtra("link"));
        assertTrue(Device.await(() -> !AdServer.start().find("imp.", "/clk/337/landing-banner/").isEmpty(), 5000));

        LibWebView page = open(opened).get();
        assertEquals(href.group(1), shadowOf(webView(page)).getLastLoadedUrl());
    }

    @Test
    public void linkOpensThePageAndTheToolbarGoesBackAndCloses() throws Exception {
        OpeningAdapter adapter = new OpeningAdapter();
        JsSingleton.getAdapters().put("ad-1", adapter);
        SendClickSingleton.getAdapters().put("ad-1", adapter);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LibWebView> controller = open(new Intent(app, LibWebView.class)
                .putExtra("link", PAGE).putExtra("sendClickSingleton", "ad-1"));
        LibWebView page = controller.get();
        WebView web = webView(page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals("open", adapter.heard.get(0));

        // The engine finishes the page: the adapter hears of it once.
        assertEquals(1, Device.finishPages(page));
        assertEquals(Arrays.asList("open", "complete"), adapter.heard);

        // Back is grey and dead on the first page.
        View back = page.findViewById(1);
        tap(back);
        assertEquals(0, shadow.getGoBackInvocations());
        // A link on the page loads in place; once loaded, back works.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, NEXT);
        assertEquals(NEXT, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(NEXT);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        tap(back);
        assertEquals(1, shadow.getGoBackInvocations());

        tap(page.findViewById(5));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("open", "complete", "close"), adapter.heard);
    }

    @Test
    public void toolbarStopsAndReloadsAndShareOpensTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibWebView page = open(new Intent(app, LibWebView.class).putExtra("link", PAGE)).get();
        WebView web = webView(page);
        ShadowWebView shadow = shadowOf(web);
        View refresh = page.findViewById(6);

        // While loading, the button stops the page; once stopped it reloads it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(6, refresh.getTag());
        tap(refresh);
        assertEquals(3, refresh.getTag());
        assertEquals(0, shadow.getReloadInvocations());
        tap(refresh);
        assertEquals(1, shadow.getReloadInvocations());

        tap(page.findViewById(4));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());
    }

    @Test
    public void dialMarketAndMediaLinksLeaveThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibWebView dial = open(new Intent(app, LibWebView.class).putExtra("link", "tel:10086")).get();
        assertEquals(Intent.ACTION_DIAL, shadowOf(dial).getNextStartedActivity().getAction());
        assertTrue(dial.isFinishing());
        assertNull(shadowOf(webView(dial)).getLastLoadedUrl());

        LibWebView page = open(new Intent(app, LibWebView.class).putExtra("link", PAGE)).get();
        WebView web = webView(page);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://api2.adsdk.com/clip/a.mp4"));
        Intent media = shadowOf(page).getNextStartedActivity();
        assertEquals("video/*", media.getType());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game");
        assertEquals("无可用市场", ShadowToast.getTextOfLatestToast());
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void apkLinkOnThePageStartsTheDownloadWithTheAdsReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibWebView page = open(new Intent(app, LibWebView.class).putExtra("link", PAGE).putExtra("mogo_title", "Game")
                .putExtra("durl", "http://api2.adsdk.com/report/durl").putExtra("pkg", "com.example.game")
                .putExtra("promptInstall", 1)).get();
        String apk = "http://api2.adsdk.com/apk/page-game.apk";
        shadowOf(webView(page)).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 65536);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(apk, started.getStringExtra("mogo_link"));
        assertEquals("Game", started.getStringExtra("mogo_title"));
        assertEquals(1, started.getIntExtra("promptInstall", -1));
        assertEquals("http://api2.adsdk.com/report/durl", started.getStringExtra("durl"));
        assertEquals("com.example.game", started.getStringExtra("pkg"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageCompleteReachesTheAdapterAfterTwoSecondsWithoutTheEngine() throws Exception {
        OpeningAdapter adapter = new OpeningAdapter();
        SendClickSingleton.getAdapters().put("ad-2", adapter);
        Application app = RuntimeEnvironment.getApplication();
        open(new Intent(app, LibWebView.class).putExtra("link", PAGE).putExtra("sendClickSingleton", "ad-2"));
        assertTrue(Device.await(() -> adapter.heard.contains("complete"), 4000));
        assertFalse(SendClickSingleton.getAdapters().containsKey("ad-2"));
    }

    @Test
    public void webModeLoadsTheBrowserUrlWithAToolbarThatCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LibWebView> controller = open(new Intent(app, LibWebView.class)
                .putExtra("isaXdXcXhXiXnXa", true).putExtra("browserurl", PAGE).putExtra("isopenweb", true));
        LibWebView page = controller.get();
        assertEquals(PAGE, shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(Device.await(() -> page.findViewById(5) != null, 3000));
        tap(page.findViewById(5));
        assertTrue(page.isFinishing());
    }

    @Test
    public void interstitialVideoPageReportsReadyAndClose() throws Exception {
        OpeningAdapter adapter = new OpeningAdapter();
        SendCountManager.getInstance();
        SendCountManager.getAdapters().put("video-1", adapter);
        S2sAdInfo ad = new S2sAdInfo();
        ad.setVideoUrl("http://api2.adsdk.com/video/v1.mp4");
        ad.setVideoClosable(1);
        Application app = RuntimeEnvironment.getApplication();
        LibWebView page = open(new Intent(app, LibWebView.class).putExtra("isItl", true).putExtra("s2s", ad)
                .putExtra("adsMogoInterstitialSendCount", "video-1")).get();
        List<View> videos = new ArrayList<View>();
        collect(page.getWindow().getDecorView(), VideoView.class, videos);
        assertEquals(1, videos.size());
        VideoView video = (VideoView) videos.get(0);
        assertEquals("http://api2.adsdk.com/video/v1.mp4", shadowOf(video).getVideoURIString());

        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(Device.await(() -> adapter.heard.contains("ready"), 4000));
        View close = null;
        List<View> images = new ArrayList<View>();
        collect(page.getWindow().getDecorView(), ImageView.class, images);
        for (View v : images) if (v.getVisibility() == View.VISIBLE) close = v;
        assertNotNull(close);
        close.performClick();
        assertEquals(Arrays.asList("ready", "end", "closed"), adapter.heard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadPromptShowsTheAppAndInstallStartsTheDownload() throws Exception {
        Host host = Device.show(Host.class).get();
        final List<String> heard = new ArrayList<String>();
        InfoDialogListener listener = new InfoDialogListener() {
            public void onActionClick() { heard.add("action"); }
            public void onDismissed() { heard.add("dismissed"); }
            public void onShown() { heard.add("shown"); }
        };
        String apk = "http://api2.adsdk.com/apk/prompt-app.apk";
        ShowInfoDialog dialog = new ShowInfoDialog(host, "http://api2.adsdk.com/img/icon-prompt.png", "Prompt App",
                "An app to try", Arrays.asList("http://api2.adsdk.com/img/shot-1.png"), apk, 2, "com.example.prompt",
                "http://api2.adsdk.com/report/iurl", "http://api2.adsdk.com/report/rurl",
                "http://api2.adsdk.com/report/durl", false, 2, listener, Arrays.asList("com.android.browser"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("shown"), heard);
        assertTrue(Device.await(() -> ((ImageView) dialog.findViewById(1)).getDrawable() != null
                && ((ImageView) dialog.findViewById(10)).getDrawable() != null, 5000));

        List<View> texts = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        View install = null;
        for (View v : texts) if ("立即下载".contentEquals(((TextView) v).getText())) install = v;
        assertNotNull(install);
        tap(install);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("shown", "action"), heard);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(apk, started.getStringExtra("mogo_link"));
        assertEquals("Prompt App", started.getStringExtra("mogo_title"));
        assertEquals(2, started.getIntExtra("promptInstall", -1));
        assertEquals("com.example.prompt", started.getStringExtra("pkg"));
        assertEquals("http://api2.adsdk.com/report/durl", started.getStringExtra("durl"));
    }

    static ShowInfoDialog prompt(Activity host, String link, List<String> heard) {
        InfoDialogListener listener = new InfoDialogListener() {
            public void onActionClick() { heard.add("action"); }
            public void onDismissed() { heard.add("dismissed"); }
            public void onShown() { heard.add("shown"); }
        };
        return new ShowInfoDialog(host, null, "Prompt App", "", null, link, 0, "", "", "", "", false, 2, listener, null);
    }

    @Test
    public void promptClosesWithoutDownloadAndRefusesAnEmptyLink() throws Exception {
        Host host = Device.show(Host.class).get();
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<String>();
        // The cancel button, the X, the dimmed area around the panel and the back key each close it.
        for (int way = 0; way < 4; way++) {
            ShowInfoDialog dialog = prompt(host, "http://api2.adsdk.com/apk/closed.apk", heard);
            dialog.show();
            List<View> texts = new ArrayList<View>();
            collect(dialog.getWindow().getDecorView(), TextView.class, texts);
            for (View v : texts) {
                CharSequence text = ((TextView) v).getText();
                if (way == 0 && "取消".contentEquals(text) || way == 1 && "×".contentEquals(text)) tap(v);
            }
            if (way == 2) tap(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
            if (way == 3) dialog.onBackPressed();
            assertFalse("way " + way, dialog.isShowing());
        }
        assertEquals(Arrays.asList("shown", "dismissed", "shown", "dismissed", "shown", "dismissed", "shown", "dismissed"), heard);
        assertNull(shadowOf(app).getNextStartedService());

        heard.clear();
        ShowInfoDialog empty = prompt(host, "", heard);
        empty.show();
        List<View> texts = new ArrayList<View>();
        collect(empty.getWindow().getDecorView(), TextView.class, texts);
        for (View v : texts) if ("立即下载".contentEquals(((TextView) v).getText())) tap(v);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("\"Prompt App\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
    }
}
