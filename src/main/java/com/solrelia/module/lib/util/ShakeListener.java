/*
 * Callback that ShakeDetector invokes for each sampled reading that crosses its speed threshold,
 * so one shake can fire several times.
 */
package com.solrelia.module.lib.util;

/**
 * 摇一摇监听事件
 */
public interface ShakeListener {
	void onShake();
}
