/*
 * Fetches an interstitial ad. It parses AdSpaceId and PublisherId from the ration's JSON key,
 * picks a portrait or landscape format, stores the pixel size on the parent adapter, and sends an
 * HTTP GET with timeouts. A 200 body that contains "<img" goes to SmaatoInterstitialHandlerTask
 * through the scheduler, and then to SmaatoInterstitialCallbackTask on the handler.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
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

/**
 * Same flow as the banner request. It also picks the size from screen orientation and reports
 * failure through sendInterstitialRequestResult.
 */
final class SmaatoInterstitialRequestTask implements Runnable {

	public SmaatoInterstitialRequestTask( SXmXaXaXtXoInterstitialAdapter parent,SXmXaXaXtXoInterstitialAdapter child,
			Ration ration) {
		this.adapter = parent;
		this.target = child;
		this.ration = ration;
	}

	@Override
	public void run() {
		String adSpaceId;
		String publisherId;

		// Without an activity there is no orientation or device lookup, so the task ends without a
		// request or a report.
		if (null == adapter.activity)
			return;

		String requestUrl = null;

		try {
			JSONObject jsonObject = new JSONObject(ration.key);
			adSpaceId = jsonObject.getString("AdSpaceId");
			publisherId = jsonObject.getString("PublisherId");
			// Empty IDs fail at once. Missing keys or malformed JSON throw into the catch below,
			// which reports the same failure.
			if (TextUtils.isEmpty(adSpaceId) || TextUtils.isEmpty(publisherId)) {
				adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", "Smaato key is null");
				return;
			}

			String encodedUserAgent = adapter.encodedUserAgent;
			// Portrait is the default. A horizontal screen swaps both the format string and the
			// size, so a landscape device requests full_480x320 and stores 480 by 320 converted
			// through density.
			String formatStr = "full_320x480";
			// adWidth and adHeight are written before the request runs, so they hold the requested
			// size even when the fetch fails later.
			adapter.adWidth = LibScreenCalc.convertToScreenPixels(320, adapter.density);
			adapter.adHeight = LibScreenCalc.convertToScreenPixels(480, adapter.density);
			if (LibScreenCalc.getScreenIsHorizontal(adapter.activity)) {
				formatStr = "full_480x320";
				adapter.adWidth = LibScreenCalc.convertToScreenPixels(480, adapter.density);
				adapter.adHeight = LibScreenCalc.convertToScreenPixels(320, adapter.density);
			}

			String imei = GetUserInfo.getImei(adapter.activity);
			// This format takes five arguments: the format string comes between the user agent and
			// the device id.
			requestUrl = String.format(SXmXaXaXtXoInterstitialAdapter.requestUrlFormat,
					adSpaceId, publisherId, encodedUserAgent, formatStr, imei);

		} catch (Exception e) {
			adapter.sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", new StringBuilder(
					"Smaato parse JSON or Stringformat err :").append(e)
					.toString());
			return;
		}

		// The client is declared outside the try so the finally block shuts its connection manager
		// down on every exit, early returns included.
		HttpClient client = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params,
					SXmXaXaXtXoInterstitialAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, SXmXaXaXtXoInterstitialAdapter.TIMEOUT_TIME);
			client = new DefaultHttpClient(params);

			if (TextUtils.isEmpty(requestUrl)) {
				adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", "Smaato url isnull");
				return;
			}

			HttpGet getRequest = new HttpGet(requestUrl);
			getRequest.addHeader("User-Agent", adapter.encodedUserAgent);
			HttpResponse response = client.execute(getRequest);
			int retCode = response.getStatusLine().getStatusCode();
			if (retCode == 200) {
				HttpEntity entity = response.getEntity();
				String sEntity = EntityUtils.toString(entity);
				L.v("AdsMOGO SDK", new StringBuilder(">>>html>")
						.append(sEntity).toString());

				// Only a body that contains "<img" is treated as an ad; any other 200 body is a
				// failed request.
				if (!sEntity.contains("<img")) {
					adapter.sendInterstitialRequestResult(false);
					return;
				}

				SchedulerService scheduler = adapter.configInterface
						.getScheduler();

				// With no scheduler the task returns without reporting a result.
				if (scheduler == null) {
					return;
				}

				// The hand-off has zero delay; the handler task then posts the callback that calls
				// loadAdContent.
				scheduler.scheduleNow(new SmaatoInterstitialHandlerTask(adapter,
						target,sEntity), 0L, TimeUnit.SECONDS);
			} else {
				adapter.sendInterstitialRequestResult(false);
				L.e(
						"AdsMOGO SDK",
						new StringBuilder("smaato StatusCode is")
								.append(response.getStatusLine().getStatusCode())
								.toString());
			}

		} catch (Exception e) {
			// Connection, timeout and body-read errors all report failure here.
			adapter.sendInterstitialRequestResult(false);
			L.e(
					"AdsMOGO SDK",
					new StringBuilder("Smaato request err:").append(e)
							.toString());
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

	}

	private SXmXaXaXtXoInterstitialAdapter adapter;
	private SXmXaXaXtXoInterstitialAdapter target;
	private Ration ration;
}
