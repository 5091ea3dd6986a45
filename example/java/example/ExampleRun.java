package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.mriad.controller.LibUtilityController;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.video.LibVideoActivity;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.util.AESUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example host app under Robolectric with the stand-in servers and prints one line per job with what came
 * back: `mvn -B test -Dtest=ExampleRun`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private AdServer server;
    private HostActivity host;

    @Test
    public void run() throws Exception {
        server = AdServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Device.show(HostActivity.class).get();

        // The rich-media ad first: its page must tell it is ready before the adapter's timer runs out.
        LibRMWebView richPage = richMediaPage("rm-itl");
        Device.finishPage(richPage);
        call(richPage, "Utility", "activate", "ad");
        wait(() -> has("rm-itl: init"));
        host.richMedia.interstitialShow(true);
        wait(() -> has("rm-itl: show"));
        call(richPage, "Display", "close");
        wait(() -> has("rm-itl: close"));
        print(11, "rich media", "bridge scripts in the page: "
                + shadowOf(richPage).getLastLoadDataWithBaseURL().data.contains("android_mraid.js") + "; heard " + heard("rm-itl"));


        wait(() -> has("banner-app: receive") && has("banner-house: receive") && has("banner-custom: receive")
                && has("net-66: receive") && has("landing-banner: receive") && has("ycm-banner: receive")
                && has("ycm-app: receive"));
        AdViewContainer ad = Device.find(host.banner, AdViewContainer.class);
        String href = href(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, href);
        wait(() -> !server.find("imp.", "/clk/337/banner-app/").isEmpty());
        print(1, "banner", ad.getClass().getSimpleName() + " in the layout; heard " + heard("banner-app")
                + "; " + sent("imp.", "/stat/337/banner-app/") + ", " + sent("imp.", "/clk/337/banner-app/"));

        wait(() -> !server.find("ins.", "/ins/req/337/itl-app/").isEmpty());
        host.interstitial.interstitialShow(true);
        wait(() -> has("itl-app: show"));
        WebView page = Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, href(shadowOf(page).getLastLoadDataWithBaseURL().data));
        wait(() -> has("itl-app: close"));
        print(2, "interstitial", ShadowDialog.getLatestDialog().getClass().getSimpleName() + "; heard " + heard("itl-app")
                + "; " + sent("ins.", "/ins/req/337/itl-app/") + ", " + sent("ins.", "/ins/imp/337/itl-app/")
                + ", " + sent("ins.", "/ins/clk/337/itl-app/"));

        wait(() -> host.nativeAds != null);
        List<String> titles = new ArrayList<String>();
        for (LibNativeAdInfo info : host.nativeAds) titles.add((String) info.getContent().get("title"));
        host.nativeAds.get(0).attachAdView(new FrameLayout(host));
        host.nativeAds.get(0).clickAd();
        wait(() -> !server.find("clk.", "/nat/clk/").isEmpty());
        print(4, "native", titles + "; " + sent("imp.", "/nat/imp/") + ", " + sent("clk.", "/nat/clk/"));

        wait(() -> has("video-app: init"));
        host.video.interstitialShow(true);
        Activity loading = Robolectric.buildActivity(LibVideoActivity.class, started(host, LibVideoActivity.class)).setup().get();
        Activity playing = Robolectric.buildActivity(LibVideoActivity.class, started(loading, LibVideoActivity.class)).setup().get();
        VideoView player = Device.find(playing.getWindow().getDecorView(), VideoView.class);
        shadowOf(player).setDuration(15000);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        Activity end = Robolectric.buildActivity(LibVideoActivity.class, started(playing, LibVideoActivity.class)).setup().get();
        wait(() -> has("video-app: close") && !server.find("ins.", "/ins/imp/337/video-app/").isEmpty());
        print(5, "rewarded video", "screens: loading, playback of " + new File(shadowOf(player).getVideoPath()).getName()
                + ", end page " + shadowOf(Device.find(end.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() + "; heard "
                + heard("video-app") + "; " + sent("ins.", "/ins/imp/337/video-app/"));

        print(6, "house ads", "banner-house heard " + heard("banner-house") + "; " + sent("cus.", "/ad/9/337/banner-house/"));
        print(7, "S2S ads", sent("api2.", "/ad/337/banner-app/") + ", " + sent("api2.", "/ad/337/itl-app/")
                + ", " + sent("api2.", "/ad/337/video-app/"));

        AdViewContainer inApp = Device.find(host.inAppBanner, AdViewContainer.class);
        wait(() -> !server.find("imp.", "/stat/337/landing-banner/").isEmpty());
        tap(host.inAppBanner);
        shadowOf(inApp).getWebViewClient().shouldOverrideUrlLoading(inApp, href(shadowOf(inApp).getLastLoadDataWithBaseURL().data));
        LibWebView landing = Robolectric.buildActivity(LibWebView.class, started(host, LibWebView.class)).setup().get();
        wait(() -> !server.find("imp.", "/clk/337/landing-banner/").isEmpty());
        print(8, "landing page", "a click on the in-app banner opened LibWebView on "
                + shadowOf(Device.find(landing.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() + "; "
                + sent("imp.", "/clk/337/landing-banner/"));

        String apkHost = "http://" + server.find("api2.", "/").get(0).host;
        LibUtilTool.startDownload(2, apkHost + "/apk/example.apk", "Example App", host, "com.example.app",
                apkHost + "/report/iurl", apkHost + "/report/rurl", apkHost + "/report/durl", null);
        Device.runStartedServices();
        wait(() -> !server.find("api2.", "/report/durl").isEmpty());
        print(9, "app download", sent("api2.", "/apk/") + ", " + sent("api2.", "/report/"));

        wait(() -> host.update != null);
        print(10, "update reminder", "newer version " + host.update);

        List<String> tracks = new ArrayList<String>();
        for (AdServer.Request r : server.find(java.net.URI.create(AdManager.INIT_URL).getHost(), "/track")) {
            tracks.add(new JSONObject(new String(AESUtil.decrypt(r.bytes), "UTF-8")).getString("et"));
        }
        print(12, "embedded platform", "AdView heard " + heard("ycm-banner") + "; tracks " + tracks + "; a type 21 ration"
                + " put its " + Device.find(host.platformBanner, com.solrelia.module.lib.ycm.android.ads.api.AdView.class)
                .getClass().getSimpleName() + " in a LibLayout, heard " + heard("ycm-app"));

        wait(() -> has("net-169: init"));
        host.networkInterstitial.interstitialShow(false);
        wait(() -> has("net-169: show"));
        print(13, "network adapters", "net-66 banner heard " + heard("net-66") + "; net-169 interstitial heard "
                + heard("net-169"));
        print(14, "custom event", "banner-custom heard " + heard("banner-custom"));
        print(15, "side reports", sent("cfg.", "/Audiance.ashx") + ", " + sent("cfg.", "/addownload"));
        // Last: LibSplash.clear() drops every cached adapter, the loaded interstitials' too.
        com.solrelia.module.lib.splash.LibSplash.clear();
        String shown = null;
        for (int launch = 1; launch <= 2; launch++) {
            int before = SplashActivity.heard.size();
            SplashActivity splash = Device.show(SplashActivity.class).get();
            wait(() -> SplashActivity.heard.indexOf("shown") >= before || SplashActivity.heard.lastIndexOf("close") >= before);
            if (Device.find(splash.box, android.widget.ImageView.class) != null) shown = "an image in its box";
            wait(() -> SplashActivity.heard.lastIndexOf("close") >= before);
        }
        print(3, "splash", "launch 1 caches the ad, launch 2 shows " + shown + "; heard " + SplashActivity.heard + "; "
                + sent("req.", "/exrequest.ashx") + ", " + sent("imp.", "/exmet.ashx") + ", " + sent("blk.", "/blank.ashx"));
        for (String line : lines.values()) System.out.println(line);
    }

    private final Map<Integer, String> lines = new TreeMap<Integer, String>();

    private void print(int job, String name, String line) {
        lines.put(job, "job " + job + " " + name + ": " + line);
    }

    private void wait(Callable<Boolean> condition) throws Exception {
        Device.await(() -> {
            Device.finishPages(host);
            for (WebView view : Device.adapterWebViews()) Device.finishPage(view);
            return condition.call();
        }, 15000);
    }

    /** Whether the app heard an event that starts so ("banner-app: receive"). */
    private boolean has(String event) {
        for (String e : host.heard) if (e.startsWith(event)) return true;
        return false;
    }

    /** What the app heard from this app id, in order. */
    private String heard(String appId) {
        List<String> out = new ArrayList<String>();
        for (String e : host.heard) if (e.startsWith(appId + ": ")) out.add(e.substring(appId.length() + 2));
        return out.toString();
    }

    /** "N x host/path" for the requests the stand-in got. */
    private String sent(String host, String path) {
        List<AdServer.Request> found = server.find(host, path);
        return found.size() + " x " + (found.isEmpty() ? host + "*" + path : found.get(0).host + found.get(0).path);
    }

    /** A finger down and up on the view. */
    private static void tap(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The next activity of this class that the activity started (others, as a browser, are passed over). */
    private static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] intent = new Intent[1];
        Device.await(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    intent[0] = next;
                    return true;
                }
            }
            return false;
        }, 15000);
        return intent[0];
    }

    private static String href(String html) {
        Matcher m = Pattern.compile("href=[\"']([^\"']+)").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    /** The LibRMWebView the adapter of this app id loaded its page into. */
    private LibRMWebView richMediaPage(String appId) throws Exception {
        LibRMWebView[] page = new LibRMWebView[1];
        wait(() -> {
            for (WebView view : Device.adapterWebViews()) {
                if (view instanceof LibRMWebView && shadowOf(view).getLastLoadDataWithBaseURL() != null) {
                    page[0] = (LibRMWebView) view;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The page's script calls an app bridge ("Display", "Utility"), whose name is read from the library's class. */
    private static void call(WebView view, String controller, String method, Object... args) throws Exception {
        byte[] code = AdServer.readAll(LibUtilityController.class.getResourceAsStream("LibUtilityController.class"));
        Matcher m = Pattern.compile("([A-Z]+)DisplayControllerBridge").matcher(new String(code, "ISO-8859-1"));
        m.find();
        Object bridge = shadowOf(view).getJavascriptInterface(m.group(1) + controller + "ControllerBridge");
        for (java.lang.reflect.Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterTypes().length == args.length) {
                candidate.invoke(bridge, args);
            }
        }
        Device.await(() -> true, 0);
    }
}
