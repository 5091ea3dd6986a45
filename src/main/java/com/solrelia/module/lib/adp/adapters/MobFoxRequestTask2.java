/*
 * Fetches a banner for the adapter. It reads publisherId from the JSON key of the adapter's
 * ration, fills the adapter's request URL template and fetches the reply over GET, then parses the
 * reply with the adapter's XML parser. Each failure path calls notifyResult(false, null) and
 * returns. The parsed reply is kept in the adapter's response field. Only a textAd reply with HTML
 * goes on, posted to the adapter's handler as a MobFoxRequestTask so that showing it runs on that
 * handler's thread.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

import org.json.JSONObject;

final class MobFoxRequestTask2 implements Runnable {
	private MobFoxBannerApiAdapter adapter;
	MobFoxRequestTask2(MobFoxBannerApiAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		String publisherId;
		try {
			JSONObject object = new JSONObject(adapter.getRation().key);
			publisherId = object.getString("publisherId");
			// fails when the key holds no request URL
			object.getString("requestURL");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "mobFox api get key err:" + e);
			adapter.notifyResult(false, null);
			return;
		}
		// getString accepts an empty string, so an empty id needs this separate check.
		if(TextUtils.isEmpty(publisherId)) {
			adapter.notifyResult(false, null);
			L.e("AdsMOGO SDK", "mobFox api key is null");
			return;	
		}
		String p = publisherId;
		String u = adapter.userAgent;
		String ip = GetUserInfo.getIpAddress();
		// The s parameter is "test" when the ration is in test mode and "live" otherwise.
		String s = adapter.getRation().testmodel?"test":"live";
		String o = "0";
		String i = GetUserInfo.getImei(adapter.activity);
		String mt = "2.0";
		String g = "";
		// The config holds "latitude,longitude", and the two parts are written in swapped order,
		// so "31.2,121.5" becomes "&longitude=121.5&latitude=31.2". A value with no comma leaves g
		// empty, and no location is sent.
		if(adapter.configCenter != null && !TextUtils.isEmpty(adapter.configCenter.getLatitudeAndlongitude())) {
			String[] geo = adapter.configCenter.getLatitudeAndlongitude().split(",");
			if (geo.length > 1) {
				g = "&longitude="+geo[1]+"&latitude="+geo[0];
			}
		}
		
		String imgSize = "320";
		String s_sh = "50";

		// The ten arguments fill the template's placeholders in this order, so reordering them
		// changes which query parameter gets which value.
		String url = String.format(adapter.requestUrl, p,u,ip,s,o,i,mt,g,imgSize,s_sh);
		L.i("AdsMOGO SDK", "mobfox api reurl:" + url);	
		LibNetWorkHelper net = new LibNetWorkHelper(MobFoxBannerApiAdapter.TIMEOUT_TIME);
		String xmlStr = net.getContentByGetType(url);
		
		L.i("AdsMOGO SDK", "mobfox api xmlStr:" + xmlStr);
		// A null parse result ends the request as a failure. Otherwise the response stays on the
		// adapter for the type checks below.
		adapter.response = MobFoxBannerApiAdapter.parseXml(xmlStr);
		if(adapter.response == null) {
			L.e("AdsMOGO SDK", "mobfox is null");
			adapter.notifyResult(false, null);
			return;
		}
		
		if(adapter.response.getType().equals("noAd")) {
			L.e("AdsMOGO SDK", "mobfox noAd");	
			adapter.notifyResult(false, null);
			return;
		}

		if (adapter.response.getType().equals("textAd")) {
			if (TextUtils.isEmpty(adapter.response.getHtmlString())) {
				L.e("AdsMOGO SDK", "mobfox HtmlString is null");
				adapter.notifyResult(false, null);
				return;
			}

			Handler handler = adapter.configInterface.getHandler();
			if(handler == null) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "mobfox api handler is null");
				return;
			}
			// Only the HTML string is handed on; rendering happens when the handler runs the task.
			handler.post(new MobFoxRequestTask(adapter, adapter.response.getHtmlString()));
		}else{
			L.e("AdsMOGO SDK", "mobfox nonsupport adtype:" + adapter.response.getType());
			adapter.notifyResult(false, null);
			return;
		}
	}
}
