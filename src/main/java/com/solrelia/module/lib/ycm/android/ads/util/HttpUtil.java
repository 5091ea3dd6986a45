/*
 * Sends the ad SDK's HTTP requests through Apache HttpClient. Each request uses a new
 * DefaultHttpClient with a 10-second connect timeout and a "Connection: close" header. POST bodies
 * are passed through encrypt. On a 200 reply the POST paths undo gzip when Content-Encoding says
 * so, then run decrypt; both steps buffer the whole body in memory, which lets the client be shut
 * down before the caller reads the stream. The POST paths also copy the client's cookies into the
 * WebView CookieManager through sysCookie. The GET helpers return the raw response stream, a
 * status wrapper, or nothing.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solrelia.module.lib.ycm.android.ads.base.AdResponeData;
import com.solrelia.module.lib.ycm.android.ads.base.AdResponseMaterial;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息util
 * 
 */
public class HttpUtil {

	/**
	 * Statuses that make requestSend(url, aAdspaceId) return null. Every other code, including
	 * 2xx, 3xx and 503, is wrapped as data; contains autoboxes the int, so a status of 404 matches
	 * here.
	 */
	private static List<Integer> httpErrorList = Arrays.asList(400, 401, 402,
			403, 404, 405, 406, 408, 409, 500, 501, 502);
	// 连接超时时间为10秒
	public final static int timeout = 10;
	// 返回通知信息状态;
	private static final String success_status = "success";
	/**
	 * Both are compared case-insensitively with the "status" field of the tracking reply, and they
	 * only choose which log line is written, never what is returned.
	 */
	private static final String failed_status = "failure";

	/**
	 * 发送消息-POST方式
	 * 
	 * @param url
	 * @param xml
	 * @param aAdspaceId
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream requestPost(Context context, String url,
			String xml, String aAdspaceId) throws ClientProtocolException,
			IOException {

		// Stays null unless the reply is 200 with a body, so callers must handle null for any
		// other status.
		InputStream instream = null;
		LogUtil.addLog("request url = " + url);
		LogUtil.addLog("request aAdspaceId = " + aAdspaceId);

		// 1.对数据进行加密
		byte[] input = encrypt(xml);
		// 2.设置http实体参数
		HttpEntity entity = new ByteArrayEntity(input);

		// 第一步：创建HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpPost httpPost = new HttpPost(url);
		HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),
				timeout * 1000);

		// Lets the server compress the reply; DefaultHttpClient does not inflate on its own, so
		// hasGzipEncoding and unGzip handle it below.
		httpPost.setHeader("Accept-Encoding", "gzip");
		httpPost.setHeader("Connection", "close");
		httpPost.setHeader("clid", "YOUR_CLIENT_ID");
		String userAgent = AdManager.getPhoneUA().toString();
		httpPost.setHeader("User-Agent", userAgent);
		httpPost.setEntity(entity);

		// 第三步：发送请求,返回响应
		HttpResponse response = null;
		// Connection and protocol errors propagate to the caller as IOException or
		// ClientProtocolException.
		response = httpClient.execute(httpPost);
		// 第四步：处理响应
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取页面上数据内容
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {

				InputStream inputStream = resEntity.getContent();

				// Compression is removed first so that decrypt receives the bytes exactly as the
				// server encoded them.
				if (HttpUtil.hasGzipEncoding(response)) {
					inputStream = HttpUtil.unGzip(inputStream);
				}

				// 解密数据
				instream = HttpUtil.decrypt(inputStream);
				// 同步cookie
				HttpUtil.sysCookie(context, url, (DefaultHttpClient) httpClient);
			
			}
		}

		// Safe to shut down here because decrypt has already read the body into memory and the
		// returned stream no longer touches the connection.
		httpClient.getConnectionManager().shutdown();
		return instream;
	}

	/**
	 * Posts xml through requestPost with an empty adspace id and reads the decoded reply into a
	 * String using the platform default charset. It returns null for a non-200 reply, a missing
	 * body, or any caught exception, which is only printed.
	 */
	public static String SharePost(Context context, String url, String xml) {

		InputStream stream = null;
		String result = null;
		try {
			stream = requestPost(context, url, xml, "");
			if (stream != null) {
				result = readString(stream);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (stream != null) {
			return result;
		} else {
			return null;
		}
	}

	public static AdResponseMaterial requestGet(String url,
			String aAdspaceId) throws ClientProtocolException, IOException {

		InputStream instream = null;
		// 第一步：打开浏览器对象
		HttpClient httpClient = new DefaultHttpClient();
		// This context records the last request and target host the client executed, which is how
		// the URL reached after any redirects is recovered below.
		HttpContext httpContext = new BasicHttpContext();
		// 连接最大超时
		HttpGet httpGet = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
				timeout * 1000);

		httpGet.setHeader("Connection", "close");
		String userAgent = AdManager.getPhoneUA().toString();
		httpGet.setHeader("User-Agent", userAgent);

		// 获取跳转url
		HttpResponse response = null;
		response = httpClient.execute(httpGet, httpContext);
		HttpUriRequest currentReq = (HttpUriRequest) httpContext
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		HttpHost currentHost = (HttpHost) httpContext
				.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
		String currentUrl = currentReq.getURI().isAbsolute() ? currentReq
				.getURI().toString() : (currentHost.toURI() + currentReq
				.getURI());

		AdResponseMaterial response2 = null;
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				// The client is not shut down in this method because the returned stream still
				// reads from the open connection.
				instream = resEntity.getContent();
			}
		}

