/*
 * Loads an S2s video ad in steps: get the request URL, download the response, take the <vast_ad>
 * body out of it, and parse the rest into s2sResult. The VAST text then goes to a VideoLoader,
 * whose S2sVideoCallback reports the final result. Any empty value, parse failure or exception
 * reports a failed request and stops.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solrelia.module.lib.itl.video.vast.VideoLoader;
import com.solrelia.module.lib.util.L;

final class S2sRequestTask implements Runnable
{
	/** S2s 适配 */
	final LibS2sVideoAdapter adapter;

	/**
	 * 构造S2s请求任务方法
	 * @param adapter S2s 适配
	 */
	private S2sRequestTask(LibS2sVideoAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		
		try {	
			// 获取请求地址
			String url = this.adapter.getRequestUrl();
			
			L.d("AdsMOGO SDK", "自动优化 视频请求："+url);
			
			// 判断url是否是空
			if (TextUtils.isEmpty(url)) {
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}
			
			// 获取响应内容
			String xml = this.adapter.requestHtml(url);
			
			// 判断xml是否是空
			if (TextUtils.isEmpty(xml)) {
				L.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}
			
			// VAST脚本内容
			String vastContent = null;
			
			try {
				// 匹配<vast_ad></vast_ad>内的数据
				Pattern p = Pattern.compile("<vast_ad>(.*)</vast_ad>", Pattern.DOTALL);
				Matcher matcher = p.matcher(xml);
				
				// 查找<vast_ad></vast_ad>标签
				while(matcher.find()) {
					// The body is removed from xml so the parser sees only the other fields, while
					// vastContent keeps it; for example "<a/><vast_ad>V</vast_ad>" becomes
					// "<a/><vast_ad></vast_ad>" and vastContent is "V".
					vastContent = matcher.group(1);
					// 去掉<vast_ad></vast_ad>标签部分的内容
					xml = xml.replace(vastContent, "");
				}
			} catch(Exception e) {
				this.adapter.sendInterstitialRequestResult(false);
				L.e("AdsMOGO SDK", e.getMessage());
				return;
			}
			
			// 解析XML数据到实体类中
			try {
				this.adapter.s2sResult = this.adapter.parseS2sXml(xml);				
			} catch (Exception e) {
				this.adapter.s2sResult = null;	
				L.e("AdsMOGO SDK", "parseS2sXml err:"+e);	
				e.printStackTrace(); 
			}
			
			// 判断是否是实体类对象是空
			if (this.adapter.s2sResult == null) {
				L.e("AdsMOGO SDK", " S2sEntity is null");
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}	
			
			// 判断VAST脚本内容是不是空
			if (TextUtils.isEmpty(vastContent)) {
				L.e("AdsMOGO SDK", " vastContent is null");
				this.adapter.sendInterstitialRequestResult(false);
				return;
			}
			
			// 加载VAST视频内容
			VideoLoader videoLoader = new VideoLoader(adapter.activity);
			// The callback reaches the adapter through this task's package-visible adapter field.
			videoLoader.setListener(new S2sVideoCallback(S2sRequestTask.this));
			videoLoader.load(vastContent);
		} catch (Exception e) {
			this.adapter.sendInterstitialRequestResult(false);
			e.printStackTrace();
		}
	}

	S2sRequestTask(LibS2sVideoAdapter adapter, byte unused) {
		this(adapter);
	}
}
