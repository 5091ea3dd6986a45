/*
 * Holds a native platform's type code with its SDK and API adapter class names.
 */
package com.solrelia.module.lib.natives.model;

public class PlatformInfo {

	/**
	 * 原生广告对应广告商平台类型
	 */
	public int nativePlatformType = 0;
	/**
	 * 原生广告对应广告SDK适配器类名
	 */
	public String nativeSdkAdapterClass = "";
	/**
	 * 原生广告对应广告API适配器类名
	 */
	public String nativeApiAdapterClass ="";
	
}
