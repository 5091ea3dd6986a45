/*
 * Sends a second click report on its own thread. It fills the template from buildImpUrl with SDK
 * version 337, the app id, the ration type and nid, the touch point as "x,y", and the device's
 * IMEI, Android ID, MAC without colons, device ID and utdid. It then issues a GET and logs the
 * status code.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

final class SecondClickThread extends Thread {
    private int touchX;
    private int touchY;

    SecondClickThread(LibS2sAdapter s2sAdapter, int touchX, int touchY) {
        this.adapter = s2sAdapter;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void run() {
        String imei = GetUserInfo.getImei(adapter.activity);
        String androidId = GetUserInfo.getAndroidId(adapter.activity);
        String mac = GetUserInfo.getIDByMAC(adapter.activity).replace(":", "");
        String deviceId = GetUserInfo.getDeviceID(adapter.activity);
        // The ten values are passed in a fixed order, so they must match the order of the
        // placeholders in buildImpUrl's template.
        String url = String.format(adapter.buildImpUrl(), new Object[]{
                Integer.valueOf(337), adapter.configCenter.getAppid(), Integer.valueOf(adapter.getRation().type), adapter.getRation().nid, (new StringBuilder()).append(touchX).append(",").append(touchY).toString(), imei, androidId, mac, deviceId, GetUserInfo.getUtdid(adapter.activity)
        });
        LibNetWorkHelper networkHelper = new LibNetWorkHelper();
        int statusCode = networkHelper.getStatusCodeByGetType(url);
        L.i("AdsMOGO SDK", (new StringBuilder("tow Click url:")).append(url).append(",StatusCode:").append(statusCode).toString());
    }

    private LibS2sAdapter adapter;
}
