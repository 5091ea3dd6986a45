/*
 * Receives the configuration once ConfigLoader finds it in memory, storage or server.
 */
package com.solrelia.module.lib.natives.config;

/**
 * 配置获取结果回调接口
 *
 */
public interface ConfigCallback {
	public void onConfigLoaded(LibNativeConfigData libNativeConfigData);

}
