package com.solrelia.module.lib.adp.adapters;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

import java.util.ArrayList;

import org.json.JSONArray;

final class S2sRequestRunnable implements Runnable {
    private S2sRequestRunnable(LibS2sAdapter libs2sadapter) {
        adapter = libs2sadapter;
    }

    S2sRequestRunnable(LibS2sAdapter libs2sadapter, byte byte0) {
        this(libs2sadapter);
    }

    @Override
    public final void run() {
        String s = adapter.getRequestUrl();
        L.e("AdsMOGO SDK", (new StringBuilder("自动优化 请求地址:")).append(s).toString());
        if (TextUtils.isEmpty(s)) {
            adapter.onAdResult(false, null);
            return;
        }
        s = adapter.postRequest(s);
        if (TextUtils.isEmpty(s)) {
            L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
            adapter.onAdResult(false, null);
            return;
        }
        try {
            adapter.s2sEntity = adapter.parseS2sXml(s);
        } catch (Exception exception2) {
            adapter.s2sEntity = null;
            L.e("AdsMOGO SDK", (new StringBuilder("parseS2sXml err:")).append(exception2).toString());
            exception2.printStackTrace();
        }
        if (adapter.s2sEntity == null) {
            L.e("AdsMOGO SDK", " S2sEntity is null");
            if (adapter.configCenter.getAdType() == 32) {
                if (adapter.splashView == null) {
                    return;
                }
                adapter.splashView.onLoadFailed();
            } else {
                adapter.onAdResult(false, null);
            }
            return;
        }
        if (adapter.configCenter.getAdType() == 32) {
            if (adapter.s2sEntity.getImgUrl() != null) {
                if (!TextUtils.isEmpty(adapter.s2sEntity.getAdid()) && (adapter.s2sEntity.getType() == 1027 || adapter.s2sEntity.getType() == 2027))
                    adapter.getRation().nid = adapter.s2sEntity.getAdid();
                SharedPreferences sharedpreferences = adapter.activity.getSharedPreferences((new StringBuilder()).append(adapter.configCenter.getAppid()).append("MOGO").append(adapter.rationType).toString(), 0);
                sharedpreferences.edit().putString("adt", adapter.s2sEntity.getAdt()).commit();
                sharedpreferences.edit().putString("ade", adapter.s2sEntity.getAde()).commit();
                sharedpreferences.edit().putString("link", adapter.s2sEntity.getLink()).commit();
                sharedpreferences.edit().putString("sid", adapter.s2sEntity.getSid()).commit();
                sharedpreferences.edit().putString("appid", adapter.configCenter.getAppid()).commit();
                sharedpreferences.edit().putString("key", adapter.getRation().key).commit();
                sharedpreferences.edit().putString("nid", adapter.getRation().nid).commit();
                sharedpreferences.edit().putInt("type", adapter.getRation().type).commit();
                int i;
                if (adapter.s2sEntity.isDownloadExtension())
                    i = adapter.s2sEntity.getLa_type2();
                else
                    i = adapter.s2sEntity.getLa_type();
                sharedpreferences.edit().putInt("laType", i).commit();
                sharedpreferences.edit().putString("appName", adapter.s2sEntity.getTitle()).commit();
                sharedpreferences.edit().putString("dr", adapter.orientation).commit();
                sharedpreferences.edit().putString("pkg", adapter.s2sEntity.getPkg()).commit();
                sharedpreferences.edit().putInt("promptInstall", adapter.s2sEntity.getPromptInstall()).commit();
                int j = 0;
                int k = 0;
                String as[];
                if (!TextUtils.isEmpty(adapter.s2sEntity.getWh()) && (as = adapter.s2sEntity.getWh().split(",")).length > 1) {
                    try {
                        j = Integer.parseInt(as[0]);
                        k = Integer.parseInt(as[1]);
                    } catch (Exception exception1) {
                        // malformed size: keep what was parsed so far
                    }
                }
                sharedpreferences.edit().putInt("cw", j).commit();
                sharedpreferences.edit().putInt("ch", k).commit();
                sharedpreferences.edit().putString("country", adapter.configCenter.getCountryCode()).commit();
                String s1 = "";
                String s4 = "";
                if (adapter.s2sEntity.getImp_url() != null) {
                    JSONArray impArray = new JSONArray();
                    for (int l = 0; l < adapter.s2sEntity.getImp_url().size(); l++)
                        impArray.put(adapter.s2sEntity.getImp_url().get(l));

                    s1 = impArray.toString();
                }
                if (adapter.s2sEntity.getClk_url() != null) {
                    JSONArray clkArray = new JSONArray();
                    for (int l = 0; l < adapter.s2sEntity.getClk_url().size(); l++)
                        clkArray.put(adapter.s2sEntity.getClk_url().get(l));

                    s4 = clkArray.toString();
                }
                sharedpreferences.edit().putString("iurl", s1).commit();
                sharedpreferences.edit().putString("curl", s4).commit();
                (new Thread(new SplashImageRunnable(this))).start();
                return;
            }
            if (adapter.splashView == null)
                return;
            adapter.splashView.onLoadFailed();
            L.e("AdsMOGO SDK", (new StringBuilder("Splash Cache Failure imageUrl is null type:")).append(adapter.getRation().type).toString());
            return;
        }
        try {
            ArrayList arraylist1 = adapter.s2sEntity.getMogo_adjs_url();
            ArrayList arraylist = new ArrayList();
            SharedPreferences sharedpreferences1 = adapter.activity.getSharedPreferences("adomogojs", 0);
            if (arraylist1 == null || arraylist1.size() <= 0)
                L.e("AdsMOGO SDK", "s2s banner js url 没有返回");
            else {
                for (int j1 = 0; j1 < arraylist1.size(); j1++) {
                    String s2 = (String) arraylist1.get(j1);
                    L.e("AdsMOGO SDK", (new StringBuilder("s2s banner ad js url ==  ")).append(s2).toString());
                    String s3;
                    if (TextUtils.isEmpty(sharedpreferences1.getString(s2, ""))) {
                        L.e("AdsMOGO SDK", "s2s banner ad js  从网络获取并缓存");
                        LibNetWorkHelper libnetworkhelper = new LibNetWorkHelper(5000);
                        s3 = libnetworkhelper.getContentByGetType(s2);
                        sharedpreferences1.edit().putString(s2, s3).commit();
                    } else {
                        L.e("AdsMOGO SDK", "s2s banner ad js 缓存中读取");
                        s3 = sharedpreferences1.getString(s2, "");
                    }
                    if (!TextUtils.isEmpty(s3)) {
                        arraylist.add(s3);
                        continue;
                    }
                    L.e("AdsMOGO SDK", "s2s banner ad js 存在异常");
                    arraylist = new ArrayList();
                    break;
                }

            }
            if (arraylist.size() > 0) {
                L.e("AdsMOGO SDK", "使用AD中的js");
                adapter.jsCommands = arraylist;
                adapter.configCenter.setIsJsCount(true);
            } else if (adapter.configCenter.getMogo_js() != null && adapter.configCenter.getMogo_js().size() > 0) {
                L.e("AdsMOGO SDK", "使用get中的js");
                adapter.jsCommands = adapter.configCenter.getMogo_js();
                adapter.configCenter.setIsJsCount(true);
            } else {
                L.e("AdsMOGO SDK", "使用之前逻辑发送统计");
                adapter.configCenter.setIsJsCount(false);
            }
        } catch (Exception exception) {
            adapter.onAdResult(false, null);
            exception.printStackTrace();
            return;
        }
        if (adapter.s2sEntity.getNetworks() != null) {
            int i1 = adapter.s2sEntity.getNetworks().size();
            if (i1 > 0) {
                if (adapter.configInterface != null) {
                    Handler handler = adapter.configInterface.getHandler();
                    if (handler == null)
                        return;
                    handler.post(new NextNetworkRunnable(adapter));
                }
            } else {
                adapter.showApiAd();
            }
            return;
        } else {
            adapter.showApiAd();
            return;
        }
    }

    final LibS2sAdapter adapter;
}
