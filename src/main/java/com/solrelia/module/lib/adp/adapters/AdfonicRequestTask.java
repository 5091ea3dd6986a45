package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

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
import org.apache.http.util.EntityUtils;

final class AdfonicRequestTask implements Runnable {

	private AXdXfXoXnXiXcAdapter adapter;

	AdfonicRequestTask(AXdXfXoXnXiXcAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		if (adapter.activity == null) {
			return;
		}
		String url = null;
		try {

			String deviceID = GetUserInfo.getDeviceID(adapter.activity); 
			String ip = GetUserInfo.getIpAddress();
			String test = "0";
			if(adapter.getRation().testmodel ){
				test = "1";
			}
			String userAgent = adapter.userAgent;
			url = String.format("http://adfonic.net/ad/%s?r.id=%s&r.ip=%s&h.user-agent=%s&s.test=%s&t.format=html", adapter.getRation().key, deviceID,ip,userAgent,test);

		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adfonic err"+e);
			adapter.notifyListener(false, null);
		}

		HttpClient httpclient = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, AXdXfXoXnXiXcAdapter.TIMEOUT_TIME);
			httpclient = new DefaultHttpClient(params);
			if(TextUtils.isEmpty(url)){
				return;
			}
			HttpGet getList = new HttpGet(url);
			HttpResponse httpResponse = httpclient.execute(getList);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				String str = EntityUtils.toString(entity);
				str = str.replaceAll("<!--.*-->", "");
				if (TextUtils.isEmpty(str)) {
					L.e("AdsMOGO SDK","adfonic return is null");
					adapter.notifyListener(false, null);
					return;
				}
				Handler handler = adapter.configInterface.getHandler();
				if(handler == null){
					return;
				}
				handler.post(new AdfonicResultTask(adapter,str));
				
			}else{
				L.e("AdsMOGO SDK", "adfonic StatusCode is" + httpResponse.getStatusLine().getStatusCode());
				adapter.notifyListener(false, null);
			}

		} catch (Exception e) {
			adapter.notifyListener(false, null);

			L.e("AdsMOGO SDK", "Adfonic request err:"+e);

		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

}
