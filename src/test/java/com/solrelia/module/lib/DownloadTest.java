package com.solrelia.module.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;

import com.solrelia.module.lib.controller.service.CountService;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.LibUtilTool;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: an app's download through UpdateService and the install/activation reports of CountService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static final String HOST = "http://api2.adsdk.com";

    public static class Host extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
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

    static File apkFile(String link) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "MOGO/" + GetUserInfo.getPackageName(RuntimeEnvironment.getApplication()) + "/download/");
        return new File(dir, LibUtilTool.md5(link) + ".apk");
    }

    static String text(Notification n) {
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    static ActivityManager.RunningTaskInfo task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        return task;
    }

    @Test
    public void startDownloadFetchesTheApkAndReportsTheInstallAndLaunch() throws Exception {
        Host host = Device.show(Host.class).get();
        String link = HOST + "/apk/demo-game.apk";
        LibUtilTool.startDownload(2, link, "Demo Game", host, "com.example.game", HOST + "/report/iurl?id=1",
                HOST + "/report/rurl?id=1", HOST + "/report/durl?id=1", Arrays.asList("com.android.browser"));
        assertEquals(1, Device.runStartedServices().size());
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Device.await(() -> apkFile(link).length() == 64 * 1024, 10000));
        assertTrue(Device.await(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && "下载完成,点击安装".equals(text(shadowOf(nm).getAllNotifications().get(0))), 5000));
        assertTrue(Device.await(() -> server.find("api2.", "/report/durl").stream()
                .anyMatch(r -> r.query.equals("id=1")), 5000));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apkFile(link).getPath(), install.getData().getPath());

        // The count service waits for the app to be installed, then to be in front (the host is in front now).
        ActivityManager am = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Arrays.asList(task(host.getComponentName())));
        assertEquals(1, Device.runStartedServices().size());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        shadowOf(host.getPackageManager()).installPackage(installed);
        assertTrue(Device.await(() -> server.find("api2.", "/report/iurl").size() == 1, 5000));
        assertEquals(0, server.find("api2.", "/report/rurl").size());
        shadowOf(am).setTasks(Arrays.asList(task(new ComponentName("com.example.game", "com.example.game.Main"))));
        assertTrue(Device.await(() -> server.find("api2.", "/report/rurl").size() == 1, 5000));
    }

    @Test
    public void promptInstallDecidesTheInstallAndTheServiceStopsWhenDone() throws Exception {
        Host host = Device.show(Host.class).get();
        Application app = RuntimeEnvironment.getApplication();
        // 0: downloaded, not installed.
        String quiet = HOST + "/apk/quiet-app.apk";
        LibUtilTool.startDownload(0, quiet, "Quiet", host, "", "", "", "", null);
        Device.runStartedServices();
        assertTrue(Device.await(() -> apkFile(quiet).length() == 64 * 1024, 10000));
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(UpdateService.class.getName(), stopped.getComponent().getClassName());
        // 1 without the overlay permission: installed at once.
        String asked = HOST + "/apk/asked-app.apk";
        LibUtilTool.startDownload(1, asked, "Asked", host, "", "", "", "", null);
        Device.runStartedServices();
        assertTrue(Device.await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        assertEquals(apkFile(asked).getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void aFailedDownloadIsReportedThenRetried() throws Exception {
        Host host = Device.show(Host.class).get();
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        String link = HOST + "/apk/flaky-app.apk";
        LibUtilTool.startDownload(0, link, "Flaky", host, "", "", "", HOST + "/report/durl?id=flaky", null);
        Device.runStartedServices();
        assertTrue(Device.await(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && "\"Flaky\"下载失败，等待自动恢复下载。".equals(text(shadowOf(nm).getAllNotifications().get(0))), 5000));
        // The same link again while it is pending is refused.
        LibUtilTool.startDownload(0, link, "Flaky", host, "", "", "", "", null);
        Device.runStartedServices();
        assertEquals("Flaky正在下载", ShadowToast.getTextOfLatestToast());
        // The retry, once the network is found up, completes the file and reports it.
        assertTrue(Device.await(() -> apkFile(link).length() == 64 * 1024, 12000));
        assertArrayEquals("the retry's whole answer replaces the broken-off part",
                AdServer.readAll(new URL(link).openStream()), Files.readAllBytes(apkFile(link).toPath()));
        assertTrue(Device.await(() -> server.find("api2.", "/report/durl").stream()
                .anyMatch(r -> r.query.equals("id=flaky")), 5000));
    }

    @Test
    public void aMissingApkIsReportedAsFailedAtOnce() throws Exception {
        Host host = Device.show(Host.class).get();
        NotificationManager nm = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        LibUtilTool.startDownload(0, HOST + "/gone/missing-app.apk", "Missing", host, "", "", "", "", null);
        Device.runStartedServices();
        assertTrue(Device.await(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && "\"Missing\"下载失败".equals(text(shadowOf(nm).getAllNotifications().get(0))), 5000));
    }

    @Test
    public void countServiceReportsTheLaunchOfTheInstalledApp() throws Exception {
        Host host = Device.show(Host.class).get();
        ActivityManager am = (ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Arrays.asList(task(host.getComponentName())));
        host.startService(new Intent(host, CountService.class).putExtra("package_name", "com.example.launched")
                .putExtra("package_time", System.currentTimeMillis()).putExtra("secondDomain", "adsdk.")
                .putExtra("appid", "demo-app").putExtra("country", "cn").putExtra("cid", "c-9")
                .putExtra("type", "9").putExtra("adtype", "6").putExtra("uuid", "u-1"));
        Device.runStartedServices();
        Device.await(() -> false, 1200);
        assertEquals(0, server.find("cus.", "/act/337/demo-app/").size());
        shadowOf(am).setTasks(Arrays.asList(task(new ComponentName("com.example.launched", "com.example.launched.Main"))));
        assertTrue(Device.await(() -> server.find("cus.", "/act/337/demo-app/cn/c-9/9/6/3/0").size() == 1, 5000));
        assertEquals("u-1", server.find("cus.", "/act/337/demo-app/").get(0).param("uuid"));
    }

    @Test
    public void withoutTheServiceDeclaredTheLinkOpensInABrowser() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String link = HOST + "/apk/undeclared.apk";
        LibUtilTool.startDownload(2, link, "Undeclared", host, "", "", "", "", Arrays.asList("com.android.browser"));
        assertNull(shadowOf(host).getNextStartedService());
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }
}
