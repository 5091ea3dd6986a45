package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.AXdXuXu;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AXdXuXuAdapter extends LibAdapter {
    Activity activity;
    LibConfigInterface configInterface;

    public AXdXuXuAdapter(LibConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
        L.i("AdLib SDK", "Create aXdXuXuAdapter");
    }

    LibConfigCenter configCenter;
    private double density;
    private int adWidth;
    private int adHeight;
    private WebView webView = null;
    AXdXuXu ad;

    String eventUrl = "http://api.adcome.cn/v1/evt";
    String adListUrl = "http://api.adcome.cn/v1/adlist";

    public String[] appIds;

    @Override
    public void handle() {
        L.i("AdLib SDK", "aXdXuXu api handle");
        configInterface = adsMogoConfigInterfaceReference.get();
        WeakReference<Activity> reference = null;
        if (configInterface == null) {
            return;
        }
        reference = configInterface.getActivityReference();
        if (reference == null) {
            return;
        }
        activity = reference.get();
        if (activity == null) {
            return;
        }
        SchedulerService service = null;
        if ((service = configInterface.getScheduler()) == null) {
            return;
        }
        configCenter = configInterface.getLibConfigCenter();
        if (configCenter == null) {
            return;
        }
        if (configCenter.getAdType() != 2) {
            L.e("AdLib SDK", "nonsupport type");
            notifyListener(false, null);
            return;
        }
        this.startTimer(TIMEOUT_TIME + 8000);
        density = LibScreenCalc.getDensity(activity);
        adHeight = LibScreenCalc.convertToScreenPixels(50, density);
        adWidth = LibScreenCalc.convertToScreenPixels(320, density);
        boolean succ = service.scheduleNow(new KeyParseTask(this), 0,
                TimeUnit.SECONDS);
        if (succ) {
            this.notifyListener(false, null);
        }
    }

    public final void loadHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        if (activity == null) {
            return;
        }
        webView = new WebView(activity);
        webView.setBackgroundColor(Color.alpha(0));
        webView.setWebViewClient(new ClickWebViewClient2(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    final void reportClick() {
        LibCore core = adsMogoCoreReference.get();
        if (core != null) {
            core.countClick(getRation());
        }
    }

    @Override
    public void clearCache() {
        if (ad != null) {
            ad = null;
        }
        if (webView != null) {
            webView = null;
        }
    }

    @Override
    public void onPageComplete() {
        this.reportClick();
    }

    @Override
    public void requestTimeOut() {
        L.e("AdLib SDK", "aXdXuXu time out");
        this.notifyListener(false, webView);
    }

    final void notifyListener(boolean isSucceed, ViewGroup viewGroup) {
        this.shoutdownTimer();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (adsMogoCoreListener == null) {
            return;
        }
        if (!isSucceed) {
            adsMogoCoreListener.requestAdFail(viewGroup);
        } else {
            adsMogoCoreListener.requestAdSuccess(viewGroup, 60, this.adWidth, this.adHeight);
        }
        adsMogoCoreListener = null;
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {

    }

    final void requestAd() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
        HttpClient client = new DefaultHttpClient(params);
        if (TextUtils.isEmpty(adListUrl)) {
            L.w("AdLib SDK", "aXdXuXu request Fail at URl err:" + adListUrl);
            client.getConnectionManager().shutdown();
            notifyListener(false, null);
            return;
        }
        HttpPost post = new HttpPost(adListUrl);
        ArrayList<BasicNameValuePair> list = buildRequestParams();
        try {
            post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());
                L.i("AdLib SDK", "strResult:" + result);
                if (TextUtils.isEmpty(result)) {
                    L.e("AdLib SDK", "aXdXuXu return is null");
                    notifyListener(false, null);
                    return;
                }
                parseAd(result);
                if (ad == null) {
                    L.e("AdLib SDK", "aXdXuXu is null");
                    notifyListener(false, null);
                    return;
                }
                String head = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
                String html;
                if (ad.getShowtype().equals("1")) {
                    html = head + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px;background-image:url(%s);background-repeat :repeat-x';><img style='width:44px;height:44px;float:left;padding:3px' src='%s'></img> <p style='line-height:50px;color:#000;'>%s</p></div></a>",
                            TextUtils.htmlEncode(ad.getBg()), TextUtils.htmlEncode(ad.getIcon()), TextUtils.htmlEncode(ad.getText()));
                } else if (ad.getShowtype().equals("2")) {
                    html = head + String.format("<a href='www.baidu.com'><img style='width:320px;height:50px;' src='%s'></img></a>",
                            TextUtils.htmlEncode(ad.getPic()));
                } else if (ad.getShowtype().equals("4")) {
                    html = head + String.format("<a href='www.baidu.com'><div style='width:320px;height:50px; background-color:#FFF'><p style='line-height:50px;color:#000;'>%s</p></div></a>",
                            TextUtils.htmlEncode(ad.getText()));
                } else {
                    html = null;
                }
                if (configInterface != null && html != null) {
                    Handler handler = configInterface.getHandler();
                    if (handler == null) {
                        return;
                    }
                    handler.post(new EventAdapterCallTask(this, html));
                    return;
                }
                L.e("AdLib SDK", "html is null");
                notifyListener(false, null);
            } else {
                L.w("AdLib SDK", "aXdXuXu request Fail at StatusCode:"
                        + response.getStatusLine().getStatusCode());
                notifyListener(false, null);
            }
        } catch (Exception e) {
            L.w("AdLib SDK", "aXdXuXu request Fail :" + e);
            notifyListener(false, null);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private ArrayList<BasicNameValuePair> buildRequestParams() {
        if (appIds.length < 2) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        // request token signs source id, secret key, timestamp and IMEI
        String token = LibUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + timestamp
                + GetUserInfo.getImei(activity));
        String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
        String imei = GetUserInfo.getImei(activity);
        String imsi = GetUserInfo.getImsi(activity);
        ArrayList<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("uuid", uuid));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("count", "1"));
        list.add(new BasicNameValuePair("adpos", "adlib"));
        list.add(new BasicNameValuePair("imei", imei));
        list.add(new BasicNameValuePair("imsi", imsi));
        list.add(new BasicNameValuePair("brand", Build.MODEL));
        list.add(new BasicNameValuePair("platform", "android-" + Build.VERSION.RELEASE));
        list.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
        list.add(new BasicNameValuePair("macaddr", GetUserInfo.getIDByMAC(activity).replace(":", "")));
        int[] widthAndHeight = LibScreenCalc.getWidthAndHeight(activity);
        String screen;
        if (widthAndHeight != null && widthAndHeight.length >= 2) {
            screen = widthAndHeight[1] + "S" + widthAndHeight[0];
        } else {
            screen = "0S0";
        }
        list.add(new BasicNameValuePair("screen", screen));
        list.add(new BasicNameValuePair("appid", appIds[0]));
        list.add(new BasicNameValuePair("appver", String.valueOf(GetUserInfo.getVersionCode(activity))));
        list.add(new BasicNameValuePair("sdkver", "1.6.3"));
        return list;
    }

    private void parseAd(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (!object.isNull("result")) {
                String msg = object.getString("msg");
                L.e("AdLib SDK", "result is :" + msg);
            } else {
                ad = new AXdXuXu();
                ad.setReqid(object.getString("reqid"));
                JSONArray ads = object.getJSONArray("ads");
                if (ads.length() > 0) {
                    JSONObject adObject = ads.getJSONObject(0);
                    String showType = adObject.getString("showtype");
                    ad.setShowtype(showType);
                    ad.setAdid(adObject.getString("adid"));
                    ad.setFeecode(adObject.getString("feecode"));
                    ad.setFeetype(adObject.getString("feetype"));
                    String clickType = adObject.getString("clicktype");
                    if (clickType.equals("5")) {
                        L.e("AdLib SDK", "return Ads is not support");
                        ad = null;
                    } else {
                        ad.setClicktype(clickType);
                        ad.setClickcontent(adObject.getString("clickcontent"));
                        if ("1".equals(showType)) {
                            ad.setText(adObject.getString("text"));
                            ad.setSubtext(adObject.getString("subtext"));
                            ad.setIcon(adObject.getString("icon"));
                            ad.setBg(adObject.getString("bg"));
                        } else if ("2".equals(showType)) {
                            ad.setPic(adObject.getString("pic"));
                        } else if ("3".equals(showType)) {
                            ad.setPic(adObject.getString("pic"));
                        } else if ("4".equals(showType)) {
                            ad.setText(adObject.getString("text"));
                            ad.setSubtext(adObject.getString("subtext"));
                        } else if ("5".equals(showType)) {
                            L.e("AdLib SDK", "return ads is not support");
                            ad = null;
                        } else {
                            L.e("AdLib SDK", "return ads  not support");
                            ad = null;
                        }
                    }
                } else {
                    L.e("AdLib SDK", "return ads is 0");
                    ad = null;
                }
            }
        } catch (Exception e) {
            L.e("AdLib SDK", "analysisJson err:" + e);
            ad = null;
        }
    }

    final ArrayList<BasicNameValuePair> buildEventParams(String evtType) {
        if (appIds.length < 2) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        String evtTime = String.valueOf(System.currentTimeMillis());
        // event token signs source id, secret key and event time
        String token = LibUtilTool.encrypt("YOUR_SOURCE_ID" + "YOUR_SECRET_KEY" + evtTime);
        String uuid = GetUserInfo.getDeviceID(activity).replace(":", "") + "00";
        ArrayList<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("sourceid", "YOUR_SOURCE_ID"));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("uuid", uuid));
        list.add(new BasicNameValuePair("evttime", evtTime));
        list.add(new BasicNameValuePair("reqid", ad.getReqid()));
        list.add(new BasicNameValuePair("evttype", evtType));
        list.add(new BasicNameValuePair("nettype", GetUserInfo.getaXdXuXuNetworkType(activity)));
        list.add(new BasicNameValuePair("appid", appIds[0]));
        list.add(new BasicNameValuePair("adid", ad.getAdid()));
        return list;
    }
}
