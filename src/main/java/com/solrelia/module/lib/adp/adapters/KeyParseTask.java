package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import com.solrelia.module.lib.util.L;

import org.json.JSONObject;

final class KeyParseTask implements Runnable {

	private AXdXuXuAdapter adapter;

	KeyParseTask(AXdXuXuAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public final void run() {
    	try {
        	JSONObject keyjson = new JSONObject(adapter.getRation().key);
    		String appid = keyjson.getString("appid");
    		String appsecret = keyjson.getString("appsecret");
    		if (TextUtils.isEmpty(appid)|| TextUtils.isEmpty(appsecret)) {
    			L.e("AdsMOGO SDK","get key err");
    			adapter.notifyListener(false, null);
    			return;
    		}
    		String[] appIds = new String[2];
    		appIds[0] = appid;
    		appIds[1] = appsecret;
    		adapter.appIds = appIds;
    		adapter.requestAd();
		} catch (Exception e) {
			L.e("AdsMOGO SDK","get key err");
			adapter.notifyListener(false, null);
		}
	}
	

}
