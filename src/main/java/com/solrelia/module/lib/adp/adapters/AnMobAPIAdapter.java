/*
 * Fetches a banner ad from an HTTP ad service in two signed POST steps and passes the result to
 * the SDK core listener. handle() checks the weakly held config, activity, scheduler and config
 * center, then starts a 13-second timer. It then runs the network work on the scheduler. A first
 * form post sends device, screen and location fields and reads the ad's status and metadata from
 * response headers into the shared adInfo; when that status is "0", a second post with the ad and
 * session ids fetches the HTML body. On success a runnable is posted to the main handler, and
 * loadBanner() renders adInfo.data in a WebView. finishRequest() stops the timer, works out the
 * pixel size, reports success or failure, and then clears the listener so later calls report
 * nothing.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.location.TelephonyInfoCollector;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.encryption.SHA1;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.AdResponse;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * the Class AnMobAPIAdapter
 */
public class AnMobAPIAdapter extends LibAdapter {

    // 安沐开放的url；广告请求地址
    String requestUrl = "";
    // 应用签证
    String signKey = "YOUR_ANMOB_SIGN_KEY";
    /**
     * Filled in place by sendHttpRequest: the first post sets the status and header metadata, and
     * the second sets the HTML in data. The background runnable, loadBanner and finishRequest all
     * read it.
     */
    AdResponse adInfo;
    /**
     * Created by loadBanner and passed to the listener on timeout; clearCache destroys it and
     * drops the reference.
     */
    private WebView webView;
    Activity activity;
    LibConfigInterface configInterface;
    LibConfigCenter configCenter;
    /**
     * Ad size in screen pixels, set by finishRequest from the header width and height, or from 320
     * by 48 when those don't parse.
     */
    private double adWidth, adHeight;
    /**
     * Display density read in handle(); it is sent as a request field and used to convert the ad
     * size to pixels.
     */
    double density;
    AdSize adSize;

    /**
     * The Constant clientIp.
     */
    static String clientIp;

    /**
     * The Constant locationInfo.
     */
    static String locationInfo;

    /**
     * Instantiates a new anMob api adapter.
     * 
     * @param configInterface
     *            the configInterface
     * @param ration
     *            the ration
     */
    public AnMobAPIAdapter(LibConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.v("AdsMOGO SDK", "start Anmob API Adapter");
    }

