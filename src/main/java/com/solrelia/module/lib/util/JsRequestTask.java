/*
 * Parses a JSON request description passed in from JavaScript and carries it out when run as a
 * Runnable. A "get" request goes to LibNetWorkHelper, and the status code it returns is only
 * logged. A "post" request hands the url, headers and params to LibNetWorkHelper unchanged. Header
 * values flagged for encryption are transformed with a fixed key before a GET is sent.
 */
package com.solrelia.module.lib.util;

import com.solrelia.module.lib.controller.LibNetWorkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS发送请求任务
 */
final class JsRequestTask implements Runnable {
	 
	public JsRequestTask(LibJavascriptInterface jsInterface, String jsonString) {
		this.jsonString = jsonString;
	}
	
	@Override
	public final void run() {
		L.v("AdsMOGO SDK", "JS调用发送统计：  " + jsonString);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			String url = jsonObject.getString("url");
			String type = jsonObject.getString("method");
			// headers is optional: a missing or non-array value leaves it null, and the GET then
			// falls back to the header-less call.
			JSONArray headers = null;
			try {
				headers = jsonObject.getJSONArray("headers");
			} catch (Exception e) {
			}
			if (type.equals("get")) {
				int code = 0;
				if(headers != null && headers.length() > 0){
					// Fixed key appended to each flagged header value before it is hashed or
					// hex-converted.
					String key = "HEADER_SALT_PLACEHOLDER";
					Map<String , String> reqHeadersMap = new HashMap<String, String>();
					for(int i = 0 ; i < headers.length();i++){
						// Each entry must be an object with name, value, encrypt and adType; a
						// missing field throws, and the outer catch abandons the whole request.
						JSONObject jsonObject2 = (JSONObject) headers.get(i);
						String name = jsonObject2.getString("name");
						String value = jsonObject2.getString("value");
						int encrypt = jsonObject2.getInt("encrypt");
						int adType = jsonObject2.getInt("adType");
						// Example: encrypt 1, adType 10, value "ABC" becomes convertToHex("abc" +
						// key). adType 6 is md5'd without lowercasing. Any other encrypt or adType
						// value is sent unchanged.
						if(encrypt == 1){				
							if(adType == 1 || adType == 10){
								value = value.toLowerCase();
								value = LibUtilTool.convertToHex(value + key); 
							}else if(adType == 6){				
								value = LibUtilTool.md5(value + key); 
							}
						}
						// A repeated header name overwrites the earlier value in the map.
						reqHeadersMap.put(name, value);
					}
					code = new LibNetWorkHelper().getStatusCodeByGetType(url, reqHeadersMap);
				}else{
					code = new LibNetWorkHelper().getStatusCodeByGetType(url);
				}
				
				L.i("AdsMOGO SDK", "JS get发送统计  " + url + "\ncode:" + code);
			} else if (type.equals("post")) {
				JSONArray params = null;
				try {
					// A missing params array is passed on as null.
					params = jsonObject.getJSONArray("params");
				} catch (Exception e) {

				}
				new LibNetWorkHelper().executeJsPostType(url, headers, params);
			}
		} catch (Exception e) {
			// Any parse or network failure is printed and ends the task; there is no retry.
			e.printStackTrace();
			return;
		}
	}
	
	private String jsonString;

}
