/*
 * Called by JudgeNetworkRunnable on the scheduler thread once an active network is available.
 */
package com.solrelia.module.lib.natives.network;

/**
 * 网络判断结果返回接口
 */
public interface NetworkCallback {

	public void onNetworkAvailable();
}
