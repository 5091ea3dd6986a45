package com.solrelia.module.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adapter.LibInterstitialCustomEventPlatformAdapter;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialListener;
import com.solrelia.module.lib.interstitial.LibInterstitialManager;
import com.solrelia.module.lib.video.LibVideoActivity;
import com.solrelia.module.lib.video.VideoDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static example.Device.find;

/** Job 5: the rewarded video interstitial, from LibInterstitialManager through LibVideoActivity's screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** What the app's listener heard, one line per callback. */
    static final class Heard implements LibInterstitialListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void onInitFinish() { events.add("init"); }
        public void onShowInterstitialScreen(String key) { events.add("show " + key); }
        public void onInterstitialClickAd(String key) { events.add("click " + key); }
        public void onInterstitialRealClickAd(String key) { }
        public void onInterstitialCloseAd(boolean isFinish) { events.add("close " + isFinish); }
        public boolean onInterstitialClickCloseButton() { return false; }
        public boolean onInterstitialStaleDated(String id) { return false; }
        public void onVideoReward(String id, double reward) { events.add("reward " + id + " " + reward); }
        public View onInterstitialGetView() { return null; }
        public Class<? extends LibInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
                LibCustomEventPlatformEnum e) { return null; }
    }

    public static class Host extends Activity {
        static String appKey;
        LibInterstitial video;
        final Heard heard = new Heard();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout frame = new FrameLayout(this);
            setContentView(frame);
            LibInterstitialManager.setInitActivity(this);
            LibInterstitialManager.setInitVideoViewGroup(frame);
            video = LibInterstitialManager.shareInstance().adsMogoVideoByAppKey(appKey);
            video.setLibInterstitialListener(heard);
        }
    }

    static AdServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = AdServer.start();
    }

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void release() {
        LibInterstitialManager.shareInstance().removeVideoInstanceByAppKey(Host.appKey);
    }

    static Host host(String appKey) throws Exception {
        Host.appKey = appKey;
        Host host = Device.show(Host.class).get();
        // interstitialShow is heard once the config is in (onInitFinish).
        assertTrue(Device.await(() -> host.heard.events.contains("init"), 10000));
        return host;
    }

    /** The next activity the given one started, built and shown as the system would. */
    static Activity next(Activity from) throws Exception {
        final Intent[] intent = new Intent[1];
        assertTrue("no activity started from " + from, Device.await(
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 10000));
        assertEquals(LibVideoActivity.class.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(LibVideoActivity.class, intent[0]).setup().get();
    }

    /** The first TextView (or button) whose text matches the pattern. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().matches(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The requests the stand-in got since mark whose host and path start so. */
    static List<AdServer.Request> since(int mark, String host, String path) {
        List<AdServer.Request> out = new ArrayList<AdServer.Request>();
        for (AdServer.Request r : server.find(host, path)) if (server.requests.indexOf(r) >= mark) out.add(r);
        return out;
    }

    /** The S2S video ad up to its playback screen: ad loaded (its request counted a success), shown, downloaded. */
    static Activity playing(int mark, Host host) throws Exception {
        assertTrue(Device.await(() -> {
            for (AdServer.Request r : since(mark, "ins.", "/ins/req/337/video-app/")) if (r.path.endsWith("/0")) return true;
            return false;
        }, 10000));
        host.video.interstitialShow(true);
        Activity loading = next(host);
        Activity playing = next(loading);
        assertTrue(loading.isFinishing());
        return playing;
    }

    static VideoView videoView(Activity activity) {
        return find(activity.getWindow().getDecorView(), VideoView.class);
    }

    @Test
    public void videoIsFetchedPlayedToTheEndAndRewarded() throws Exception {
        int mark = server.requests.size();
        Host host = host("video-app");
        host.video.interstitialShow(true);

        // Screen 1: loading, which downloads the video the S2S answer's VAST names.
        Activity loading = next(host);
        assertNotNull(findText(loading.getWindow().getDecorView(), "\\u52a0\\u8f7d\\u4e2d\\n\\d+%"));
        Activity playing = next(loading);
        AdServer.Request ad = since(mark, "api2.", "/ad/337/video-app/2000").get(0);
        assertEquals("8", ad.param("P33"));
        assertEquals("11", ad.param("adsize"));
        String media = since(mark, "api2.", "/video/").get(0).toString().replace("GET ", "http://");

        // Screen 2: the downloaded file plays, in landscape, with its countdown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, playing.getRequestedOrientation());
        VideoView view = videoView(playing);
        File file = new File(Environment.getExternalStorageDirectory(), "MOGO_VIDEO/" + VideoDownloader.md5(media));
        assertEquals(file.getAbsolutePath(), shadowOf(view).getVideoPath());
        assertEquals(4096, file.length());
        shadowOf(view).setDuration(15000);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertNotNull(findText(playing.getWindow().getDecorView(), "\u5269\u4f59\u65f6\u95f415S"));
        shadowOf(view).getOnCompletionListener().onCompletion(null);

        // Screen 3: the end page; the listener heard the show, the reward and the close.
        Activity end = next(playing);
        assertTrue(playing.isFinishing());
        WebView page = find(end.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/land?end="));
        assertEquals(Arrays.asList("init", "show S2S Video", "reward S2S Video 10.0", "close false"), host.heard.events);
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/imp/337/video-app/").isEmpty()
                && !since(mark, "api2.", "/track/imp").isEmpty(), 5000));
        // The count server and the ad's own tracker both hear the end code (2, played through) and the seconds.
        for (AdServer.Request imp : Arrays.asList(since(mark, "ins.", "/ins/imp/337/video-app/").get(0),
                since(mark, "api2.", "/track/imp").get(0))) {
            assertEquals(imp.toString(), "2", imp.param("ve"));
            assertEquals(imp.toString(), "15", imp.param("vt"));
        }
    }

    /** The ImageButtons of a screen, in layout order. */
    static List<ImageButton> buttons(Activity activity) {
        List<ImageButton> out = new ArrayList<ImageButton>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<ImageButton> out) {
        if (view instanceof ImageButton) out.add((ImageButton) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void playbackScreenCountsDownMutesAndClosingMidwayGivesNoReward() throws Exception {
        int mark = server.requests.size();
        Host host = host("video-app");
        Activity playing = playing(mark, host);
        VideoView view = videoView(playing);
        shadowOf(view).setDuration(15000);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        TextView time = findText(playing.getWindow().getDecorView(), "\u5269\u4f59\u65f6\u95f415S");
        assertNotNull(time);
        assertTrue(Device.await(() -> time.getText().toString().endsWith("14S"), 3000));

        // The voice button mutes the music stream, and unmutes it again.
        AudioManager audio = (AudioManager) playing.getSystemService(Context.AUDIO_SERVICE);
        ImageButton voice = buttons(playing).get(0), close = buttons(playing).get(1);
        voice.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        voice.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // Back is swallowed; close asks first, and Continue keeps playing.
        assertTrue(playing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(playing.isFinishing());
        close.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "\u4e2d\u9014\u9000\u51fa\u5f97\u4e0d\u5230\u5956\u52b1"));
        dialog.findViewById(2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(playing.isFinishing());

        // Exit after 7 s: closed without reward, the impression says so, the end page follows.
        view.seekTo(7000);
        close.performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        assertTrue(playing.isFinishing());
        assertNotNull(find(next(playing).getWindow().getDecorView(), WebView.class));
        assertEquals(Arrays.asList("init", "show S2S Video", "close false"), host.heard.events);
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/imp/337/video-app/").isEmpty()
                && !since(mark, "api2.", "/track/imp").isEmpty(), 5000));
        for (AdServer.Request imp : Arrays.asList(since(mark, "ins.", "/ins/imp/337/video-app/").get(0),
                since(mark, "api2.", "/track/imp").get(0))) {
            assertEquals(imp.toString(), "1", imp.param("ve"));
            assertEquals(imp.toString(), "7", imp.param("vt"));
        }
    }

    @Test
    public void failedDownloadClosesWithoutReward() throws Exception {
        int mark = server.requests.size();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Host host = host("video-app");
        host.video.interstitialShow(true);
        Activity loading = next(host);
        assertTrue(Device.await(loading::isFinishing, 5000));
        assertTrue(Device.await(() -> host.heard.events.contains("close false"), 5000));
        assertEquals(Arrays.asList("init", "show S2S Video", "close false"), host.heard.events);
        assertEquals("SD\u5361\u672a\u52a0\u8f7d,\u89c6\u9891\u4e0b\u8f7d\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/imp/337/video-app/").isEmpty(), 5000));
        assertEquals("0", since(mark, "ins.", "/ins/imp/337/video-app/").get(0).param("ve"));
    }

    @Test
    public void playbackErrorClosesWithoutReward() throws Exception {
        int mark = server.requests.size();
        Host host = host("video-app");
        Activity playing = playing(mark, host);
        VideoView view = videoView(playing);
        view.seekTo(3000);
        shadowOf(view).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertTrue(playing.isFinishing());
        assertNull(shadowOf(playing).getNextStartedActivity());
        assertEquals("\u89c6\u9891\u64ad\u653e\u5931\u8d25!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("init", "show S2S Video", "close false"), host.heard.events);
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/imp/337/video-app/").isEmpty(), 5000));
        AdServer.Request imp = since(mark, "ins.", "/ins/imp/337/video-app/").get(0);
        assertEquals("1", imp.param("ve"));
        assertEquals("3", imp.param("vt"));
    }

    @Test
    public void endPageOpensTheLinkAndReplaysWithoutSecondReward() throws Exception {
        int mark = server.requests.size();
        Host host = host("video-app");
        Activity playing = playing(mark, host);
        shadowOf(videoView(playing)).getOnCompletionListener().onCompletion(new MediaPlayer());
        Activity end = next(playing);

        // A link on the end page opens in the browser (la_type 7) and counts a click.
        WebView page = find(end.getWindow().getDecorView(), WebView.class);
        String link = shadowOf(page).getLastLoadedUrl() + "&go=1";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        assertTrue(host.heard.events.contains("click S2S Video"));
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/clk/337/video-app/").isEmpty(), 5000));

        // Replay plays the downloaded file again: no report, no reward, and close needs no dialog.
        List<String> before = new ArrayList<String>(host.heard.events);
        buttons(end).get(0).performClick();
        assertTrue(end.isFinishing());
        Activity replay = next(end);
        VideoView view = videoView(replay);
        assertEquals(shadowOf(videoView(playing)).getVideoPath(), shadowOf(view).getVideoPath());
        shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(replay.isFinishing());
        Activity again = next(replay);
        buttons(again).get(1).performClick();
        assertTrue(again.isFinishing());
        assertEquals(before, host.heard.events);
    }

    @Test
    public void houseVideoPlaysInTheAppsViewGroupOnWifi() throws Exception {
        int mark = server.requests.size();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host host = host("video-house");
        ViewGroup frame = (ViewGroup) host.findViewById(android.R.id.content);
        assertTrue(Device.await(() -> find(frame, VideoView.class) != null, 10000));
        VideoView view = find(frame, VideoView.class);
        assertTrue(since(mark, "cus.", "/ad/9/337/video-house/").get(0).path.contains("/11/"));
        assertTrue(shadowOf(view).getVideoURIString().endsWith(".mp4"));

        // Prepared means loaded; the show starts it in the app's ViewGroup.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        host.video.interstitialShow(true);
        assertTrue(Device.await(() -> host.heard.events.contains("show House Video"), 5000));
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        // Its label counts down the time left.
        shadowOf(view).setDuration(20000);
        assertTrue(Device.await(() -> findText(frame, "\u5269\u4f59\u65f6\u95f4:20\u79d2") != null, 3000));
        shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(0, ((ViewGroup) frame.getChildAt(0)).getChildCount());
        assertEquals(Arrays.asList("init", "show House Video", "close false"), host.heard.events);
        assertTrue(Device.await(() -> !since(mark, "ins.", "/ins/imp/337/video-house/").isEmpty()
                && !since(mark, "cus.", "/track/imp").isEmpty(), 5000));
    }

    @Test
    public void houseVideoIsNotPlayedOffWifi() throws Exception {
        int mark = server.requests.size();
        Host host = host("video-house");
        // On the mobile network the house video is fetched but fails, and the failure is counted.
        assertTrue(Device.await(() -> {
            for (AdServer.Request r : since(mark, "ins.", "/ins/req/337/video-house/")) if (r.path.endsWith("/1")) return true;
            return false;
        }, 10000));
        assertEquals(1, since(mark, "cus.", "/ad/9/337/video-house/").size());
        host.video.interstitialShow(true);
        Device.await(() -> false, 200);
        assertNull(find(host.findViewById(android.R.id.content), VideoView.class));
        assertEquals(Arrays.asList("init"), host.heard.events);
    }
}
