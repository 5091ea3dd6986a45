/*
 * Builds an encrypted device-profile request and exchanges encrypted data with an ad server for
 * subclasses. getRequestParams gathers orientation, location, screen size, device identifiers,
 * network and operator codes into a JSON object, DES-CBC encrypts it and Base64-encodes the
 * result. postEncryptedRequest sends form pairs over HTTP POST and reverses that encoding on the
 * response body, using the same key and IV. encodeUserAgent yields a URL-encoded browser user
 * agent that can be stored in userAgent before getRequestParams runs. The lifecycle overrides here
 * do nothing.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.encryption.RenrenBase64;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RenrenSuperAdapter extends LibAdapter {
	/**
	 * getRequestParams reads configCenter, activity, screenScale and userAgent, and none of them
	 * is assigned in this class, so they must be set before it runs; a null configCenter throws
	 * before that method's try block.
	 */
	protected LibConfigCenter configCenter;
	protected Activity activity;
	protected LibConfigInterface configInterface;
	protected double screenScale;
	//采用字节形式
	private byte desIv[] = { -71, -85, -40, 66, 102, 69, -13, 19 };

	protected String adContent;
	protected String userAgent;
	/**
	 * Filled by getRequestParams on each call; if the screen query returns fewer than two values,
	 * the previous values (0 at first) are sent.
	 */
	private int screenWidth;
	private int screenHeight;

	public RenrenSuperAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	/**
	 * Returns the Base64 text of the encrypted JSON, or null if building or encoding throws.
	 */
	protected final String getRequestParams(String publisherID, String adzoneid) {
		String landscape = "0";
		if (LibScreenCalc.getScreenIsHorizontal(activity)) {
			landscape = "1";
 		}
		String longitude = "0";
		String latitude = "0";
		// Expects "latitude,longitude": for "12.5,34.5" latitude becomes "12.5" and longitude
		// "34.5"; with an empty value or no comma both stay "0".
		String lal = configCenter.getLatitudeAndlongitude();
		if (!TextUtils.isEmpty(lal)) {
			String lalArr[] = lal.split(",");
			if (null != lalArr && lalArr.length > 1) {
				longitude = lalArr[1];
				latitude = lalArr[0];
			}
		}
		
		int screenParams[] = LibScreenCalc.getWidthAndHeight(activity);
		// In landscape the two reported values are swapped, so for {720, 1280} the request sends
		// width 1280 and height 720; in portrait they pass through in order.
		if (screenParams.length > 1) {
			if (landscape.equals("1")) {
				screenWidth = screenParams[1];
				screenHeight = screenParams[0];
			} else {
				screenWidth = screenParams[0];
				screenHeight = screenParams[1];
			}
		}
		
		JSONObject jb = null;
		try {
			jb = new JSONObject();
			jb.put("mac", GetUserInfo.getIDByMAC(activity));
			jb.put("uniqid", GetUserInfo.getImei(activity));
			jb.put("sn", getSerialNumber());
			jb.put("deviceid", GetUserInfo.getImei(activity));
			jb.put("androidid", GetUserInfo.getAndroidId(activity));
 			jb.put("model", android.os.Build.MODEL);
			jb.put("brand", android.os.Build.BRAND);
			jb.put("osVersion", "Android " + Build.VERSION.RELEASE);
			jb.put("width", screenWidth);
			jb.put("height", screenHeight);
			L.d("AdsMOGO SDK", "density:" + screenScale);
      		jb.put("screen_scale", screenScale);
      		jb.put("landscape", landscape);
      		jb.put("access_type", getNetworkType(activity));
      		jb.put("mobile_operator", getMobileOperator(activity));
      		jb.put("appVersion", "mogo1.5.0");
      		jb.put("longtitude", longitude);
			jb.put("latitude", latitude);
			jb.put("t", System.currentTimeMillis());
			jb.put("publisherid", publisherID);
			jb.put("adzoneid", adzoneid);
			jb.put("ua", userAgent);
			
			// The JSON text is encoded with the platform default charset before encryption, and
			// the ciphertext is then turned into Base64 text for the form body.
			byte[] base64 = encryptDes(jb.toString().getBytes(), "YOUR_DES_KEY".getBytes());
            return RenrenBase64.encode(base64);
          
		} catch (Exception e) {
			e.printStackTrace();
			L.d("AdsMOGO SDK", "renren api getRequestParams e:"
					+ e.getMessage());
			return null;
		}
	}
	
	/**
	 * Posts the pairs as a UTF-8 form with TIMEOUT_TIME as both connect and read timeout, and
	 * returns the decrypted body, or null for a non-200 status, an empty body or any exception.
	 */
	protected final String  postEncryptedRequest(String url,List<? extends NameValuePair> paireList){
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params,TIMEOUT_TIME);
        HttpClient client = new DefaultHttpClient(params);
        HttpPost post = new HttpPost(url);
        try {
			post.setEntity(new UrlEncodedFormEntity(paireList,"UTF-8"));
			HttpResponse pResponse = null;
            pResponse = client.execute(post);
			if (pResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {	
				String temp = EntityUtils.toString(pResponse.getEntity());
				if(!TextUtils.isEmpty(temp)){
					// A failed decrypt leaves desrst null, so the String constructor throws and
					// the catch below turns that into a null result.
					byte[]desrst = decryptDes(RenrenBase64.decode(temp), "YOUR_DES_KEY".getBytes());
					temp = new String(desrst);
					return temp;
				}
			}else{
				L.e("AdsMOGO SDK", "renren api StatusCode :" + pResponse.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "renren api "+" err:"+e);
		} finally {
			// Runs on every path, releasing the connections of this per-call client.
			client.getConnectionManager().shutdown();
		}
        return null;
	}
	
	/**
	 * Creates a throwaway WebView only to read its default user-agent string, destroys it, then
	 * URL-encodes the string.
	 */
	protected final String encodeUserAgent(Context context){
		 WebView userAgent = new WebView(context);
		 WebSettings webSet = userAgent.getSettings();
		 String ua =  webSet.getUserAgentString();
		 userAgent.destroy();
		 return urlEncode(ua);
	}
	
	
	/**
	 * On UnsupportedEncodingException the input comes back unencoded.
	 */
	private static String urlEncode(String input) {
		try {
			input = URLEncoder.encode(input, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return input;
	}
	
	private byte[] encryptDes(byte[] encryptString, byte[] encryptKey){
		if (encryptString == null || encryptKey == null) {
			return null;
		}

		final byte[] iv = desIv;
 
		byte[] encryptedData = null;
		try {
			// DESKeySpec uses the first 8 key bytes and throws for a shorter key; any failure is
			// caught and null is returned. With PKCS5 padding a 20-byte input becomes 24 bytes of
			// ciphertext.
			DESKeySpec desKeySpec = new DESKeySpec(encryptKey);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key;

			key = skf.generateSecret(desKeySpec);

			IvParameterSpec IvParameters = new IvParameterSpec(iv);
			Cipher cipher;
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, IvParameters);
			encryptedData = cipher.doFinal(encryptString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}
	
	private byte[] decryptDes(byte[] decryptString, byte[] decryptKey){
		if (decryptString == null || decryptKey == null) {
			return null;
		}

		final byte[] iv = desIv;

		byte[] decryptedData = null;
		try {
			DESKeySpec desKeySpec = new DESKeySpec(decryptKey);
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key;

			key = skf.generateSecret(desKeySpec);

			IvParameterSpec IvParameters = new IvParameterSpec(iv);
			Cipher cipher;
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, IvParameters);
			// Must use the same key and IV as encryptDes; bad padding or a wrong key is caught and
			// gives null.
			decryptedData = cipher.doFinal(decryptString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedData;
	}
	
	/**
	 * Reads the ro.serialno system property through reflection; a missing property gives "unknown"
	 * and a reflection failure gives an empty string.
	 */
	private static String getSerialNumber() {
		String serialno = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialno = (String) (get.invoke(c, "ro.serialno", "unknown"));
		} catch (Exception e) {

		}
		return serialno;
	}
	
	/**
	 * Returns "1" for wifi, "2" for the second group of mobile subtypes, "3" for the first group
	 * and LTE, and "4" for any other type, no active network or an exception; for example HSPA
	 * gives "3" and EDGE gives "2".
	 */
	private static String getNetworkType(Context context) {
		String connectionType = "4";// 4 is unknow network

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			if (networkInfo != null) {
				connectionType = networkInfo.getTypeName();

				if (connectionType.equalsIgnoreCase("mobile")) {
					switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						connectionType = "3";
						break;

					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						connectionType = "2";
						break;

					case TelephonyManager.NETWORK_TYPE_LTE:
						connectionType = "3";
						break;
					default:
						connectionType = "4";// 4 is unknow network
					}
				} else if (connectionType.equalsIgnoreCase("wifi")) {
					connectionType = "1";
				} else {
					connectionType = "4";// 4 is unknow network
				}
			} else {
				connectionType = "4";
			}

		} catch (Exception e) {
		}

		return connectionType;
	}
	
	/**
	 * Maps IMSI prefixes to 1, 2 or 3; any other prefix, or a null IMSI whose exception is caught,
	 * leaves 4.
	 */
	private static int getMobileOperator(Context context) {
		int operator = 4;
		try {
			String imsi = GetUserInfo.getImsi(context);
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				operator = 1;
			else if (imsi.startsWith("46001"))
				operator = 2;
			else if (imsi.startsWith("46003"))
				operator = 3;
		} catch (Exception e) {
		}

		return operator;
	}

	
}
