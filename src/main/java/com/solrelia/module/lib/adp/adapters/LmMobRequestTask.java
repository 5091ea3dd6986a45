/*
 * Fetches one banner ad and turns the reply into HTML for the adapter's WebView. run builds the
 * request URL from the adapter's activity and issues an HTTP GET with timeouts. It needs both an
 * HTTP 200 and a JSON statuscode of 200 before parseResponse runs on the body. The markup built
 * from the parsed response is posted through configInterface's handler as an HtmlLoadRunnable.
 * Failures go to notifyResult(false, null), and ApiWebViewClient reports success when the page
 * finishes and the ad type is 2.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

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

final class LmMobRequestTask implements Runnable {

	/** The ration. */
	private Ration ration;

	/** The adapter. */
	private LXmXMXoXbAPIAdapter adapter;

	/**
	 * Instantiates a new lm mob request task.
	 *
	 * @param adapter the adapter
	 * @param adRation unused
	 * @param ration2 the ration
	 */
	public LmMobRequestTask(LXmXMXoXbAPIAdapter adapter, LXmXMXoXbAPIAdapter adRation,
			Ration ration2) {
		this.adapter = adapter;
		this.ration = ration2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// A missing activity ends the task without calling notifyResult, so no result is reported.
		if (adapter.activity == null) {
			L.e("AdMediator SDK", "Request LmMob activity=null");
			return;
		}
		String url = null;
		try {
			String ua = LXmXMXoXbAPIAdapter.buildUserAgent();
			String uid = GetUserInfo.getLmMobUID(adapter.activity);
			String pName = GetUserInfo.getPackageName(adapter.activity);
			// Arguments follow the adUrlFormat placeholder order: fixed first value, ration key,
			// package name, uid, 0.0, ad format, user agent, height, then width.
			url = String.format(LXmXMXoXbAPIAdapter.adUrlFormat, "partner@admediator.example",
					ration.key, pName, uid, 0.0, adapter.adFormat,
					ua,adapter.adHeight,adapter.adWidth);
		} catch (Exception e) {
			L.e("AdMediator SDK", "LmMob parse JSON or Stringformat err :" + e);
			adapter.notifyResult(false, null);
		}
		HttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// The same TIMEOUT_TIME bounds both connecting and each socket read; a timeout throws
			// into the catch below.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
			httpClient = new DefaultHttpClient(httpParams);
			// An empty url sends no request and reports nothing further, since the formatting
			// catch has already reported the failure.
			if (!TextUtils.isEmpty(url)) {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					JSONObject jsonObj = new JSONObject(data);
					// statuscode is read from the body; getInt throws if it is missing, which the
					// outer catch reports as a failure.
					int code = jsonObj.getInt("statuscode");
					if (code != 200) {
						L.e("AdMediator SDK", "LmMob request statuscode:" + code);
						adapter.notifyResult(false, null);
						return;
					}
					LXmXMXoXbAPIAdapter.parseResponse(adapter, data);
					// Call the method that actually displays the ad on the UI thread
					Handler handler = adapter.configInterface.getHandler();
					// A null handler ends the task after parsing with no result reported.
					if (handler == null) {
						return;
					}
					// adResponse is filled by parseResponse. When it is null, nothing is posted.
					if (adapter.adResponse != null) {
						// 动态生成广告页面代码
						String adData = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"
								+ "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
						int type = adapter.adResponse.getType();
						// Types 2 and 3 produce fixed 320 by 50 markup and type 8 an image filling
						// its container; other types post only the header.
						switch (type) {
							case 2:
								adData += String.format("<a href='%s'>"
										+ "<img width='320' height='50' src='%s'></img></a>",
										htmlEncode(adapter.adResponse.getClickurl()),
										htmlEncode(adapter.adResponse.getImgurl()));
								break;
							case 8:
								// The percent sizes are passed as arguments because a literal
								// 100%' inside the format string would throw as an unknown
								// conversion.
								adData += String.format("<a href='%s'>"
										+ "<img width='%s' height='%s' src='%s'></img></a>",
										htmlEncode(adapter.adResponse.getClickurl()),"100%","100%",
										htmlEncode(adapter.adResponse.getImgurl()));
								break;
							case 3:
								adData += String
								.format("<a href='%s'><div style='width:320px;height:50px;'>"
										+ "<p style='line-height:50px;text-align:center'>%s</p>"
										+ "</div></a>",
										htmlEncode(adapter.adResponse.getClickurl()),
										htmlEncode(adapter.adResponse.getTxt()));
								break;
						}
						// The posted runnable calls createWebView, and ApiWebViewClient later
						// reports success from onPageFinished for ad type 2.
						handler.post(new HtmlLoadRunnable(adapter, adData));
					}
				} else {
					L.e("AdMediator SDK", "LmMob request StatusCode:"
							+ response.getStatusLine().getStatusCode());
					adapter.notifyResult(false, null);
				}
			}
		} catch (Exception e) {
			// Network, JSON and parseResponse exceptions all end here as notifyResult(false,
			// null).
			adapter.notifyResult(false, null);
			L.e("AdMediator SDK", "LmMob request err:" + e);
		} finally {
			// Runs after every exit, including the early returns above, so the connection manager
			// is shut down once it has been created.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Passes null through, which String.format renders as null in the attribute; non-null values
	 * are escaped so quotes and angle brackets cannot close the single-quoted attributes.
	 */
	private static String htmlEncode(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
