/*
 * Sends one-off GET and POST requests through an Apache HttpClient with one timeout for connecting
 * and reading, 30 seconds unless the constructor sets it. The GET helpers are synchronized because
 * executeGet stores a freshly built client in the client field, and the calling helper must shut
 * down that client's connection manager and clear the field afterwards. Failures are logged and
 * turned into null or -1 rather than thrown.
 */
package com.solrelia.module.lib.natives.config;

import com.solrelia.module.lib.natives.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

	/**
	 * 服务器请求方法类
	 *
	 */
	public final class ConfigHttpClient {
		private HttpClient client;
		/**
		 * Milliseconds, applied to both the connection and the socket timeout.
		 */
		private int timeoutMillis = 30 * 1000;

		public ConfigHttpClient(){
		}

		public ConfigHttpClient(int timeout){
			timeoutMillis = timeout;
		}
		
		/**
		 * 发送 HttpGet 数据
		 * 
		 * @param get
		 *            HttpGet 请求
		 * @return HttpResponse
		 */
		private synchronized HttpResponse executeGet(HttpGet get) {
			// A new client is built for each request with the current timeout; any exception
			// yields null.
			try {
				L.i("AdsMOGO SDK", "HttpResponse time out:"+timeoutMillis);
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutMillis);
				HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
				client = new DefaultHttpClient(httpParams);
				HttpResponse response = client.execute(get);
				return response;
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Exception in ExecuteGetType", e);
				return null;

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
			// Stays -1 when no response arrived or an exception was thrown.
			int statusCode = -1;
			try {
				HttpResponse response = executeGet(get);
				if (response != null) {
					statusCode = response.getStatusLine().getStatusCode();
				}
				// Releases the client that executeGet left in the field so its connections do not
				// linger.
				if (client != null) {
					client.getConnectionManager().shutdown();
					client = null;
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "getStatusCodeByGetType error", e);
			}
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
				HttpResponse response = executeGet(get);
				// Only a 200 reply has its body read, decoded as UTF-8; any other status leaves
				// content null.
				if (response != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 200
					L.i("AdsMOGO SDK", "HttpGet StatusCode is  200 ");
					content = EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {
					L.i("AdsMOGO SDK", "HttpGet StatusCode is not 200 ");
				}
			} catch (Exception e) {
				L.i("AdsMOGO SDK", "Exception in getContentByGetType "+ e);
			}
			// A separate try lets a shutdown error be logged without losing content already read.
			try {
				if (client != null) {
					client.getConnectionManager().shutdown();
					client = null;
				}
			} catch (Exception e){
				L.e("AdsMOGO SDK", "httpClient shutdown :" + e);
			}

			return content;
		}

		/**
		 * Returns the HTTP status code, or -1 when the request failed.
		 */
		public final int getStatusCode2(String urlstr) {
			HttpGet get = new HttpGet(urlstr);
			int statusCode = getStatusCodeByGet(get);
			return statusCode;
		}

		/**
		 * Returns the UTF-8 body of a 200 reply, or null on any other status or error.
		 */
		public final String getContent(String urlstr) {
			HttpGet get = new HttpGet(urlstr);
			String content = getContentByGet(get);
			return content;
		}

		public final void postData(String urlstr, byte[] data) {
			// Uses a local client rather than the field and closes it in the finally block; the
			// outcome is only logged and nothing is returned.
			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);

			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost post = new HttpPost(urlstr);
			try {
				ByteArrayEntity en = new ByteArrayEntity(data);
				en.setContentType("application/octet-stream");
				post.setEntity(en);
				HttpResponse res = client.execute(post);
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					L.d("AdsMOGO SDK",
							"executePostType success ! StatusCode :"
									+ res.getStatusLine().getStatusCode());
					// 200
				} else {
					L.e("AdsMOGO SDK",
							" executePostType failure StatusCode :"
									+ res.getStatusLine().getStatusCode());
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "executePostType  err:" + e);
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
	}
