package com.solrelia.module.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.solrelia.module.lib.controller.listener.LibUpdateListener;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.model.obj.AppUpdateInfo;
import com.solrelia.module.lib.util.LibAppUpdateRemind;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import example.Device;
import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the app update reminder asks the config host for a newer version and offers its download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRemindTest {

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

    static class Listener implements LibUpdateListener {
        final List<AppUpdateInfo> infos = new ArrayList<AppUpdateInfo>();

        public void onAppUpdateRemindReturnedInfo(AppUpdateInfo info) {
            infos.add(info);
        }
    }

    static void setVersionCode(Activity host, int versionCode) throws Exception {
        PackageInfo info = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
        info.versionCode = versionCode;
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    @Test
    public void manualCheckTellsTheListenerOfTheNewerVersion() throws Exception {
        Host host = Device.show(Host.class).get();
        Listener listener = new Listener();
        new LibAppUpdateRemind(host, "update-app", listener).manualCheckUpdate();
        assertTrue(Device.await(() -> !listener.infos.isEmpty(), 8000));
        AppUpdateInfo info = listener.infos.get(0);
        assertEquals(2, info.versionCode);
        assertEquals("1.1", info.version);
        assertEquals(24, info.ut);
        assertTrue(info.download_url, info.download_url.endsWith("/apk/update-app-2.apk"));
        List<AdServer.Request> checks = server.find("cfg.", "/avr/update-app/");
        assertEquals("0", checks.get(checks.size() - 1).param("ver"));
    }

    @Test
    public void noNewerVersionTellsNothing() throws Exception {
        Host host = Device.show(Host.class).get();
        setVersionCode(host, 2);
        Listener listener = new Listener();
        int before = server.find("cfg.", "/avr/update-app/").size();
        new LibAppUpdateRemind(host, "update-app", listener).manualCheckUpdate();
        assertTrue(Device.await(() -> server.find("cfg.", "/avr/update-app/").size() > before, 8000));
        Device.await(() -> false, 500);
        assertEquals("2", server.find("cfg.", "/avr/update-app/").get(before).param("ver"));
        assertTrue(listener.infos.isEmpty());
    }

    @Test
    public void checkUpdateTellsOncePerIntervalAndManualCheckAlways() throws Exception {
        Host host = Device.show(Host.class).get();
        Listener listener = new Listener();
        LibAppUpdateRemind remind = new LibAppUpdateRemind(host, "update-app", listener);
        remind.checkUpdate();
        // The listener hears of it, and the check's time is kept (by the checking thread, right after).
        assertTrue(Device.await(() -> listener.infos.size() == 1
                && host.getSharedPreferences("update-app", 0).getLong("mogo_update_time", 0) > 0, 8000));

        int before = server.find("cfg.", "/avr/update-app/").size();
        remind.checkUpdate();
        assertTrue(Device.await(() -> server.find("cfg.", "/avr/update-app/").size() > before, 8000));
        Device.await(() -> false, 500);
        assertEquals(1, listener.infos.size());

        remind.manualCheckUpdate();
        assertTrue(Device.await(() -> listener.infos.size() == 2, 8000));
    }

    @Test
    public void withoutAListenerADialogOffersTheDownload() throws Exception {
        Host host = Device.show(Host.class).get();
        new LibAppUpdateRemind(host, "update-app").manualCheckUpdate();
        assertTrue(Device.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("1.1") && message.contains("2026-12-01") && message.contains("Faster pages and fixes."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 2000));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("mogo_link").endsWith("/apk/update-app-2.apk"));
        assertFalse(started.getStringExtra("mogo_title").isEmpty());
    }
}
