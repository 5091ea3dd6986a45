package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import com.solrelia.module.lib.util.L;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class EventReportTask implements Runnable {
	public EventReportTask(AXdXuXuAdapter adapter, String eventType){
		this.adapter = adapter;
		this.eventType = eventType;
	}
	private AXdXuXuAdapter adapter;

	private String eventType;

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		BasicHttpParams params = new BasicHttpParams();
		// create conn.
		HttpConnectionParams.setConnectionTimeout(params, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, AXdXuXuAdapter.TIMEOUT_TIME);
		HttpClient httpclient = new DefaultHttpClient(params);
		if(!TextUtils.isEmpty(adapter.eventUrl)){
			HttpPost httppost = new HttpPost(adapter.eventUrl);
			ArrayList entryList = adapter.buildEventParams(eventType);
			try {
				httppost.setEntity(new UrlEncodedFormEntity(entryList, "UTF-8"));
				HttpResponse postResponse = httpclient.execute(httppost);
				if (postResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					L.v("AdsMOGO SDK","aXdXuXu send evttype："+ eventType + " ,StatusCode: "+ postResponse.getStatusLine().getStatusCode());
					HttpEntity entity = postResponse.getEntity();
					String entityStr = EntityUtils.toString(entity);
					if(!TextUtils.isEmpty(entityStr)){
						JSONObject json = new JSONObject(entityStr);
						if(!json.isNull("result")){
							if (json.getString("result").equals("0")) {
								L.v("AdsMOGO SDK","aXdXuXu send  evttype："+eventType + ", return ok");
							} else {
								L.e("AdsMOGO SDK","aXdXuXu send  evttype："+eventType + ", return no");
							}
						}
					}else{
						L.e("AdsMOGO SDK","aXdXuXu send  evttype："+eventType + ",return null");
					}
				}else{
					L.e("AdsMOGO SDK","aXdXuXu send  evttype："+eventType
							+ ", not "
							+ HttpStatus.SC_OK);
				}
				
			} catch (Exception e) {
				L.e("AdsMOGO SDK","aXdXuXu send  evttype："+ eventType +", err:"+e);

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}else{
			httpclient.getConnectionManager().shutdown();
			L.w("AdsMOGO SDK"," request Fail at URl err:"+ adapter.eventUrl);
		}
	}
	
}
