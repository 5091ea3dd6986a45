/*
 * Sends impression and click reports for ads. Each report builds a stat URL on either a randomly
 * chosen third domain or one set on the ad, fills its format slots with ad and device identifiers,
 * and sends it as a GET with a checksum header. It then requests the ad's third-party tracking
 * URLs. countRib works only from an AdsCount. countClick takes its values from the config center
 * and the Ration being shown, and uses the AdsCount only for the third-party click URLs. Status
 * codes from LibNetWorkHelper are only logged.
 */
package com.solrelia.module.lib.controller.count;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.LibUtilTool;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 点击，展现统计上报
 * 
 */
public final class CountReporter {
    /**
     * 上报展现
     * 
     * @param adsCount
     * @param context
     */
    public final void countRib(AdsCount adsCount, Context context) {
        L.i("AdsMOGO SDK", "countRIB start");
        // Stays null when adsCount is null, which makes the empty check below return before any
        // request is made.
        String nidAndTypes = null;
        // 汇聚nid类型
        if (adsCount != null) {
            StringBuffer buffer = new StringBuffer();
            HashMap<String, String> nidAndTypeMap = adsCount.getNidAndType();
            // i counts the values appended so far, so only entries after the first get a comma
            // prefix; empty values are skipped without advancing it. Example: the values "a|1",
            // "", "b|2" give "a|1,b|2".
            int i = 0;
            // Keys come in the map's iteration order, which for the LinkedHashMap field is the
            // order the entries were added.
            for (Object object : nidAndTypeMap.keySet()) {
                String nidAndType = nidAndTypeMap.get(object);
                if (!TextUtils.isEmpty(nidAndType)) {
                    if (i == 0) {
                        buffer.append(nidAndType);
                    } else {
                        buffer.append("," + nidAndType);
                    }
                    i++;
                }
            }

            nidAndTypes = buffer.toString();
        }

        // 为空不上报
        if (TextUtils.isEmpty(nidAndTypes)) {
            L.w("AdsMOGO SDK", "countRIB nidAndTypes is null");
            return;
        }

        String ribUrl = "http://imp.";
        String secondDomain = LibRequestDomain.getSecondDomain();
        // Picks one of the configured third domains at random; an empty list makes nextInt(0)
        // throw IllegalArgumentException.
        String thirdDomain = LibRequestDomain.getThirdDomains().get(
                new Random().nextInt(LibRequestDomain.getThirdDomains().size()));
        // A third domain set on the AdsCount overrides the random pick.
        if (adsCount.getThirdDomain() != null) {
            thirdDomain = adsCount.getThirdDomain();
        }
        // urlStat is a format template, and the String.format call below fills its slots
        // positionally, so the argument order must match the template.
        ribUrl += secondDomain + thirdDomain + LibRequestDomain.urlStat;
        String imei = GetUserInfo.getImei(context);
        String androidID = GetUserInfo.getAndroidId(context);
        String mac = GetUserInfo.getIDByMAC(context).replace(":", "");
        // Pipes in the joined ids become underscores, for example "a|1,b|2" becomes "a_1,b_2"; the
        // MAC has its colons removed.
        ribUrl = String.format(ribUrl, adsCount.getAid(), adsCount.getCn(), adsCount.getAdtype(),
                nidAndTypes.replace("|", "_"), adsCount.getBk(), adsCount.getUuid(), imei,
                androidID, mac, GetUserInfo.getUtdid(context));
        // Lowercases the whole URL, including the domain and every inserted identifier.
        ribUrl = ribUrl.toLowerCase();
        L.i("AdsMOGO SDK", "RIBUrl" + ribUrl);

        // The checksum input is the literal 337, aid, cn, adtype, the underscored ids and uuid. It
        // is lowercased before the fixed suffix is appended, then hex-converted by LibUtilTool and
        // sent in the mogostat header.
        String baseStr = "337" + adsCount.getAid() + adsCount.getCn()
                + adsCount.getAdtype() + nidAndTypes.replace("|", "_") + adsCount.getUuid();
        baseStr = baseStr.toLowerCase();
        baseStr += "YOUR_STAT_SECRET";
        baseStr = LibUtilTool.convertToHex(baseStr);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("mogostat", baseStr);
        // The status code is only logged, so a failed report still goes on to the third-party
        // impressions below.
        int ribCode = new LibNetWorkHelper().getStatusCodeByGetType(ribUrl, headers);
        L.i("AdsMOGO SDK", "countRIB finish code-->" + ribCode);
        if (adsCount.getBk() == 0) {
            // 展现
            sendImpressions(adsCount);
        }
    }

