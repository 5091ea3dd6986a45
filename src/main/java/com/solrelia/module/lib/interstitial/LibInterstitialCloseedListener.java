package com.solrelia.module.lib.interstitial;

/**
 * 插值广告监听器接口类
 * 
 */
public interface LibInterstitialCloseedListener {

    /**
     * 插值广告关闭监听器方法
     */
    void onInterstitialCloseed();

    /**
     * 插值广告视频播放完毕方法
     */
    void onInterstitialEnd();

    /**
     * 插值广告视频自动广告关闭方法
     */
    void onInterstitialAutomaticClosingCloseed();
}
