/*
 * Builds a GET request for a banner from the ration key, several device identifiers and fixed size
 * and version values. It then appends optional test, location, country and city parameters,
 * fetches the HTML reply and posts a MojivaShowHtmlTask with it to the adapter's handler. An empty
 * reply, the exact reply "<!-- invalid params -->", a missing handler or any exception all end in
 * notifyResult(false, null).
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import java.net.URLEncoder;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.encryption.SHA1;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

final class MojivaRequestTask implements Runnable {
	private MojivaAdapter adapter;
	MojivaRequestTask(MojivaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		try {
			String siteid= adapter.getRation().key;
			String ip = GetUserInfo.getIpAddress();
			String ua = adapter.userAgent;
			// Identifiers are sent in several forms: the MD5 of the IMEI, the MAC address with
			// colons removed, the SHA1 of the Android id and the raw Android id.
			String serialnumber = MD5.MD5Encode(GetUserInfo.getImei(adapter.activity));
			String mac = GetUserInfo.getIDByMAC(adapter.activity).replace(":", "");
			String sha1_udid = SHA1.SHA(GetUserInfo.getAndroidId(adapter.activity));
			String open_udid = GetUserInfo.getAndroidId(adapter.activity);
			String v= "1";
			String  u = "3";
			String   alocatedadid = "3";
			String  w = "320";
			String h = "50";
			String  j = "1";
			String  jst = "15000";
			
			// The fourteen values fill the template in order. The extras below are appended after
			// the formatted string, so each one starts with "&".
			String url = String.format(adapter.requestUrl, siteid,ip,ua,serialnumber,mac,sha1_udid,open_udid,v,u,alocatedadid,w,h,j,jst);
			StringBuffer sb= new StringBuffer();
			
			if (adapter.getRation().testmodel) {
				sb.append("&test=1");
			}
			
			if(adapter.configCenter != null) {
				String geo = adapter.configCenter.getLatitudeAndlongitude();
				if (!TextUtils.isEmpty(geo)) {
					// Location is "lat,long" and is added only when the split gives at least two
					// parts.
					String[] gg = geo.split(",");
					if (gg.length > 1) {
						sb.append("&lat="+gg[0]+"&long="+gg[1]);
					}
				}

				String countryCode = adapter.configCenter.getCountryCode();
				if (!TextUtils.isEmpty(countryCode)) {
					// Country and city are URL-encoded because they may hold spaces or non-ASCII
					// text. The UTF-8 encoding exception is caught by the outer catch.
					sb.append("&country="+URLEncoder.encode(countryCode, "UTF-8"));
				}
				String city = adapter.configCenter.getCityName();
				if (!TextUtils.isEmpty(city)) {
					sb.append("&city="+URLEncoder.encode(city, "UTF-8"));
				}
			}
			url = url + sb.toString();
			L.i("AdsMOGO SDK", "mojiva api reurl:" + url);	
			LibNetWorkHelper net = new LibNetWorkHelper(MojivaAdapter.TIMEOUT_TIME);
			String htmlStr = net.getContentByGetType(url);
			
			L.i("AdsMOGO SDK", "mojiva api htmlStr:" + htmlStr);

			if(TextUtils.isEmpty(htmlStr)) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "mojiva api htmlStr is null");
				return;	
			}
			
			// This is an exact whole-string match; any other reply text is treated as showable
			// HTML.
			if(htmlStr.equals("<!-- invalid params -->")) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "mojiva api invalid params");
				return;
			}

			Handler handler = adapter.configInterface.getHandler();
			if(handler == null) {
				adapter.notifyResult(false, null);
				L.e("AdsMOGO SDK", "mojiva api handler is null");
				return;
			}
			handler.post(new MojivaShowHtmlTask(adapter, htmlStr));
		} catch(Exception e) {
			// Any exception from identifier lookup, encoding or the network ends the request as a
			// failure.
			e.printStackTrace();
			adapter.notifyResult(false, null);
		}
	}
}
