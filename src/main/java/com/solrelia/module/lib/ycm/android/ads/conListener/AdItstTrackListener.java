package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdItstTrackListener {
	//展示插屏
	public void onItstShow();
	//打开落地页
	public void onItstOpenLandingPage();
	//拨打电话
	public void onItstCall();
	//发送邮件
	public void onItstMail();
	//发送短信
	public void onItstSms();
	// 播放视频
	public void onItstOpenVideo();
	// 创建日历事件
	public void onItstCreateCalendar();
	// 插屏上关闭按钮被点击,插屏内用户自定义关闭按钮
	public void onItstCustomClose();
	// 保存图片
	public void onItstStorePicture();
}
