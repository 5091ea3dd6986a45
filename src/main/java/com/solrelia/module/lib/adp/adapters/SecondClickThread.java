package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

final class SecondClickThread extends Thread {
    private int touchX;
    private int touchY;

    SecondClickThread(LibS2sAdapter libs2sadapter, int j, int k) {
        this.adapter = libs2sadapter;
        this.touchX = j;
        this.touchY = k;
    }

    @Override
    public final void run() {
        String s = GetUserInfo.getImei(adapter.activity);
        String s1 = GetUserInfo.getAndroidId(adapter.activity);
        String s2 = GetUserInfo.getIDByMAC(adapter.activity).replace(":", "");
        String s3 = GetUserInfo.getDeviceID(adapter.activity);
        String s5 = String.format(adapter.buildImpUrl(), new Object[]{
                Integer.valueOf(337), adapter.configCenter.getAppid(), Integer.valueOf(adapter.getRation().type), adapter.getRation().nid, (new StringBuilder()).append(touchX).append(",").append(touchY).toString(), s, s1, s2, s3, GetUserInfo.getUtdid(adapter.activity)
        });
        LibNetWorkHelper libnetworkhelper = new LibNetWorkHelper();
        int k = libnetworkhelper.getStatusCodeByGetType(s5);
        L.i("AdsMOGO SDK", (new StringBuilder("tow Click url:")).append(s5).append(",StatusCode:").append(k).toString());
    }

    private LibS2sAdapter adapter;
}
