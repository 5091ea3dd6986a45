/*
 * Fetches one interstitial ad and turns the reply into HTML for display. run resolves the activity
 * from configInterface's weak reference and formats the request URL. It then issues an HTTP GET
 * with timeouts and needs both an HTTP 200 and a JSON statuscode of 200 before parseResponse fills
 * adapter.adResponse. The markup built from that response is posted through configInterface's
 * handler as an InterstitialHtmlRunnable. Failures along the way go to
 * sendInterstitialRequestResult(false).
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class InterstitialRequestTask implements Runnable {

	/** The ration. */
	private Ration ration;

	/** The adapter. */
	private LXmXMXoXbInterstitialAPIAdapter adapter;

	/**
	 * Instantiates a new interstitial request task.
	 *
	 * @param adapter the adapter
	 * @param adRation unused
	 * @param ration2 the ration
	 */
	public InterstitialRequestTask(LXmXMXoXbInterstitialAPIAdapter adapter,
			LXmXMXoXbInterstitialAPIAdapter adRation, Ration ration2) {
		this.adapter = adapter;
		this.ration = ration2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		WeakReference<Activity> reference = adapter.configInterface
				.getActivityReference();
		// A missing reference and a cleared one both end the request with a failed result before
		// any network work.
		if (reference == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = reference.get();
		if (activity == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		// If formatting fails, url stays null after the failure is reported, and the isEmpty check below
		// skips the request.
		String url = null;
		try {
			String ua = LXmXMXoXbInterstitialAPIAdapter.buildUserAgent();
			String uid = GetUserInfo.getLmMobUID(activity);
			String pName = GetUserInfo.getPackageName(activity);
			// Arguments follow the adUrlFormat placeholder order: fixed first value, ration key,
			// package name, uid, 0.0, ad format, user agent, height, then width.
			url = String.format(LXmXMXoXbInterstitialAPIAdapter.adUrlFormat, "partner@admediator.example", ration.key,pName,
					uid, 0.0, adapter.adFormat,
					ua,adapter.adHeight,adapter.adWidth);
		} catch (Exception e) {
			L.e("AdMediator SDK", "LmMob parse JSON or Stringformat err :" + e);
			adapter.sendInterstitialRequestResult(false);
		}
		HttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Connect and read both use TIMEOUT_TIME, so a stalled server ends in the catch with
			// a failed result.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, LXmXMXoXbInterstitialAPIAdapter.TIMEOUT_TIME);
			httpClient = new DefaultHttpClient(httpParams);
			if (!TextUtils.isEmpty(url)) {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				// The HTTP status and the body's own statuscode are checked separately: a non-200
				// HTTP code fails here, while a 200 reply carrying another statuscode fails just
				// below.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					JSONObject jsonObj = new JSONObject(data);
					// getInt throws when statuscode is absent or not numeric, which lands in the
					// outer catch as a failed result.
					int code = jsonObj.getInt("statuscode");
					if (code != 200) {
						L.e("AdMediator SDK", "LmMob request statuscode:" + code);
						adapter.sendInterstitialRequestResult(false);
						return;
					}
					LXmXMXoXbInterstitialAPIAdapter.parseResponse(adapter, data);
					// Call the method that actually displays the ad on the UI thread
					Handler handler = adapter.configInterface.getHandler();
					// Without a handler the method returns after parsing and reports no result at
					// all.
					if (handler == null) {
						return;
					}
					if (adapter.adResponse != null) {
						// 动态生成广告页面代码
						String adData = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
								+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
						// Only types 2, 8 and 3 add ad markup; any other type posts the meta and
						// style header alone.
						int type = adapter.adResponse.getType();
						switch (type) {
						case 2:
							adData += String.format("<a href='%s'>"
									+ "<img width='320' height='50' src='%s'></img></a>",
									htmlEncode(adapter.adResponse.getClickurl()), htmlEncode(adapter.adResponse.getImgurl()));
							break;
						case 8:
							// The 100% sizes go in as arguments because a bare percent sign inside
							// the format string would be read as a conversion and throw.
							adData += String.format("<a href='%s'>"
									+ "<img width='%s' height='%s' src='%s'></img></a>",
									htmlEncode(adapter.adResponse.getClickurl()), "100%", "100%", htmlEncode(adapter.adResponse.getImgurl()));
							break;
						case 3:
							adData += String
									.format("<a href='%s'><div style='width:320px;height:50px;'>"
											+ "<p style='line-height:50px;text-align:center'>%s</p>"
											+ "</div></a>", htmlEncode(adapter.adResponse.getClickurl()),
											htmlEncode(adapter.adResponse.getTxt()));
							break;
						}
						// After posting, this task reports nothing more; InterstitialWebViewClient
						// reports success when the page finishes and the ad type is 128.
						handler.post(new InterstitialHtmlRunnable(adapter, adData));
					}
				} else {
					L.e("AdMediator SDK", "LmMob request StatusCode:"
							+ response.getStatusLine().getStatusCode());
					adapter.sendInterstitialRequestResult(false);
				}
			}
		} catch (Exception e) {
			// This catch also covers JSON parsing and anything parseResponse throws, each reported
			// as a failed result.
			adapter.sendInterstitialRequestResult(false);
			L.e("AdMediator SDK", "LmMob request err:" + e);
		} finally {
			// The finally block runs on every exit, including the early returns, so the client's
			// connections are shut down once per run.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Null stays null, and String.format then writes it as the text null, so a missing click URL
	 * yields href='null'. Other values are escaped so quotes or angle brackets cannot end the
	 * single-quoted attributes.
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

}
