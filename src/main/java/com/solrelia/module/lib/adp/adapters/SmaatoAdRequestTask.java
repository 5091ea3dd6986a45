/*
 * Fetches a banner ad. It reads AdSpaceId and PublisherId from the ration's JSON key, formats the
 * request URL with the encoded user agent and the value from GetUserInfo.getImei, and sends an
 * HTTP GET with connect and socket timeouts. A 200 body that contains "<img" goes through the
 * scheduler to SmaatoAdHandlerTask, which then posts SmaatoAdCallbackTask to the handler. Empty or
 * missing keys, exceptions, non-200 codes and bodies without an image report notifyResult(false,
 * null) on the parent adapter.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.SchedulerService;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class SmaatoAdRequestTask implements Runnable {

	public SmaatoAdRequestTask( SXmXaXaXtXoAdapter parent,SXmXaXaXtXoAdapter child,
			Ration ration) {
		this.adapter = parent;
		this.target = child;
		this.ration = ration;
	}

	@Override
	public void run() {
		String adSpaceId;
		String publisherId;

		// Without an activity the task ends before any request and reports nothing.
		if (null == adapter.activity)
			return;

		String requestUrl = null;

		try {
			// The key is a JSON object string such as {"AdSpaceId":"123","PublisherId":"456"}. A
			// missing field throws into the catch below, while an empty value takes the explicit
			// failure branch.
			JSONObject jsonObject = new JSONObject(ration.key);
			adSpaceId = jsonObject.getString("AdSpaceId");
			publisherId = jsonObject.getString("PublisherId");
			if (TextUtils.isEmpty(adSpaceId) || TextUtils.isEmpty(publisherId)) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "Smaato key is null");
				return;
			}

			String encodedUserAgent = adapter.encodedUserAgent;
			String imei = GetUserInfo.getImei(adapter.activity);
			// requestUrlFormat receives four arguments in this order: ad space, publisher, user
			// agent, device id. A format mismatch also ends in the catch.
			requestUrl = String.format(SXmXaXaXtXoAdapter.requestUrlFormat,
					adSpaceId, publisherId, encodedUserAgent, imei);

		} catch (Exception e) {
			adapter.notifyResult(false, null);
			L.e("AdsMOGO SDK", new StringBuilder(
					"Smaato parse JSON or Stringformat err :").append(e)
					.toString());
			return;
		}

		// The client is declared outside the try so the finally block can shut down its connection
		// manager on every exit, including the early returns.
		HttpClient client = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params,
					SXmXaXaXtXoAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, SXmXaXaXtXoAdapter.TIMEOUT_TIME);
			client = new DefaultHttpClient(params);

			if (TextUtils.isEmpty(requestUrl)) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "Smaato url isnull");
				return;
			}

			HttpGet getRequest = new HttpGet(requestUrl);
			// The header reuses the same encoded user agent string that was placed in the URL.
			getRequest.addHeader("User-Agent", adapter.encodedUserAgent);
			HttpResponse response = client.execute(getRequest);
			int retCode = response.getStatusLine().getStatusCode();
			if (retCode == 200) {
				HttpEntity entity = response.getEntity();
				String sEntity = EntityUtils.toString(entity);
				L.v("AdsMOGO SDK", new StringBuilder(">>>html>")
						.append(sEntity).toString());

				// A plain substring test: any 200 body without "<img" is treated as no ad.
				if (!sEntity.contains("<img")) {
					adapter.notifyResult(false, null);
					return;
				}

				SchedulerService scheduler = adapter.configInterface
						.getScheduler();

				// With no scheduler the task returns and no result is reported.
				if (scheduler == null) {
					return;
				}

				// The markup is handed on with zero delay; the handler step then posts the display
				// call.
				scheduler.scheduleNow(new SmaatoAdHandlerTask(adapter,
						target,sEntity), 0L, TimeUnit.SECONDS);
			} else {
				adapter.notifyResult(false, null);
				L.e(
						"AdsMOGO SDK",
						new StringBuilder("smaato StatusCode is")
								.append(response.getStatusLine().getStatusCode())
								.toString());
			}

		} catch (Exception e) {
			// Connection, timeout and body-read errors all end here with the same failure report.
			adapter.notifyResult(false, null);
			L.e(
					"AdsMOGO SDK",
					new StringBuilder("Smaato request err:").append(e)
							.toString());
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}

	}

	private SXmXaXaXtXoAdapter adapter;
	private SXmXaXaXtXoAdapter target;
	private Ration ration;
}
