/*
 * Numeric codes for ad tracking events, grouped by ad format: banner, interstitial, splash, video,
 * audio, focus image, download, sharing and landing page. The class holds only public static final
 * int fields, so these are compile-time constants copied into every caller, and changing one means
 * recompiling those callers. The numbers do not form one sequence. Groups use separate ranges,
 * such as 33–43 for banner and 240–258 for sharing, and a value can repeat across groups.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

/**
 * 事件跟踪工具类
 *
 */

public class AdTrackUtil {
	/*******************	事件跟踪上报开始	******************/
	/*************	banner相关	******************/
	// 展现
	public static final int event_banner_show = 33;
	// 点击之后打开落地页
	public static final int event_banner_openLandingPage = 34;
	// 点击之后拨打电话
	public static final int event_banner_call = 35;
	// 点击之后发送邮件
	public static final int event_banner_mail = 36;
	// 点击之后发送短信
	public static final int event_banner_sms = 37;
	// 点击之后播放视频广告
	public static final int event_banner_openVideo = 38;
	// 点击之后打开日历事件
	public static final int event_banner_createCalendar = 39;
	// 点击之后放大
	public static final int event_banner_resize = 40;
	// 点击之后全屏
	public static final int event_banner_expand = 41;
	// 点击之后存储图片
	public static final int event_banner_storePicture = 42;
	// 点击事件
	public static final int event_banner_inAreaClick = 97;
	/**
	 * The area-click codes 97–100 have no description here, so their names are the only guide to
	 * what each one reports.
	 */
	public static final int event_banner_outAreaClick = 98;
	public static final int event_banner_areaClickConfirm = 99;
	public static final int event_banner_areaClickCancle = 100;

	/************* 插屏相关 ************/
	// 展现
	public static final int	event_fs_show = 216;
	// 落地页点击
	public static final int	event_fs_openLandingPage = 214;
	// 关闭
	public static final int	event_fs_close = 211;
	// 结束
	public static final int	event_fs_end = 212;


	/*************	开机广告相关	******************/
	public static final int event_itst_show 					= 65;	// 展现
	/**
	 * Splash codes run without gaps from 65 to 73, and the splash share code is 74 further down.
	 */
	public static final int event_itst_openLandingPage  		= 66;	// 点击之后打开落地页
	public static final int event_itst_call 					= 67;	// 点击之后拨打电话
	public static final int event_itst_mail 					= 68;	// 点击之后发送邮件
	public static final int event_itst_sms 						= 69;	// 点击之后发送短信
	public static final int event_itst_openVideo 				= 70;	// 点击之后播放视频广告
	public static final int event_itst_createCalendar  			= 71;	// 点击之后打开日历事件
	public static final int event_itst_close 					= 72;	// 关闭
	public static final int event_itst_storePicture				= 73; 	// 点击之后存储图片


	/*************	视频广告相关	******************/
	public static final int event_video_openLandingPage 		= 206;	// 点击之后打开落地页
	/**
	 * Video codes are not in event order: start is 217, while open, end and close are 206, 208 and
	 * 209.
	 */
	public static final int event_video_start					= 217;	// 视频开始播放
	public static final int event_video_end 					= 208;	// 结束
	public static final int event_video_close  					= 209;	// 关闭

	/*************	音频广告相关	******************/
	public static final int event_audio_start 					= 49;	// 展现/播放开始
	public static final int event_audio_close 					= 50;	// 关闭/播放停止
	public static final int event_audio_end 					= 51;	// 播放结束
	/**
	 * This has the same value, 65, as event_itst_show, so a switch over these codes cannot have a
	 * separate case for each, and a receiver gets the same number for both events.
	 */
	public static final int event_audio_show 					= 65;	// 展现

	/*************	焦点图 ******************/
	public static final int event_foucus_show		            = 81;	// 展现
	public static final int event_focusImg_openLandingPage      = 82;	// 点击之后打开落地页

	//下载广告
	public static final int event_download_completed            = 12;


	/*************	分享相关	******************/
	public static final int event_itst_share					= 74;    //开机界面分享
	/**
	 * Each share code follows the last code of its group: banner ends at 42 and splash at 73.
	 */
	public static final int event_banner_share					= 43;    //banner分享

	// 微信分享（朋友圈）
	public static final int event_share_wechat_start 			= 240;
	/**
	 * Each share channel takes three consecutive codes for start, success and fail, so success is
	 * start plus one and fail is start plus two; for example, WeChat uses 240, 241 and 242.
	 */
	public static final int event_share_wechat_success 			= 241;
	public static final int event_share_wechat_fail 			= 242;
	// 微信分享（朋友群）
	public static final int event_share_wechatgroup_start 		= 243;
	public static final int event_share_wechatgroup_success 	= 244;
	public static final int event_share_wechatgroup_fail 		= 245;
	// QQ分享（朋友）
	public static final int event_share_qqfriend_start 			= 246;
	public static final int event_share_qqfriend_success 		= 247;
	public static final int event_share_qqfriend_fail 			= 248;
	// QQ分享（空间）
	public static final int event_share_qqzone_start 			= 249;
	public static final int event_share_qqzone_success 			= 250;
	public static final int event_share_qqzone_fail 			= 251;
	// 微信关注
	public static final int event_share_wechat_care_public 		= 252;
	// 新浪微博加关注并分享（分享页的微博关注）
	public static final int event_share_sinaweibo_care_start	= 253;
	/**
	 * This triple starts at 253, right after the single follow code 252.
	 */
	public static final int event_share_sinaweibo_care_success	= 254;
	public static final int event_share_sinaweibo_care_fail		= 255;
	// 新浪微博分享
	public static final int event_share_sinaweibo_start 	= 256;
	public static final int event_share_sinaweibo_success 	= 257;
	public static final int event_share_sinaweibo_fail 		= 258;
	/*************	分享相关（结束）	******************/

	public static final int event_browser_open  				= 259;	// 打开浏览器
	/**
	 * Landing-page codes continue without gaps from 259 to 268, directly after the last share
	 * code, 258.
	 */
	public static final int event_message  						= 260;	// 打开信息
	public static final int event_mail  						= 261;	// 打开邮箱
	public static final int event_passbook  					= 262;	// 打开passbook
	public static final int event_landpage_close  				= 263;	// 点击关闭
	public static final int event_landpage_expand  				= 264;	// 点击全屏
	public static final int event_landpage_unexpand  			= 265;	// 点击退出全屏
	public static final int event_landpage_forward  			= 266;	// 前进
	public static final int event_landpage_back  				= 267;	// 后退
	public static final int event_landpage_share				= 268;  // 广告页分享

}
