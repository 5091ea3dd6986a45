package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdBannerTrackListener {
	//展示banner
	public void onBannerShow();
	//打开落地页
	public void onBannerOpenLandingPage();
	//拨打电话
	public void onBannerCall();
	//发送邮件
	public void onBanneMail();
	//发送短信
	public void onBanneSms();
	// 播放视频
	public void onBannerOpenVideo();
	// 创建日历事件
	public void onBannerCreateCalendar();
	// 保存图片
	public void onBannerStorePicture();
	// banner被resize时
	public void onBannerResize();
	// 点击广告是打开一个扩展落地页
	public void onBannerExpand();
	// 区域点击广告,广告区域内
	public void onBannerInAreaClick();
	// 区域点击广告，广告区域外,横幅类型
	public void onBannerOutAreaClick();
	// 点击某个区域的确认按钮
	public void onBannerAreaClickConfirm();
	// 点击某个区域的取消按钮
	public void onBannerAreaClickCancle();
}