    /**
     * Each early return for a missing reference or scheduler ends without telling the listener
     * anything, while an unsupported ad type is reported as a failure. Only ad type 2 goes on to
     * the network request.
     */
    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "Anmob handle");

        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (weakReference == null) {
            return;
        }
        activity = weakReference.get();
        if (activity == null) {
            return;
        }
        SchedulerService scheduler = configInterface.getScheduler();
        if (scheduler == null) {
            return;
        }
        configCenter = configInterface.getLibConfigCenter();
        if (configCenter == null) {
            return;
        }
        if (configCenter.getAdType() != 2) {
            L.e("AdsMOGO SDK", "nonsupport type");
            finishRequest(false, null);
            return;
        }
        // Arms the 13000 ms timer before any network work; finishRequest stops it through
        // shoutdownTimer.
        startTimer(13000);
        // A fresh AdResponse per call, so fields from an earlier ad are not read for this one.
        adInfo = new AdResponse();
        density = LibScreenCalc.getDensity(activity);
        boolean willStart =
            scheduler.scheduleNow(new Runnable() {

                // Runs on the scheduler thread. Any exception in the request steps is swallowed,
                // and the outcome is read from adInfo.status afterwards.
                public void run() {
                    String key = getRation().key;
                    if (activity != null) {
                        try {
                            // The test flag on the ration switches both posts to the alternate
                            // host.
                            String urlHead = "http://sapi.suizong.com";
                            if (getRation().testmodel) {
                                urlHead = "http://sapi.admore.cc";
                            }
                            // The client IP is cached in a static field, so it is looked up once
                            // and then shared by every instance while it stays non-empty.
                            if (TextUtils.isEmpty(clientIp)) {
                                clientIp = GetUserInfo.getIpAddress();
                            }
                            adSize = new AdSize(AnMobAPIAdapter.this, 320);
                            HashMap<String, String> nameValuePairs =
                                new HashMap<String, String>();
                            // appKey，这个用开发者申请的key值
                            nameValuePairs.put("appkey", urlEncode(key));
                            // 用户设备码
                            nameValuePairs.put("uuid", urlEncode(GetUserInfo.getDeviceID(activity)));
                            // 请求的平台
                            nameValuePairs.put("client", "android");
                            // 用户IP
                            nameValuePairs.put("ip", urlEncode(clientIp));
                            // 平台OS版本
                            nameValuePairs.put("os_ver", urlEncode(Build.VERSION.RELEASE));
                            // 用户系统的密度
                            nameValuePairs.put("density", density + "");
                            // 手机宽高
                            int[] widthAndHeights = LibScreenCalc.getWidthAndHeight(activity);
                            // 广告宽
                            nameValuePairs.put("aw", adSize.getWidth());
                            // 广告高
                            nameValuePairs.put("ah", adSize.getHeight());

                            // When the screen query returns fewer than two values, pw and ph are
                            // sent as empty strings rather than left out; a missing key would make
                            // computeRequestSign append the text null.
                            if (widthAndHeights.length >= 2) {
                                // 手机宽
                                nameValuePairs.put("pw", widthAndHeights[0] + "");
                                // 手机高
                                nameValuePairs.put("ph", widthAndHeights[1] + "");
                            } else {
                                nameValuePairs.put("pw", "");
                                nameValuePairs.put("ph", "");
                            }
                            // sdk版本
                            nameValuePairs.put("sdk_ver", urlEncode("MONGO_1.6.3"));
                            // 网络类型
                            nameValuePairs.put("net", GetUserInfo.getNetworkType(activity).equals("2")
                                ? "1" : "0");
                            // Signing must come after all twelve signed fields are in the map. The
                            // values are already URL-encoded, so the SHA-1 covers the encoded
                            // text, and the digest itself is encoded again before sending.
                            String prequestCheck = computeRequestSign(nameValuePairs);
                            prequestCheck = urlEncode(prequestCheck);
                            // SH1验签名
                            nameValuePairs.put("pcheck", prequestCheck);
                            // The second check is the MD5 of the encoded first check followed by
                            // signKey, so both values depend on the same field order.
                            String irequestCheck =
                                MD5.MD5Encode(prequestCheck + signKey);
                            irequestCheck = urlEncode(irequestCheck);
                            nameValuePairs.put("icheck", irequestCheck);
                            // 手机的型号
                            nameValuePairs.put("device", urlEncode(Build.MODEL));
                            // imei
                            nameValuePairs.put("imei", urlEncode(GetUserInfo.getImei(activity)));
                            // imsi,所属的运营商编码
                            nameValuePairs.put("operator", urlEncode(GetUserInfo.getImsi(activity).substring(0, 5)));
                            // Mac
                            nameValuePairs.put("Mac", urlEncode(GetUserInfo.getIDByMAC(activity)));
                            // Expected as "lat,lon": for "31.2,121.5", lat becomes 31.2 and lon
                            // 121.5, and a value without a comma adds neither. These and the other
                            // fields added after pcheck are sent but not covered by the signature.
                            String latitudeAndlongitude = configCenter.getLatitudeAndlongitude();
                            if (!TextUtils.isEmpty(latitudeAndlongitude)
                                    && latitudeAndlongitude.split(",").length > 1) {
                                nameValuePairs.put("lon", latitudeAndlongitude.split(",")[1]);
                                nameValuePairs.put("lat", latitudeAndlongitude.split(",")[0]);
                            }

                            // 位置
                            try {
                                // locationInfo is static, so the telephony and location JSON is
                                // built once and reused while it is non-empty; the collector is
                                // released right after use.
                                if (TextUtils.isEmpty(locationInfo)) {
                                    Location location = configCenter.getMogoLocation();
                                    TelephonyInfoCollector telephonyInfoC =
                                        new TelephonyInfoCollector(activity);
                                    // A location at exactly 0,0 is treated as no fix and is not
                                    // attached to the collected info.
                                    if (location != null && (location.getLatitude() != 0
                                            || location.getLongitude() != 0)) {
                                        telephonyInfoC.getInfo().location = location;
                                    }
                                    locationInfo =
                                        telephonyInfoC.getInfo().toJson().toString();
                                    telephonyInfoC.release();

                                }
                            } catch (Exception e) {
                                L.e("AdsMOGO SDK", "anmob MogoLocationManager err:"
                                        + e);
                            }
                            if (!TextUtils.isEmpty(locationInfo)) {
                                L.v("AdsMOGO SDK", "anmob locationStr:"+locationInfo);
                                nameValuePairs.put("location", locationInfo);
                            }

                            // Copies the map into form pairs in HashMap order, which is
                            // unspecified.
                            Set<Entry<String, String>> set = nameValuePairs.entrySet();
                            Iterator<Entry<String, String>> iterator = set.iterator();
                            ArrayList<NameValuePair> nameValuePairsArray =
                                new ArrayList<NameValuePair>();
                            while (iterator.hasNext()) {
                                Entry<String, String> next = iterator.next();
                                nameValuePairsArray.add(new BasicNameValuePair(next.getKey().toString(),
                                        next.getValue().toString()));
                            }
                            // sendHttpRequest posts to requestUrl, so the field must be set before
                            // each call.
                            requestUrl = urlHead + "/libra-node-ads-frontend/union/webapi/get";
                            sendHttpRequest(nameValuePairsArray, "request");
                            L.d("AdsMOGO SDK", "anmob reauest status is " + adInfo.status);
                            // Status "0" from the first post's headers means an ad is available;
                            // an HTTP error, an exception or a missing status header has set it to
                            // "1".
                            if (adInfo.status.equals("0")) {
                                HashMap<String, String> reqbodyList =
                                    new HashMap<String, String>();
                                reqbodyList.put("adid", adInfo.adid);
                                reqbodyList.put("sid", adInfo.sid);
                                reqbodyList.put("updatetime", adInfo.updateTime);
                                // The body request is signed separately: SHA-1 over adid, sid and
                                // updatetime from the first response, then MD5 of that plus
                                // signKey. Unlike the first request, these checks are not
                                // URL-encoded here.
                                String porequestCheck = computeAdSign(reqbodyList);
                                String oirequestCheck =
                                    MD5.MD5Encode(porequestCheck + signKey);
                                reqbodyList.put("pcheck", porequestCheck);
                                reqbodyList.put("icheck", oirequestCheck);
                                nameValuePairsArray = new ArrayList<NameValuePair>();
                                set = reqbodyList.entrySet();
                                for (Entry<String, String> entry : set) {
                                    nameValuePairsArray.add(new BasicNameValuePair(entry.getKey().toString(),
                                            entry.getValue().toString()));
                                }
                                requestUrl = urlHead + "/libra-node-ads-frontend/union/webapi/new/getbody";
                                sendHttpRequest(nameValuePairsArray, "getbody");
                            } else {
                                L.d("AdsMOGO SDK", "Anmob Fail : request status not is 0");
                                finishRequest(false, null);
                            }
                        } catch (Exception e) {
                            // 请求结果由下方的 status 判断
                        }

                    }
                    // 广告内容获取成功后，在主线程展示
                    if (adInfo.status.equals("0") && configInterface != null) {
                        // The display runnable is posted to the main-thread handler because
                        // Android WebViews must be used on the UI thread; without a handler
                        // nothing is shown.
                        Handler handler = configInterface.getHandler();
                        if (handler == null) {
                            return;
                        }
                        handler.post(new ClickRunnable(AnMobAPIAdapter.this, AnMobAPIAdapter.this));
                    }
                }

            }, 0, TimeUnit.SECONDS);
        if (willStart) {
            finishRequest(false, null);
        }
    }

    /**
     * Reports failure with whatever webView exists, which is null unless loadBanner has already
     * run.
     */
    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "anmob SDK time out");
        finishRequest(false, webView);
    }

    /** 加载banner */
    public final void loadBanner() {
        // Needs the activity captured in handle(). The HTML from the second post is loaded with
        // JavaScript enabled, against a relative base URL.
        if (activity == null) {
            return;
        }
        L.d("AdsMOGO SDK", "Serving AnmobAD type: banner");
        webView = new WebView(activity);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new AnMobWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("/libra-node-ads-frontend/union/webapi/new/getbody", adInfo.data, "text/html", "UTF-8",
            null);
    }

    /**
     * Clearing the listener makes any later finishRequest call report nothing.
     */
    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "AnmobAD Finished");
        adsMogoCoreListener = null;
    }

    /**
     * Destroys the banner WebView before the base cleanup and nulls it, so a second call does not
     * destroy it again.
     */
    @Override
    public void clearCache() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.clearCache();
    }

    @Override
    public Ration click() {
        return null;
    }

    /**
     * send http request 初始化请求参数
     * 
     * @param paramsList
     * @param reqType
     *            : request: 请求广告 getbody: 获取广告源
     */
    private void sendHttpRequest(ArrayList<NameValuePair> paramsList, String reqType) {
        // Blocking POST of URL-encoded form pairs to requestUrl with 5-second connect and read
        // timeouts. reqType "request" parses headers and "getbody" stores the body text; results
        // go into adInfo rather than a return value.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        try {
            HttpPost httpPost = new HttpPost(requestUrl);
            httpPost.setHeader("Content-type",
                "application/x-www-form-urlencoded");
            httpPost.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            int responseCode = response.getStatusLine().getStatusCode();

            // A non-200 code, like an exception, sets status to "1" so the caller treats the ad as
            // missing.
            if (HttpStatus.SC_OK == responseCode) {
                if (reqType.equals("request")) {

                    // The first post carries its result only in headers: status comes first, then
                    // the ad metadata on "0", or a Msg header for the log on any other value.
                    Header[] headList = response.getHeaders("status");
                    if (headList != null && headList.length > 0) {
                        adInfo.status = response.getHeaders("status")[0].getValue();
                        if (adInfo.status.equals("0")) {
                            for (Header header : response.getAllHeaders()) {
                                L.i("AdsMOGO SDK", header.getName() + ":"
                                        + header.getValue());
                                // Header names are matched case-sensitively, except click_url and
                                // imps_url, which are lowercased first; any other header is only
                                // logged.
                                if (header.getName().equals("Adid")) {
                                    adInfo.adid = header.getValue();
                                } else if (header.getName().equals("Updatetime")) {
                                    adInfo.updateTime = header.getValue();
                                } else if (header.getName().equals("Width")) {
                                    adInfo.awidth = header.getValue();
                                } else if (header.getName().equals("Height")) {
                                    adInfo.aheight = header.getValue();
                                } else if (header.getName().equals("Refresh")) {
                                    adInfo.refreshTime = header.getValue();
                                } else if (header.getName().equals("Price_type")) {
                                    adInfo.priceType = header.getValue();
                                } else if (header.getName().equals("Price")) {
                                    adInfo.price = header.getValue();
                                } else if (header.getName().equals("Sid")) {
                                    adInfo.sid = header.getValue();
                                } else if (header.getName().toLowerCase().equals("click_url")) {
                                    adInfo.clickUrl = header.getValue();
                                } else if (header.getName().toLowerCase().equals("imps_url")) {
                                    adInfo.showUrl = header.getValue();
                                }
                            }
                        } else {
                            headList = response.getHeaders("Msg");
                            if (headList != null && headList.length > 0) {
                                adInfo.msg = response.getHeaders("Msg")[0].getValue();
                            }
                            L.w("AdsMOGO SDK", "anmob status != 0 msg->" + adInfo.msg);
                        }
                    } else {
                        L.e("AdsMOGO SDK", "retunt not status ");
                        adInfo.status = "1";
                    }
                } else if (reqType.equals("getbody")) {
                    // The whole body is kept as the banner HTML, and status is left as the first
                    // post set it.
                    String data = EntityUtils.toString(response.getEntity());
                    adInfo.data = data;
                }
            } else {
                L.e("AdsMOGO SDK", "response Code is " + responseCode);
                adInfo.status = "1";
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "response err :" + e);
            adInfo.status = "1";
        } finally {
            // The client is shut down on every path, so each call's connections are released.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 从HashMap中获取计算广告流程验签名的值 adinfo封装了请求广告的header的参数
     * 
     * @param adInfo
     * @return check
     */
    private static String computeAdSign(HashMap<String, String> adInfo) {
        // Builds the body-request signature as the SHA-1 of adid + sid + updatetime, where a
        // missing key counts as empty: with only adid "7" and sid "9", the input is "79". Returns
        // null if hashing throws.
        String adid = adInfo.get("adid") == null ? "" : adInfo.get("adid");
        String sid = adInfo.get("sid") == null ? "" : adInfo.get("sid");
        String time = adInfo.get("updatetime") == null ? "" : adInfo.get("updatetime");
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(adid);
            stringBuffer.append(sid);
            stringBuffer.append(time);
            String sha = SHA1.SHA(stringBuffer.toString());
            return sha;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从HashMap中获取计算请求流程验签名的值 requeatInfo封装了请求广告的参数
     * 
     * @param requeatInfo
     * @return prequestCheck return the check
     */
    private static String computeRequestSign(HashMap<String, String> requeatInfo) {
        // Concatenates twelve fields with no separator in a fixed order: appkey, uuid, client, ip,
        // os_ver, density, aw, ah, pw, ph, sdk_ver, net. Returns their SHA-1, or null if hashing
        // throws; a missing key appends the text null.
        String appkey = requeatInfo.get("appkey");
        String uuid = requeatInfo.get("uuid");
        String client = requeatInfo.get("client");
        String ip = requeatInfo.get("ip");
        String os_ver = requeatInfo.get("os_ver");
        String density = requeatInfo.get("density");
        String aw = requeatInfo.get("aw");
        String ah = requeatInfo.get("ah");
        String pw = requeatInfo.get("pw");
        String ph = requeatInfo.get("ph");
        String sdk_ver = requeatInfo.get("sdk_ver");
        String net = requeatInfo.get("net");
        StringBuffer requeatInfoBuff = new StringBuffer();
        // 拼接key
        requeatInfoBuff.append(appkey);
        // 拼接uuid
        requeatInfoBuff.append(uuid);
        // 拼接client
        requeatInfoBuff.append(client);
        // 拼接ip
        requeatInfoBuff.append(ip);
        // 拼接os_ver
        requeatInfoBuff.append(os_ver);
        // 拼接density
        requeatInfoBuff.append(density);

        // 添加广告宽
        requeatInfoBuff.append(aw);
        // 添加广告高
        requeatInfoBuff.append(ah);
        // 添加手机宽
        requeatInfoBuff.append(pw);
        // 添加手机的高
        requeatInfoBuff.append(ph);
        // 添加sdk版本
        requeatInfoBuff.append(sdk_ver);
        // 添加网络类型
        requeatInfoBuff.append(net);
        try {
            String prequestCheck = SHA1.SHA(requeatInfoBuff.toString());
            return prequestCheck;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * url编码
     * 
     * @param str
     * @return
     */
    private static String urlEncode(String str) {
        // Encodes as UTF-8 and returns the input unchanged if that encoding is reported
        // unsupported.
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            return str;
        }
    }

    /**
     * Counts a click for this ration through the core, but only while the core is still
     * referenced.
     */
    final void reportClick() {
        LibCore libcore = adsMogoCoreReference.get();
        if (libcore != null) {
            libcore.countClick(getRation());
        }
    }

    /**
     * Completion of the banner page is counted as a click through reportClick.
     */
    @Override
    public void onPageComplete() {
        reportClick();
    }

    /**
     * 开启线程发送统计日志
     * 
     * @param heartbeatUrls
     */
    public final void sendCountLogs(String heartbeatUrls) {
        // Splits a semicolon-separated list and starts one thread per non-empty URL: for "a;;b",
        // two threads start and the empty middle entry is skipped.
        if (TextUtils.isEmpty(heartbeatUrls)) {
            L.i("AdsMOGO SDK", "sendCountLog urls is null");
            return;
        }
        try {
            String[] urlTemps = heartbeatUrls.split(";");
            for (int i = 0; i < urlTemps.length; i++) {
                String urlTemp = urlTemps[i];
                if (TextUtils.isEmpty(urlTemp)) {
                    L.i("AdsMOGO SDK", "sendCountLog urlTemp is null");
                    continue;
                } else {
                    new Thread(new SendCountLogRunnable(this, urlTemp)).start();
                }
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "sendCountLog Exception:" + e.getMessage());
        }
    }

    /**
     * 广告请加载完毕
     * 
     * @param isSuccess
     * @param view
     */
    void finishRequest(boolean isSuccess, final ViewGroup view) {
        // Stops the timer first, then sizes the ad and reports to the listener.
        shoutdownTimer();
        if (activity == null) {
            return;
        }
        try {
            // Header sizes are converted to pixels with density. A null or non-numeric width or
            // height makes parseInt throw, and then both fall back to 320 by 48.
            adHeight =
                LibScreenCalc.convertToScreenPixels(Integer.parseInt(adInfo.aheight), density);
            adWidth =
                LibScreenCalc.convertToScreenPixels(Integer.parseInt(adInfo.awidth), density);
        } catch (Exception e) {
            adHeight = LibScreenCalc.convertToScreenPixels(48, density);
            adWidth = LibScreenCalc.convertToScreenPixels(320, density);
        }

        // Nothing is reported once the activity is finishing or the listener is gone. On success,
        // the impression URLs are fired before the listener is told.
        if (!activity.isFinishing() && adsMogoCoreListener != null) {
            if (!isSuccess) {
                adsMogoCoreListener.requestAdFail(view);
            } else {
                if (adInfo != null) {
                    sendCountLogs(adInfo.showUrl);
                }
                adsMogoCoreListener.requestAdSuccess(view, 39,
                    (int) adWidth, (int) adHeight);
            }
            // Cleared after reporting, so a later timeout or a second call cannot report again.
            adsMogoCoreListener = null;
        }

    }

}
