/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface. error, log
 * and notifyEventListener only log their text at verbose level. sendCount hands each object of a
 * JSON array to JsRequestTask on a background thread.
 */
package com.solrelia.module.lib.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class LibJavascriptInterface {
	public Context context;
	public LibJavascriptInterface(Context context){
		this.context=context;
	}
	
	/**
	 * 返回错误
	 * @param eStr
	 */
	@JavascriptInterface
	public void error (String eStr) {
		//返回错误
		L.v("AdsMOGO SDK", "JS返回 error:  " + eStr);
	}
	
	/**
	 * 返回日志
	 * @param logStr
	 */
	@JavascriptInterface
	public void log (String logStr) {
		//返回日志
		L.v("AdsMOGO SDK", "JS返回  log:  " + logStr);
	}
	
	/**
	 * 返回事件监听
	 * @param eventlistStr
	 */
	@JavascriptInterface
	public void notifyEventListener (String eventlistStr) {
		//返回事件监听
		L.v("AdsMOGO SDK", "JS返回事件监听   " + eventlistStr);
	}
	
	/**
	 * 发送统计请求
	 * @param jsonArrayStr
	 */
	@JavascriptInterface
	 public void sendCount (String jsonArrayStr) {
		//统计请求
		final String sendHttpRequestStr = jsonArrayStr;
		
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				L.v("AdsMOGO SDK", "JS发送 jsonArrayStr:  " + sendHttpRequestStr);
				try {
					org.json.JSONArray requests = new org.json.JSONArray(sendHttpRequestStr);
					for (int i = 0; i < requests.length(); i++) {
						// run() is called directly, so requests go out one after another on this
						// single thread rather than in parallel.
						new JsRequestTask(LibJavascriptInterface.this, requests.getJSONObject(i).toString()).run();
					}
				} catch (org.json.JSONException e) {
					// Invalid JSON sends nothing, and an element that isn't an object stops the
					// loop, leaving later ones unsent.
					L.e("AdsMOGO SDK", "JS sendCount error: " + e.getMessage());
				}
			}
			
		});
		
		t.start();
	}
	
	private void ShakeListenerMethod() {
		//这里是传感器的方法
		ShakeDetector shakeDetector = new ShakeDetector(context);
		// The adapter receives both this interface and the detector it listens to.
		shakeDetector.setShakeListener(new CallbackAdapter(this,shakeDetector));
	}
	
}
