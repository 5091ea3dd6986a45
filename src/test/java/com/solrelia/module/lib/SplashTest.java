package com.solrelia.module.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrelia.module.lib.splash.LibSplash;
import com.solrelia.module.lib.splash.LibSplashListener;
import com.solrelia.module.lib.util.LibSplashMode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, splash: new LibSplash(activity, appid, mode[, container, w, h]) with a LibSplashListener. Each start shows
 * the splash its ration's adapter cached at the previous start (S2S type 2000 or house type 9) and fetches the next.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static String appId;
    static boolean customContainer;
    static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    static volatile long succeedAt, closeAt;

    /** A host app: its content is a container; the splash is built in onCreate as the library's doc says. */
    public static class Host extends Activity {
        FrameLayout box;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            box = new FrameLayout(this);
            setContentView(box);
            LibSplash.clear();
            LibSplash splash = customContainer
                    ? new LibSplash(this, appId, box, 320, 480, LibSplashMode.FULLSCREEN)
                    : new LibSplash(this, appId, LibSplashMode.FULLSCREEN);
            splash.setLibSplashListener(new LibSplashListener() {
                public void onSplashClickAd(String name) {
                    heard.add("click");
                }

                public void onSplashRealClickAd(String name) {
                    heard.add("realClick");
                }

                public void onSplashError(String msg) {
                    heard.add("error");
                }

                public void onSplashSucceed() {
                    succeedAt = System.currentTimeMillis();
                    heard.add("succeed");
                }

                public void onSplashClose() {
                    closeAt = System.currentTimeMillis();
                    heard.add("close");
                }
            });
        }
    }

    static AdServer server;
    int mark;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    @Before
    public void reset() {
        mark = server.requests.size();
    }

    private static Host start(String appid, boolean custom) throws Exception {
        heard.clear();
        appId = appid;
        customContainer = custom;
        return Device.show(Host.class).get();
    }

    private static SharedPreferences cache(String appid, int type) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(appid + "MOGO" + type, 0);
    }

    /** A first start: nothing is cached yet, so nothing shows; it fetches and caches the splash of the next start. */
    private static void firstStart(String appid, int type, boolean custom) throws Exception {
        start(appid, custom);
        assertTrue(Device.await(() -> heard.contains("close"), 10000));
        assertTrue("splash image cached", Device.await(() -> cache(appid, type).getInt("imgstate", 1) == 0, 10000));
    }

    /** Requests since this test began, to host prefix and path prefix, for this app id. */
    private List<AdServer.Request> got(String host, String path, String appid) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        List<AdServer.Request> all;
        synchronized (server.requests) {
            all = new ArrayList<AdServer.Request>(server.requests.subList(mark, server.requests.size()));
        }
        for (AdServer.Request r : all) {
            if (r.host.startsWith(host) && r.path.startsWith(path)
                    && (appid == null || appid.equals(r.param("appid")) || r.path.contains("/" + appid + "/"))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * A start during which the stand-in answers nothing until the listener heard the close (holding its request list
     * holds every answer): the cached splash is read before the start's new request rewrites the cache, as on a
     * device, whose network is never as fast as the stand-in.
     */
    private static Host startHeld(String appid) throws Exception {
        synchronized (server.requests) {
            Host host = start(appid, false);
            assertTrue(Device.await(() -> heard.contains("close"), 10000));
            return host;
        }
    }

    private static ImageView shownImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = shownImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashIsShownCountedAndClosedAfterItsTime() throws Exception {
        firstStart("splash-app", 2000, false);
        mark = server.requests.size();

        Host host = start("splash-app", false);
        assertTrue(Device.await(() -> heard.contains("succeed"), 10000));
        ImageView image = shownImage(host.getWindow().getDecorView());
        assertNotNull("splash image in the activity's splash container", image);
        assertTrue(image.isShown());
        assertFalse("not closed before its time", heard.contains("close"));

        assertTrue(Device.await(() -> !got("imp.", "/exmet.ashx", "splash-app").isEmpty()
                && !got("req.", "/exrequest.ashx", "splash-app").isEmpty(), 5000));
        AdServer.Request exmet = got("imp.", "/exmet.ashx", "splash-app").get(0);
        assertEquals("s2s-splash", exmet.param("nid"));
        assertEquals("2000", exmet.param("type"));
        assertEquals("12", exmet.param("adtype"));
        assertEquals("s2s-splash", got("req.", "/exrequest.ashx", "splash-app").get(0).param("nid"));
        assertTrue("third-party impression of the cached ad",
                Device.await(() -> !got("api2.", "/track/imp", null).isEmpty(), 5000));

        assertTrue("the next splash requested", Device.await(() -> !got("api2.", "/ad/337/splash-app/2000", null).isEmpty(), 5000));
        AdServer.Request request = got("api2.", "/ad/337/splash-app/2000", null).get(0);
        assertEquals("32", request.param("P33"));
        assertEquals("12", request.param("adsize"));
        assertEquals("1", request.param("P38"));

        assertTrue(Device.await(() -> heard.contains("close"), 8000));
        assertTrue("closed after its display time (3 s)", closeAt - succeedAt >= 2500);
        assertEquals(Arrays.asList("succeed", "close"), heard);
        assertTrue(got("blk.", "/blank.ashx", "splash-app").isEmpty());
    }

    @Test
    public void houseSplashShowsInTheCustomContainerAndCountsOneClick() throws Exception {
        firstStart("splash-house", 9, true);
        mark = server.requests.size();

        Host host = start("splash-house", true);
        assertTrue(Device.await(() -> heard.contains("succeed"), 10000));
        ImageView image = shownImage(host.box);
        assertNotNull("house splash in the host's container", image);
        assertTrue(Device.await(() -> !got("imp.", "/exmet.ashx", "splash-house").isEmpty(), 5000));
        AdServer.Request exmet = got("imp.", "/exmet.ashx", "splash-house").get(0);
        assertEquals("9", exmet.param("type"));
        String adId = exmet.param("nid");
        assertTrue("the house ad's own id: " + adId, adId.startsWith("house-"));
        assertTrue(Device.await(() -> !got("cus.", "/ad/9/337/splash-house/", null).isEmpty(), 5000));
        AdServer.Request request = got("cus.", "/ad/9/337/splash-house/", null).get(0);
        assertTrue(request.path, request.path.matches("/ad/9/337/splash-house/[a-z]+/house-splash/12/\\d+/\\d+"));
        assertEquals("1", request.param("adps"));

        image.performClick();
        image.performClick();
        assertTrue(Device.await(() -> heard.contains("close"), 8000));
        assertTrue(Device.await(() -> !got("imp.", "/clk/", null).isEmpty()
                && !got("cus.", "/track/clk", null).isEmpty(), 5000));
        Device.await(() -> false, 300);
        List<AdServer.Request> clicks = got("imp.", "/clk/", null);
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).path, clicks.get(0).path.matches("/clk/337/splash-house/[a-z]+/" + adId + "/9/12/0/0"));
        assertFalse("signed", clicks.get(0).headers.get("c").isEmpty());
        assertEquals(Arrays.asList("succeed", "realClick", "click", "close"), heard);
    }

    @Test
    public void whenEveryRationFailsTheBlankIsCountedAndTheListenerTold() throws Exception {
        // two rations, nothing cached yet: the first fails, rotation tries the second, then gives up
        start("splash-two", false);
        assertTrue(Device.await(() -> heard.contains("close"), 10000));
        assertTrue(Device.await(() -> !got("blk.", "/blank.ashx", "splash-two").isEmpty()
                && got("req.", "/exrequest.ashx", "splash-two").size() == 2, 5000));
        List<String> tried = new ArrayList<String>();
        for (AdServer.Request r : got("req.", "/exrequest.ashx", "splash-two")) tried.add(r.param("nid"));
        Collections.sort(tried);
        assertEquals(Arrays.asList("two-house", "two-s2s"), tried);
        Device.await(() -> false, 300);
        List<AdServer.Request> blanks = got("blk.", "/blank.ashx", "splash-two");
        assertEquals(1, blanks.size());
        assertEquals("12", blanks.get(0).param("adtype"));
        assertEquals(Arrays.asList("error", "close"), heard);
        assertTrue(got("imp.", "/exmet.ashx", "splash-two").isEmpty());
    }

    @Test
    public void withoutConfigTheListenerHearsTheCloseAndNoAdIsRequested() throws Exception {
        start("splash-none", false);
        assertTrue(Device.await(() -> heard.contains("close"), 10000));
        assertFalse(got("cfg.", "/cf/337/splash-none/", null).isEmpty());
        assertEquals(Arrays.asList("close"), heard);
        assertTrue(got("req.", "/exrequest.ashx", "splash-none").isEmpty());
        assertTrue(got("api2.", "/ad/", "splash-none").isEmpty());
    }

    @Test
    public void aCachedSplashShowsOnlyBeforeItsExpiryAndInItsOrientation() throws Exception {
        firstStart("splash-cache", 2000, false);
        SimpleDateFormat day = new SimpleDateFormat("yyMMdd");
        cache("splash-cache", 2000).edit().putString("ade", day.format(new Date())).commit();
        Host host = startHeld("splash-cache");
        assertEquals("expired on its expiry day", Arrays.asList("error", "close"), heard);
        assertNull(shownImage(host.getWindow().getDecorView()));
        assertTrue(Device.await(() -> !got("blk.", "/blank.ashx", "splash-cache").isEmpty(), 5000));
        assertTrue("the next one cached", Device.await(() -> cache("splash-cache", 2000).getInt("imgstate", 1) == 0, 10000));

        cache("splash-cache", 2000).edit().putString("dr", "2").commit();
        host = startHeld("splash-cache");
        assertEquals("landscape splash on a portrait screen", Arrays.asList("error", "close"), heard);
        assertNull(shownImage(host.getWindow().getDecorView()));
        assertTrue(got("imp.", "/exmet.ashx", "splash-cache").isEmpty());
    }
}
