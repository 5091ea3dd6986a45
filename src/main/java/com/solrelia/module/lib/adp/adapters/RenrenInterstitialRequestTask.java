/*
 * Requests an interstitial ad. It builds params from the adapter, posts them through
 * postEncryptedRequest, and parses the JSON reply into adapter.adContent, adWidth and adHeight. It
 * then posts a RenrenInterstitialDisplayTask to the adapter's handler. Missing params, a null
 * response, an unparsable or empty reply, and a missing handler each report
 * sendInterstitialRequestResult(false).
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.solrelia.module.lib.util.L;

final class RenrenInterstitialRequestTask implements Runnable
{
	private String param;
	private RenrenInterstitialApiAdapter adapter;
	private String pubId;
	
	
	public RenrenInterstitialRequestTask(RenrenInterstitialApiAdapter adapter, String pubId,
			String param) {
		this.adapter = adapter;
		this.pubId = pubId;
		this.param = param;
		
	}

	
	@Override
	public final void run() {
		RequestAd();
	}
	
	
	private void RequestAd()
	{
		L.i("AdsMOGO SDK", "renren API request Ad");	
		// 得到请求参数
		String renrenApiParams = adapter.getRequestParams(pubId,param);
		L.d("AdsMOGO SDK", "data:" + renrenApiParams);
		
		// A null from getRequestParams ends the request before any network call.
		if(renrenApiParams == null)
		{
			L.e("AdsMOGO SDK", "renren API params data is null");
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		
		// The form body carries the params in a "data" field next to a fixed "sid" value.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("data", renrenApiParams));
		params.add(new BasicNameValuePair("sid", "100001"));

		String responseContent = adapter.postEncryptedRequest(
				"http://mob.jebe.renren.com/prime/getFull",params);
				
		L.d("AdsMOGO SDK", "content:" + responseContent);
		if (responseContent == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}

		// 解析json结果
		if (parseAdJson(responseContent)) {
			// Display is posted so it runs on the handler's thread. With no handler the request is
			// reported as failed instead of shown.
			Handler handler = adapter.configInterface.getHandler();
			if (handler != null) {
				// 显示ad 在handler队列中执行
				handler.post(new RenrenInterstitialDisplayTask(adapter,adapter.adContent));
			}else {
				adapter.sendInterstitialRequestResult(false);
			}
		}
	}
	
	/**
	 * 解析 json
	 */
	private boolean parseAdJson(String json)
	{
		// A null body returns false without reporting the failure. The result-not-1 and
		// JSONException branches notify.
		if(json == null)
		{
			L.e("AdsMOGO SDK","renren API parseAdJson json is null");
			return false;
		}
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
		  
			  // Only result 1 counts as an ad. For example,
			  // {"result":1,"data":"<html>","view_width":300,"view_height":250} stores the markup
			  // and a 300 by 250 size. A missing key throws JSONException and is reported as a
			  // failure.
			  int flag = jsonObject.getInt("result");
			  if(flag ==1)
			  {
				// RenrenInterstitialWebViewClient sizes the full-screen dialog from adWidth and
				// adHeight.
				adapter.adContent = jsonObject.getString("data");
				adapter.adWidth = jsonObject.getInt("view_width");
				adapter.adHeight = jsonObject.getInt("view_height");
				return true;
			  }
			  else
			  {
				  L.i("AdsMOGO SDK", "renren API ad is 0");
				  adapter.sendInterstitialRequestResult(false);
				  return false;
			  }
		} catch (JSONException e)
		{
			e.printStackTrace();
			adapter.sendInterstitialRequestResult(false);
			return false;
		}
	}

}
