/*
 * Reads device, SIM, network and serving-cell values from TelephonyManager into a PhoneInfo. This
 * happens once at construction, and again in getInfo when the previous attempt left no info. A GSM
 * cell location is read directly; any other cell location goes through AdHelper.getCdmaCellInfo.
 * release drops both the context and the info.
 */
package com.solrelia.module.lib.controller.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息收集类,主要用于收集手机信息
 * 包括设备ID,运营商信息和网络类型等.
 */
public final class TelephonyInfoCollector {

    private Context context;
    
    private PhoneInfo info;
    
    /**
     * 构造TelephonyInfoCollector实例
     * @param context 上下文
     */
    public TelephonyInfoCollector(Context context){
        // Keeps the application context, so the collector holds no activity.
        this.context = context.getApplicationContext();
        collectInfo();
    }
    /**
     * 收集信息.
     */
    private void collectInfo() {
        try {
            // info is created before the service check, so a missing TelephonyManager leaves an
            // empty PhoneInfo rather than null.
            info = new PhoneInfo();
            Object tManager = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager == null || !(tManager instanceof TelephonyManager)) {
                return;
            }
            TelephonyManager manager = (TelephonyManager) tManager;
            info.deviceId = manager.getDeviceId();
            info.networkCountryIso = manager.getNetworkCountryIso();
            info.networkOperator = manager.getNetworkOperator();
            info.networkType = String.valueOf(manager.getNetworkType());
            info.simCountryIso = manager.getSimCountryIso();
            info.simOperator = manager.getSimOperator();
            info.simSerialNumber = manager.getSimSerialNumber();
            info.simState = String.valueOf(manager.getSimState());
            info.subscriberId = manager.getSubscriberId();
            info.networkRoaming = String.valueOf(manager.isNetworkRoaming());
            CellLocation cellLocation = manager.getCellLocation();
            if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                // GSM
                info.cellType = "gsm";
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                int cid = gsmLocation.getCid();
                int lac = gsmLocation.getLac();
                // The map round-trip just stores the GSM cid and lac as strings.
                Map<String, String> gsmInfo = new HashMap<>();
                gsmInfo.put("cid", String.valueOf(cid));
                gsmInfo.put("lac", String.valueOf(lac));
                info.cid = gsmInfo.get("cid");
                info.lac = gsmInfo.get("lac");
            } else if (cellLocation != null) {
                // CDMA
                info.cellType = "cdma";
                Map<String, String> cdmaInfo = AdHelper.getCdmaCellInfo(cellLocation);
                info.baseStationId = cdmaInfo.get("baseStationId");
                info.baseStationLatitude = cdmaInfo.get("baseStationLatitude");
                info.baseStationLongitude = cdmaInfo.get("baseStationLongitude");
                info.networkId = cdmaInfo.get("networkId");
                info.systemId = cdmaInfo.get("systemId");
            }
        } catch(Exception e) {
            L.e("AdsMOGO SDK", "LocationManager err:" + e);
            info = null;
        }
        
        
    }
    
    /**
     * 获取收集的信息.
     * 
     * @return 手机信息
     */
    public final PhoneInfo getInfo(){
        // Retries collection only when the last attempt left info null; a successful result is
        // returned as collected.
        if(info==null){
            collectInfo();
        }
        return info;
    }
    
    /**
     * 释放资源
     */
    public final void release(){
        // After release, getInfo's retry hits the null context; the resulting exception is caught,
        // and getInfo returns null.
        context = null;
        info = null;
    }
}
