package com.solrelia.module.lib.natives.statistics;

import android.content.Context;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.natives.util.LibRequestDomain;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计上报
 */
public final class AdsReporter extends AdsCountListener {

    private Context context;

    // 缓存单一平台请求数据
    private List<AdsCount> pendingCounts;

    public AdsReporter(Context ctx) {
	this.context = ctx;
    }

    @Override
    public final void onRequestSuccess(AdsCount count) {
	if (count == null)
	    return;
	try {
	    L.d("AdsMOGO SDK", " 单一平台请求成功!" + count.getName() + count.getType());
	    // Success and failure both append to the same list in arrival order. The next
	    // sendRequestCompleteCount sends and empties it.
	    if (pendingCounts == null)
		pendingCounts = new ArrayList<AdsCount>();
	    pendingCounts.add(count);
	} catch (Exception e) {
	    L.e("AdsMOGO SDK", e.getMessage());
	}
    }

    @Override
    public final void onRequestFailure(AdsCount count) {
	if (count == null)
	    return;
	try {
	    L.d("AdsMOGO SDK", " 单一平台请求失败!" + count.getName() + count.getType());
	    if (pendingCounts == null)
		pendingCounts = new ArrayList<AdsCount>();
	    pendingCounts.add(count);
	} catch (Exception e) {
	    L.e("AdsMOGO SDK", e.getMessage());
	}
    }

    /**
     * 发送聚合请求统计数据
     */
    public final void sendRequestCompleteCount() {
	try {
	    if (pendingCounts == null || pendingCounts.size() == 0) {
		L.d("AdsMOGO SDK", "发送请求统计失败,平台数据列表为空!");
		return;
	    }

	    // Only the first pending entry supplies appid, adsize and thirdDomain for the url. The
	    // body carries every entry.
	    AdsCount count = pendingCounts.get(0);
	    String doaminPrefix = LibRequestDomain.getDomainPrefix();
	    // A new domain is picked at random for each report. An empty domain list throws here, and
	    // the catch below logs it.
	    String domain = LibRequestDomain.getDomains().get(
		    new Random().nextInt(
			    LibRequestDomain.getDomains().size()));

	    // 判断是否定向域名
	    if (count.getThirdDomain() != null) {
		domain = count.getThirdDomain();
	    }
	    String url = "http://imp." + doaminPrefix + domain
		    + LibRequestDomain.requestPathFormat;
	    String lang = CountryCode.getCountryCode(context);
	    String deviceId = GetUserInfo.getDeviceID(context);
	    // Colons are stripped, e.g. "00:11:22:33:44:55" becomes "001122334455".
	    String mac = GetUserInfo.getIDByMAC(context).replace(":", "");
	    String imei = GetUserInfo.getImei(context);
	    String androidId = GetUserInfo.getAndroidId(context);
	    // requestPathFormat must take these nine values in this order. The eighth is always empty.
	    url = String.format(url, count.getAppid(), lang, count.getAdsize(),
		    deviceId, mac, imei, androidId, "",
		    GetUserInfo.getUtdid(context));
	    // The whole url is lowercased, including the query values.
	    url = url.toLowerCase();
	    // 构造post数据
	    byte[] content = buildPostBody();
	    new RequestCompleteThread(this, url, content).start();
	} catch (Exception e) {
	    e.printStackTrace();
	    L.e("AdsMOGO SDK", "sendRequestCompleteCount e:"
		    + e.getMessage());
	}

    }

    @Override
    public final void onShowSuccess(AdsCount count) {
	if (count == null)
	    return;
	try {
	    String doaminPrefix = LibRequestDomain.getDomainPrefix();
	    String domain = LibRequestDomain.getDomains().get(
		    new Random().nextInt(
			    LibRequestDomain.getDomains().size()));
	    // 判断是否定向域名
	    if (count.getThirdDomain() != null) {
		domain = count.getThirdDomain();
	    }
	    String url = "http://imp." + doaminPrefix + domain
		    + LibRequestDomain.impressionPathFormat;
	    String lang = CountryCode.getCountryCode(context);
	    String deviceId = GetUserInfo.getDeviceID(context);
	    String mac = GetUserInfo.getIDByMAC(context).replace(":", "");
	    String imei = GetUserInfo.getImei(context);
	    String androidId = GetUserInfo.getAndroidId(context);
	    // impressionPathFormat must take these thirteen values in this order. type and nwid are
	    // ints, and the twelfth is always empty.
	    url = String.format(url, count.getAppid(), lang, count.getNid(),
		    count.getType(), count.getNwid(), count.getAdsize(),
		    deviceId, count.getAdid(), mac, imei, androidId, "",
		    GetUserInfo.getUtdid(context));
	    url = url.toLowerCase();
	    new ShowSuccessThread(this, url, count).start();
	} catch (Exception e) {
	    L.e("AdsMOGO SDK", "sendShowSuccessCount e:"
		    + e.getMessage());
	}
    }

    @Override
    public final void onClick(AdsCount count) {
	if (count == null)
	    return;
	try {
	    String doaminPrefix = LibRequestDomain.getDomainPrefix();
	    String domain = LibRequestDomain.getDomains().get(
		    new Random().nextInt(
			    LibRequestDomain.getDomains().size()));
	    // 判断是否定向域名
	    if (count.getThirdDomain() != null) {
		domain = count.getThirdDomain();
	    }
	    // Same arguments as impressions, under the clk host with clickPathFormat.
	    String url = "http://clk." + doaminPrefix + domain
		    + LibRequestDomain.clickPathFormat;
	    String lang = CountryCode.getCountryCode(context);
	    String deviceId = GetUserInfo.getDeviceID(context);
	    String mac = GetUserInfo.getIDByMAC(context).replace(":", "");
	    String imei = GetUserInfo.getImei(context);
	    String androidId = GetUserInfo.getAndroidId(context);
	    url = String.format(url, count.getAppid(), lang, count.getNid(),
		    count.getType(), count.getNwid(), count.getAdsize(),
		    deviceId, count.getAdid(), mac, imei, androidId, "",
		    GetUserInfo.getUtdid(context));
	    url = url.toLowerCase();

	    new ClickCountThread(this, url, count).start();
	} catch (Exception e) {
	    L.e("AdsMOGO SDK", "sendShowSuccessCount e:"
		    + e.getMessage());
	}
    }

    /**
     * Builds one JSON object per pending count, in insertion order, e.g.
     * [{"nid":"n1","type":1,"adn":2,"adr":1}]. A JSONException leaves that object partly filled
     * but still adds it.
     */
    private byte[] buildPostBody() throws UnsupportedEncodingException {
	JSONArray array = new JSONArray();
	for (AdsCount count : pendingCounts) {
	    JSONObject obj = new JSONObject();
	    try {
		obj.put("nid", count.getNid());
		obj.put("type", count.getType());
		obj.put("adn", count.getAdn());
		obj.put("adr", count.getAdr());
		if (count.getAds() != null && !count.getAds().isEmpty()) {
		    obj.put("ads", new JSONArray(count.getAds()));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    array.put(obj);
	}
	pendingCounts.clear();
	L.d("AdsMOGO SDK", "请求统计post数据" + array.toString());
	return array.toString().getBytes("utf-8");
    }

}