    /**
     * 请求第三方展现统计
     * 
     */
    private static void sendImpressions(AdsCount adsCount) {
        // Requests each URL in list order; an exception on one is logged and the loop moves on to
        // the next.
        if (adsCount == null) {
            return;
        }
        List<String> array = adsCount.getImpList();
        if (array != null) {
            L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + array.size());
            for (int i = 0; i < array.size(); i++) {
                String event_str = array.get(i);
                try {
                    int code = new LibNetWorkHelper().getStatusCodeByGetType(event_str);
                    L.i("AdsMOGO SDK", "sendThirdImp imp url:" + event_str
                            + " finish code:" + code);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 请求第三方点击统计
     * 
     */
    private static void sendClicks(AdsCount adsCount) {
        // Works like sendImpressions, but it sends each click URL through requestUrlByGet.
        if (adsCount == null) {
            return;
        }
        List<String> array = adsCount.getClickList();
        if (array != null) {
            L.i("AdsMOGO SDK", "sendThirdClick click start size:" + array.size());
            for (int i = 0; i < array.size(); i++) {
                String event_str = array.get(i);
                try {
                    int code = new LibNetWorkHelper().requestUrlByGet(event_str);
                    L.i("AdsMOGO SDK", "sendThirdClick click url:" + event_str
                            + " finish code:" + code);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 发送广告点击统计
     * 
     * @param libConfigInterface
     * @param ration
     * @param adsCount
     */
    public final void countClick(LibConfigInterface libConfigInterface,
            Ration ration, AdsCount adsCount) {
        L.i("AdsMOGO SDK", "countClick start");
        // 参数检查
        if (libConfigInterface == null) {
            return;
        }
        WeakReference<Activity> activityReference = libConfigInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }
        LibConfigCenter libConfigCenter = libConfigInterface.getLibConfigCenter();
        if (libConfigCenter == null) {
            return;
        }
        // The activity is fetched again here to serve as the Context for getDeviceID.
        Context context = libConfigInterface.getActivityReference().get();
        if (context == null) {
            L.e("AdsMOGO SDK", "countClick context is null,can not count click");
            return;
        }

        // Stays 1 when the config's ad type matches none of the switch cases.
        int adsMogoType = 1;
        String clickUrl = "http://imp.";
        String secondDomain = LibRequestDomain.getSecondDomain();
        String thirdDomain = LibRequestDomain.getThirdDomains().get(
                new Random().nextInt(LibRequestDomain.getThirdDomains().size()));
        // A non-empty third domain on the ration overrides the random pick; an empty string keeps
        // the random one.
        if (ration.thirdDomain != null && !ration.thirdDomain.equals("")) {
            thirdDomain = ration.thirdDomain;
        }
        clickUrl += secondDomain + thirdDomain + LibRequestDomain.urlClick;
        String appId = libConfigCenter.getAppid();
        // 当前渲染的广告id
        String id = ration.nid;
        int adType = ration.type;
        String deviceId = GetUserInfo.getDeviceID(context);
        // Maps the config's ad type to the click type: 128 gives 6, 16 gives 10, and 8 gives 11.
        // Type 2 gives 1, or 15 for a Banner with positive width and height, and an exception
        // while reading those values falls back to 1.
        switch (libConfigCenter.getAdType()) {
            case 128:
                adsMogoType = 6;
                break;
            case 2:
                adsMogoType = 1;
                try {
                    if (libConfigCenter.getLibType() == LibType.Banner
                            && libConfigCenter.getWidth() > 0
                            && libConfigCenter.getHeight() > 0) {
                        adsMogoType = 15;
                    }
                } catch (Exception e) {
                    adsMogoType = 1;
                }
                break;
            case 16:
                adsMogoType = 10;
                break;
            case 8:
                adsMogoType = 11;
                break;
        }
        // pvId is always sent as "0".
        String pvId = "0";
        String cn = libConfigCenter.adsMogoConfigDataList.getCurConfigData().getCn();
        String cc;
        // cc comes from the ration only when isCc is set; it falls back to "?" when isCc is unset
        // or the value is empty.
        if (ration.isCc) {
            cc = ration.cc;
        } else {
            cc = "?";
        }
        if (TextUtils.isEmpty(cc)) {
            cc = "?";
        }
        // The ration's tag fills the mUTDID slot, or "0" when the tag is empty.
        String mUTDID = ration.tag;
        if (TextUtils.isEmpty(mUTDID)) {
            mUTDID = "0";
        }

        String imei = GetUserInfo.getImei(activity);
        String androidID = GetUserInfo.getAndroidId(activity);
        String macID = GetUserInfo.getIDByMAC(activity).replace(":", "");
        // Thirteen arguments, matched in order to the slots of the urlClick template.
        clickUrl = String.format(clickUrl, new Object[] {
                appId, cn, id, adType, adsMogoType, pvId, mUTDID, cc, deviceId, imei, androidID,
                macID, GetUserInfo.getUtdid(activity) });
        L.i("AdsMOGO SDK", "clickUrl:" + clickUrl);
        // 计算校验值
        String baseStr = cn + appId + id + adType + adsMogoType + deviceId;
        baseStr = baseStr.toLowerCase();
        baseStr += "YOUR_STAT_SECRET";
        baseStr = LibUtilTool.convertToHex(baseStr);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("c", baseStr);
        int code = new LibNetWorkHelper().getStatusCodeByGetType(clickUrl, headers);
        L.i("AdsMOGO SDK", "countClick finish code-->" + code);
        // 点击第三方统计
        sendClicks(adsCount);
    }
}
