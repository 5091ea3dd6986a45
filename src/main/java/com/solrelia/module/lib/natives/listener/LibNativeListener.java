/*
 * App-facing callbacks: the controller hands over the collected ad list on success or an error
 * code on failure, and the third method maps a platform enum to a custom adapter class.
 */
package com.solrelia.module.lib.natives.listener;

import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.natives.adapters.LibNativeCustomEventPlatformAdapter;

import java.util.List;

public interface LibNativeListener {

	/**
	 * 请求原生广告成功
	 */
	public void onRequestNativeAdSuccess(List<LibNativeAdInfo> list);
	
	/**
	 * 请求原生广告失败
	 */
	public void onRequestNativeAdFail(int errType);
	
	/**
	 * 获取自定义适配器类
	 */
	public Class<? extends LibNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(LibCustomEventPlatformEnum platformEnum);
	
}
