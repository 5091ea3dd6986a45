package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.util.L;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

	/**
	 * 服务器请求方法类
	 *
	 */
	public final class LibNetWorkHelper {
		private HttpClient client;
		private int timeoutMillis = 30 * 1000;

		public LibNetWorkHelper(){
		}

		public LibNetWorkHelper(int timeout){
			timeoutMillis = timeout;
		}
		
		/**
		 * 发送请求
		 * 
		 * @param request
		 *            HttpGet / HttpPost 请求
		 * @return HttpResponse
		 */
		private synchronized HttpResponse execute(HttpUriRequest request) {
			try {
				L.i(ADMOGO, "HttpResponse time out:"+timeoutMillis);
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutMillis);
				HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
				client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(request);
				return response;
			} catch (Exception e) {
				L.e(ADMOGO, "Exception in ExecuteGetType", e);
				return null;

			}
		}

		private synchronized void shutdown() {
			try {
				if (client != null) {
					client.getConnectionManager().shutdown();
					client = null;
				}
			} catch (Exception e){
				L.e(ADMOGO, "httpClient shutdown :" + e);
			}
		}

		/**
		 * 发送 get 请求并返回状态码
		 * 
		 * @param get
		 *            HttpGet 请求
		 * @return 状态码
		 */
		private synchronized int getStatusCodeByGet(HttpGet get) {
			int statusCode = -1;
			try {
				HttpResponse response = execute(get);
				if (response != null) {
					statusCode = response.getStatusLine().getStatusCode();
				}
			} catch (Exception e) {
				L.e(ADMOGO, "getStatusCodeByGetType error", e);
			}
			shutdown();
			return statusCode;
		}

		/**
		 * 发送 get 请求并返回包内容
		 * 
		 * @param get
		 *            HttpGet 请求
		 * @return 包内容
		 */
		private synchronized String getContentByGet(HttpGet get) {
			String content = null;
			try {
				HttpResponse response = execute(get);
				if (response != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 200
					L.i(ADMOGO, "HttpGet StatusCode is  200 ");
					content = EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {
					L.i(ADMOGO, "HttpGet StatusCode is not 200 ");
				}
			} catch (Exception e) {
				L.i(ADMOGO, "Exception in getContentByGetType "+ e);
			}
			shutdown();

			return content;
		}

		public final int getStatusCodeByGetType(String urlstr) {
			return getStatusCodeByGetType(urlstr, null);
		}

		public final int getStatusCodeByGetType(String urlstr, Map<String, String> headers) {
			HttpGet get = new HttpGet(urlstr);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					get.addHeader(header.getKey(), header.getValue());
				}
			}
			int statusCode = getStatusCodeByGet(get);
			return statusCode;
		}

		/**
		 * 请求第三方地址并返回状态码
		 */
		public final int requestUrlByGet(String urlstr) {
			return getStatusCodeByGetType(urlstr);
		}

		public final String getContentByGetType(String urlstr) {
			HttpGet get = new HttpGet(urlstr);
			String content = getContentByGet(get);
			return content;
		}

		/**
		 * JS 发送 post 请求, headers 与 params 为 {"name":..,"value":..} 数组
		 */
		public final void executeJsPostType(String urlstr, JSONArray headers, JSONArray params) {
			HttpPost post = new HttpPost(urlstr);
			try {
				if (headers != null) {
					for (int i = 0; i < headers.length(); i++) {
						JSONObject header = headers.getJSONObject(i);
						post.addHeader(header.getString("name"), header.getString("value"));
					}
				}
				ArrayList<NameValuePair> pList = new ArrayList<NameValuePair>();
				if (params != null) {
					for (int i = 0; i < params.length(); i++) {
						JSONObject param = params.getJSONObject(i);
						pList.add(new BasicNameValuePair(param.getString("name"), param.getString("value")));
					}
				}
				post.setEntity(new UrlEncodedFormEntity(pList, "UTF-8"));
				HttpResponse res = execute(post);
				if (res != null && res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					L.d(ADMOGO,
							"executePostType success ! StatusCode :"
									+ res.getStatusLine().getStatusCode());
					// 200
				} else {
					L.e(ADMOGO,
							" executePostType failure StatusCode :"
									+ (res == null ? -1 : res.getStatusLine().getStatusCode()));
				}
			} catch (Exception e) {
				L.e(ADMOGO, "executePostType  err:" + e);
			}
			shutdown();
		}
	}
