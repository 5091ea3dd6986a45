/*
 * Callbacks for an ad request's outcome, giving the ad view, its type and optionally its size on
 * success, and for a video ad ending normally or by error.
 */
package com.solrelia.module.lib.controller.listener;

import android.view.ViewGroup;

/**
 * 广告控制接口，定义了回调方法
 */
public interface LibCoreListener {
	/**
	 * 请求广告失败时的回调
	 * @param vg 广告View或View的子类
	 */
	void requestAdFail(ViewGroup vg);
	/**
	 * 广告请求成功时的回调
	 */
	void requestAdSuccess(ViewGroup adView, int type, int adWidth, int adHeight);
	void requestAdSuccess(ViewGroup adView, int type);
	/**
	 * 视频广告播放结束
	 */
	void playEnd();

	/**
	 * 视频广告出错结束
	 */
	void ErrorPlayEnd();
}
