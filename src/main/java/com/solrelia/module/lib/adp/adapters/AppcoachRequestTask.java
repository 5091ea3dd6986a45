package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.model.obj.Appcoach;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

final class AppcoachRequestTask implements Runnable {
	// the network's address is not known; placeholder host
	static String adRequestUrl = "http://api.appcoach.example/interstitial?appkey=%s&ts=%s&sign=%s&uuid=%s&sw=%s&sh=%s&os=android&osv=%s";

	private AppcoachSInterstitalAdapter adapter;
	private String userAgent;
	private String apiKey;
	private String appSecret;

	AppcoachRequestTask(AppcoachSInterstitalAdapter adapter, String userAgent, String apiKey, String appSecret) {
		this.adapter = adapter;
		this.userAgent = userAgent;
		this.apiKey = apiKey;
		this.appSecret = appSecret;
	}

	@Override
	public final void run() {
		if (adapter.activity == null) {
			return;
		}
		HttpClient httpClient = null;
		try {
			String ts = String.valueOf(System.currentTimeMillis() / 1000);
			String sign = MD5.MD5Encode(apiKey + appSecret + ts);
			int[] widthAndHeight = LibScreenCalc.getWidthAndHeight(adapter.activity);
			String url = String.format(adRequestUrl, URLEncoder.encode(apiKey, "UTF-8"), ts, sign,
					URLEncoder.encode(GetUserInfo.getDeviceID(adapter.activity), "UTF-8"),
					widthAndHeight[0], widthAndHeight[1], URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8"));
			L.i(ADMOGO, "Appcoach request url:" + url);
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, AppcoachSInterstitalAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, AppcoachSInterstitalAdapter.TIMEOUT_TIME);
			httpClient = new DefaultHttpClient(params);
			HttpGet get = new HttpGet(url);
			if (!TextUtils.isEmpty(userAgent)) {
				get.setHeader("User-Agent", userAgent);
			}
			HttpResponse response = httpClient.execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				L.e(ADMOGO, "Appcoach request StatusCode:" + response.getStatusLine().getStatusCode());
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			String json = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (TextUtils.isEmpty(json)) {
				L.e(ADMOGO, "Appcoach return is null");
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			JSONObject object = new JSONObject(json);
			Appcoach appcoach = new Appcoach();
			appcoach.setImgeUrl(object.optString("img_url"));
			appcoach.setClickUrl(object.optString("click_url"));
			appcoach.setTrackUrl(object.optString("track_url"));
			appcoach.setWidth(object.optInt("width"));
			appcoach.setHeight(object.optInt("height"));
			adapter.appcoach = appcoach;
			Handler handler = adapter.configInterface.getHandler();
			if (handler == null) {
				return;
			}
			handler.post(new AppcoachDisplayRunnable(adapter, appcoach));
		} catch (Exception e) {
			L.e(ADMOGO, "Appcoach request err:" + e);
			adapter.sendInterstitialRequestResult(false);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