		if (currentUrl == null) {
			currentUrl = url;
		}
		// The result carries the undecoded body and the final URL; it is null unless the reply was
		// 200 with a body, and aAdspaceId plays no part.
		if (instream != null && currentUrl != null) {
			response2 = new AdResponseMaterial(instream, currentUrl);
		}

		return response2;
	}

	/**
	 * 发送消息-GET方式
	 * 
	 * @param url
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream requestGet(String url)
			throws ClientProtocolException, IOException {

		// Returns the raw body of a 200 reply with no gzip or decrypt step, or null otherwise; the
		// client stays open so the stream can still be read.
		InputStream instream = null;
		// 第一步：打开浏览器对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpGet httpGet = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
				timeout * 1000);

		httpGet.setHeader("Connection", "close");
		String userAgent = AdManager.getPhoneUA().toString();
		httpGet.setHeader("User-Agent", userAgent);

		// 第三步：发送请求,返回响应
		HttpResponse response = null;
		response = httpClient.execute(httpGet);
		// 第四步：处理响应
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取页面上数据内容
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {

				instream = resEntity.getContent();
			}

		}
		return instream;
	}

	/**
	 * 发送GET请求，不处理响应
	 * 
	 * @param url
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static void requestSend(String url) throws ClientProtocolException,
			IOException {
		// 第一步：打开浏览器对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpGet httpGet = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
				timeout * 1000);

		httpGet.setHeader("Connection", "close");
		String userAgent = AdManager.getPhoneUA().toString();
		httpGet.setHeader("User-Agent", userAgent);

		// 第三步：发送请求,返回响应
		httpClient.execute(httpGet);
		// The response is discarded unread, and shutting down releases the connection whatever the
		// status was.
		httpClient.getConnectionManager().shutdown();
	}

	/**
	 * 发送GET请求，返回HTTP状态码
	 * 
	 * @param url
	 * @return 状态码不在错误列表中时返回带状态码的数据，否则返回null
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static AdResponeData requestSend(String url, String aAdspaceId)
			throws ClientProtocolException, IOException {
		// An empty url returns null before any client is created.
		if (url.length() <= 0)
			return null;

		// 第一步：打开浏览器对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpGet httpGet = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
				timeout * 1000);

		httpGet.setHeader("Connection", "close");
		String userAgent = AdManager.getPhoneUA().toString();
		httpGet.setHeader("User-Agent", userAgent);

		// 第三步：发送请求,返回响应
		HttpResponse response = null;
		response = httpClient.execute(httpGet);

		AdResponeData returnValue;
		// 第四步：处理请求
		int httpStatu = response.getStatusLine().getStatusCode();
		// The status code is read first, so shutting down here loses nothing this method still
		// needs.
		httpClient.getConnectionManager().shutdown();

		// For example, 302 yields data whose status is "302", while 404 logs an error and yields
		// null.
		if (!httpErrorList.contains(httpStatu)) {
			returnValue = new AdResponeData();
			returnValue.setStatus(String.valueOf(httpStatu));// 设置返回状态值

		} else {
			LogUtil.addErrorLog("requestSend failed in errcode = " + httpStatu);
			return null;
		}

		return returnValue;
	}

	/**
	 * 发送下载请求
	 * 
	 * @param url
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream requestDownload(String url)
			throws ClientProtocolException, IOException {
		// Like requestGet(url) but sends no User-Agent; it returns the undecoded body of a 200
		// reply, or null, and leaves the client open for reading.
		InputStream instream = null;
		// 第一步：打开浏览器对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpGet httpGet = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpGet.getParams(),
				timeout * 1000);
		HttpResponse response;
		httpGet.setHeader("Connection", "close");

		// 第三步：发送请求,返回响应
		response = httpClient.execute(httpGet);
		// 第四步：处理响应
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取页面上数据内容
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				instream = resEntity.getContent();
			}

		}

		return instream;
	}

	/**
	 * Sends the same encrypted POST as requestPost, then parses the decoded reply as JSON into
	 * status, errcode and reset. It returns null for a non-200 reply, a missing body, or any
	 * decode or parse failure.
	 */
	public static AdResponeData requestTrackPost(Context context, String url,
			String xml, String aAdspaceId) throws ClientProtocolException,
			IOException {
		// 1.对数据进行加密
		byte[] input = HttpUtil.encrypt(xml);
		// 2.设置参数
		HttpEntity entity = new ByteArrayEntity(input);

		// 第一步：创建HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();
		// 连接最大超时
		HttpPost httpPost = new HttpPost(url);
		HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),
				timeout * 1000);
		httpPost.setHeader("Accept-Encoding", "gzip");
		httpPost.setHeader("Connection", "close");
		httpPost.setHeader("clid", "YOUR_CLIENT_ID");

		String userAgent = AdManager.getPhoneUA().toString();
		httpPost.setHeader("User-Agent", userAgent);

		httpPost.setEntity(entity);

		// 第三步：发送请求,返回响应
		HttpResponse response = null;
		AdResponeData returnValue = null;
		// On a 200 reply, cookies are synced into the WebView before the body is read, even when
		// there turns out to be no body.
		response = httpClient.execute(httpPost);
		// 第四步：处理响应
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 获取页面上数据内容
			HttpEntity resEntity = response.getEntity();

			// 同步cookie
			HttpUtil.sysCookie(context, url, (DefaultHttpClient) httpClient);
			if (resEntity != null) {

				// Failures in unzip, decrypt or JSON parsing are logged and turned into null after
				// the client is shut down, so they never reach the caller as exceptions.
				try {
					InputStream inputStream = resEntity.getContent();
					if (HttpUtil.hasGzipEncoding(response)) {
						inputStream = HttpUtil.unGzip(inputStream);
					}
					inputStream = HttpUtil.decrypt(inputStream);
					JSONObject jsonObject = new JSONObject(
							Utils.convertStreamToString(inputStream));

					returnValue = new AdResponeData();
					// A missing field comes back as "" through getJsonValue rather than failing
					// the parse.
					String status = getJsonValue(jsonObject, "status");
					String errcode = getJsonValue(jsonObject, "errcode");
					String needReset = getJsonValue(jsonObject, "reset");
					returnValue.setStatus(status);
					returnValue.setErrcode(errcode);
					returnValue.setNeedReset(needReset);
					// A failure status logs errcode even when that field is an empty string.
					if (status != null && errcode != null
							&& status.equalsIgnoreCase(failed_status)) {
						LogUtil.addErrorLog("failed requestTrackPost, err ="
								+ errcode);
					}

					if (status != null
							&& status.equalsIgnoreCase(success_status)) {

						LogUtil.addLog("success requestTrackPost");

					}
				} catch (Exception e) {

					LogUtil.addErrorLog("failed requestTrackPost, err ="
							+ e.getMessage());
					httpClient.getConnectionManager().shutdown();
					return null;
				}

			}

		}
		httpClient.getConnectionManager().shutdown();
		return returnValue;

	}

	/**
	 * 判断是否为GZip
	 * 
	 * @param httpResponse
	 * @return
	 */
	private static boolean hasGzipEncoding(HttpResponse httpResponse) {

		// Each Content-Encoding value is lowercased and trimmed and must then equal "gzip"
		// exactly: " GZIP " matches, but a single header reading "gzip, deflate" does not.
		Header[] headers = httpResponse.getHeaders("Content-Encoding");
		if (null != headers && headers.length > 0) {
			for (int i = 0; i < headers.length; i++) {
				String neededEncoding = "gzip";
				String acceptEncodingValue = headers[i].getValue().toLowerCase()
						.trim();
				if (acceptEncodingValue.equals(neededEncoding)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 对数据进行加密
	 * 
	 * @param xml
	 * @return byte[]
	 */
	private static byte[] encrypt(String xml) {

		// 1.对发送的xml进行加密
		byte[] input = EncryptUtil.encrypt(xml.getBytes());

		// xml.getBytes() converts the text with the platform default charset before EncryptUtil
		// sees it.
		return input;
	}

	/**
	 * 解压gzip数据
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static InputStream unGzip(InputStream is) throws IOException {
		// Inflates the whole body into memory in 1 KB reads; closing gzip also closes the source
		// stream, so the result no longer depends on the connection.
		byte[] buffer = new byte[1024];
		GZIPInputStream gzip = null;

		gzip = new GZIPInputStream(is);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int len = 0;
		while ((len = gzip.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}
		byteArrayOutputStream.flush();
		byteArrayOutputStream.close();
		gzip.close();

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				byteArrayOutputStream.toByteArray());
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		return dataInputStream;
	}

	/**
	 * 对返回的数据进行解密
	 * 
	 * @param inputStream
	 * @return InputStream
	 * @throws IOException
	 */
	public static InputStream decrypt(InputStream inputStream)
			throws IOException {
		// Reads the entire input in 1 KB chunks and closes it, because EncryptUtil.decrypt takes
		// one complete byte array rather than a stream.
		byte[] buffer = new byte[1024];

		byte[] returnValue = null;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int len = 0;

		while ((len = inputStream.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}

		byteArrayOutputStream.flush();
		byteArrayOutputStream.close();
		inputStream.close();

		returnValue = byteArrayOutputStream.toByteArray();

		byte[] outObj = EncryptUtil.decrypt(returnValue);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				outObj);
		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);
		return dataInputStream;
	}

	/**
	 * 获取JSONObject字符串，取不到时返回空字符串
	 * 
	 * @param json
	 * @param name
	 * @return
	 */
	private static String getJsonValue(JSONObject json, String name) {

		// Returned when the field is missing, since getString then throws JSONException and the
		// exception is swallowed.
		String returnValue = "";

		try {
			returnValue = json.getString(name);
		} catch (JSONException e) {
			// 没有该字段，返回空字符串
		}

		return returnValue;
	}

	/**
	 * Reads to end of stream, closes it, and decodes the bytes with the platform default charset.
	 */
	private static String readString(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		inputStream.close();
		return new String(out.toByteArray());
	}

	/**
	 * 同步cookie
	 * 
	 * @param context
	 * @param url
	 * @param httpClient
	 */
	private static void sysCookie(Context context, String url,
			DefaultHttpClient httpClient) {

		// Must run before CookieSyncManager.getInstance() below, which throws if no instance has
		// been created.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		// 已经存在Cookie。保存起来
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();

		if (cookies != null && cookies.size() > 0) {
			int size = cookies.size();
			for (int i = 0; i < size; i++) {
				Cookie cookie = cookies.get(i);
				Date expiryDate = cookie.getExpiryDate();
				String key = cookie.getName();
				String value = cookie.getValue();
				
				// Cookies with no expiry are kept and expired ones are skipped. Only name=value is
				// passed, so domain, path and expiry attributes are dropped and every cookie is
				// set against the request url.
				if (expiryDate == null || expiryDate.after(new Date())) {
					String cookieString = key + "=" + value;
					cookieManager.setCookie(url, cookieString);
				}

			}
		}

		// Pushes the copied cookies into the WebView's persistent cookie store.
		CookieSyncManager.getInstance().sync();
	}

}
