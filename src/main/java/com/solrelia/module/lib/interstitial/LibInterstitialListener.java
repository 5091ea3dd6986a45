package com.solrelia.module.lib.interstitial;

import android.view.View;

import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;
import com.solrelia.module.lib.adapter.LibInterstitialCustomEventPlatformAdapter;

/**
 * 全屏广告监听
 */
public interface LibInterstitialListener{
	
	/**
	 * 初始化结束
	 */
	public void onInitFinish();
	
	/**
	 * 返回此次展示的渲染返回的AppKey
	 * @param key AppKey
	 */
	public void onShowInterstitialScreen(String key);
	
	/**
	 * 点击事件
	 * @param key AppKey
	 */
	public void onInterstitialClickAd(String key);
	
	/**
	 * 真实点击
	 * @param key AppKey
	 */
	public void onInterstitialRealClickAd(String key);

	/**
	 * 关闭事件回调
	 * @param isFinish	是否观看完成
	 */
	public void onInterstitialCloseAd(boolean isFinish);

	/**
	 * 点击关闭按钮事件回调
	 * @return	是否拦截事件
	 */
	public boolean onInterstitialClickCloseButton();
	
	/**
	 * 判断广告是否过期
	 * @return 是否过期
	 */
	public boolean onInterstitialStaleDated(String sequeceId);

	/**
	 * 观看广告奖励
	 * @param rewardNum	总奖励值
	 */
	public void onVideoReward(String sequeceId, double rewardNum);
	
	/**
	 * 获取视频播放界面
	 */
	public View onInterstitialGetView();
	
	public Class<? extends LibInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(LibCustomEventPlatformEnum customEventPlatfromEnum);
}
