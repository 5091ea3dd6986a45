/*
 * Performs the banner API request. It builds request data from the stored param and type, posts it
 * with a fixed sid, and parses the JSON reply. On success it posts RenrenWebViewDisplayTask with
 * the parsed HTML to the adapter's handler. Every failure branch reports a false result to the
 * adapter.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.solrelia.module.lib.util.L;

final class RenrenRequestTask implements Runnable {
	private String param = "";

	private String type = "";
	private RenrenApiAdapter adapter;

	public RenrenRequestTask(RenrenApiAdapter adapter, String param, String type) {
		this.adapter = adapter;
		this.param = param;
		this.type = type;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "renren API request Ad");

		String data = this.adapter.getRequestParams(param, type);
		L.d("AdsMOGO SDK", "data:" + data);
		// A null from getRequestParams means there is nothing to send, so the request is not made.
		if (data == null) {
			L.e("AdsMOGO SDK", "renren API params data is null");
			this.adapter.reportResult(false, this.adapter.webView);
			return;
		}

		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("data", data));
		params.add(new BasicNameValuePair("sid", "100001"));

		String content = this.adapter.postEncryptedRequest("http://mob.jebe.renren.com/prime/getBanner", params);

		L.d("AdsMOGO SDK", "content:" + content);

		if (content == null) {
			this.adapter.reportResult(false, null);
			return;
		}

		// parseAdJson reports its own failures, so a false return needs no further report here.
		boolean flag = parseAdJson(content);

		if (flag) {
			Handler mHandler = this.adapter.configInterface.getHandler();

			if (mHandler != null) {
				mHandler.post(new RenrenWebViewDisplayTask(adapter, this.adapter.adContent));
				return;
			}
			this.adapter.reportResult(false, this.adapter.webView);
		}
	}

	private boolean parseAdJson(String json) {
		if (json == null) {
			L.e("AdsMOGO SDK", "renren API parseAdJson json is null");
			return false;
		}

		boolean ret = false;
		try {
			JSONObject js = new JSONObject(json);

			int result = js.getInt("result");

			// Only result 1 counts as an ad, and its data string becomes the HTML for the display
			// task; any other value, or a missing or invalid field, reports failure.
			if (result == 1) {
				this.adapter.adContent = js.getString("data");
				ret = true;
			} else {
				L.i("AdsMOGO SDK", "renren API ad is 0");
				this.adapter.reportResult(false,
						this.adapter.webView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.adapter.reportResult(false,
					this.adapter.webView);
		}
		return ret;
	}
}
