package com.solrelia.module.lib.model;

/**
 * 平台信息: 各广告形式的接入方式 (0 SDK, 1 API, 2 SDK 优先否则 API, 3 自定义平台) 与适配器类名
 */
public class AdPlatformInfo {
	/** S2S 广告 banner/开屏使用的适配器 */
	public static final String bannerS2sAdapter = "com.solrelia.module.lib.adp.adapters.LibS2sAdapter";
	/** S2S 广告全屏使用的适配器 */
	public static final String interstitialS2sAdapter = "com.solrelia.module.lib.adp.adapters.LibItlAdapter";

	public int bannerType;
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";

	public int interstitialType;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";
	/** 0 表示不支持预加载 */
	public int interstitialFlag = 1;

	public int videoType;
	public String videoApiAdapter = "";
	public String videoSdkAdapter = "";
	/** 0 表示不支持预加载 */
	public int videoFlag = 1;

	public int splashType;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";
}
