package com.solrelia.module.lib.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.util.L;

import java.io.File;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * 不支持v4包时的下载线程，使用普通通知显示进度
 */
final class DownloadRunnable implements Runnable {
	private UpdateService service;
	private int repeatCount;
	private int done;
	private long totalSize;
	private long falseSize;
	private long trueSize;
	private boolean flag;
	private int promptInstall;
	private Notification notification;
	private PendingIntent pendingIntent;
	private int notificationId;
	private File tempFile;
	private File saveDir;
	private String link;
	private String title;
	private String checkUrl;
	private String reportUrl;
	private String iconUrl;
	private String packageName;

	public DownloadRunnable(UpdateService service, int repeatCount, int done,
			long totalSize, long falseSize, long trueSize, boolean flag,
			int promptInstall, Notification notification,
			PendingIntent pendingIntent, int notificationId, File tempFile,
			File saveDir, String link, String title, String checkUrl,
			String reportUrl, String iconUrl, String packageName) {
		this.service = service;
		this.repeatCount = repeatCount;
		this.done = done;
		this.totalSize = totalSize;
		this.falseSize = falseSize;
		this.trueSize = trueSize;
		this.flag = flag;
		this.promptInstall = promptInstall;
		this.notification = notification;
		this.pendingIntent = pendingIntent;
		this.notificationId = notificationId;
		this.tempFile = tempFile;
		this.saveDir = saveDir;
		this.link = link;
		this.title = title;
		this.checkUrl = checkUrl;
		this.reportUrl = reportUrl;
		this.iconUrl = iconUrl;
		this.packageName = packageName;
	}

	@Override
	public final void run() {
		if (TextUtils.isEmpty(title) || title.equals("APK")) {
			link = service.getRealUrl(link);
			if (TextUtils.isEmpty(link)) {
				L.e(ADMOGO, "noV4 DownLoad run path == null");
				service.stopSelf();
				return;
			} else {
				String[] parts = link.split("/");
				title = parts[parts.length - 1];
			}
		}
		DownloadInfo downloadInfo = new DownloadInfo(service);
		downloadInfo.notification = notification;
		downloadInfo.appName = title;
		downloadInfo.tempFile = tempFile;
		downloadInfo.saveDir = saveDir;

		downloadInfo.setCheckUrl(checkUrl);
		downloadInfo.setReportUrl(reportUrl);
		downloadInfo.setIconUrl(iconUrl);
		downloadInfo.setPackageName(packageName);

		downloadInfo.setDownloadUrl(link);
		// retryCount 中存的是 promptInstall
		downloadInfo.setRetryCount(promptInstall);
		Message msg = service.handler.obtainMessage();
		msg.obj = downloadInfo;
		msg.arg1 = notificationId;
		try {
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			if (trueSize == 0 && tempFile.exists()) {
				L.d(ADMOGO, "noV4 DownLoad 不是续传，有该url临时文件，删除");
				tempFile.delete();
			}
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 1;
			msg.arg2 = 1;
			Bundle data = new Bundle();
			data.putString("faild", "\"" + title + "\"下载失败，您的SD卡存在异常。");
			msg.setData(data);
			service.handler.sendMessage(msg);
			return;
		}
		// 下载失败时 downloadFile 自己发送 what=1 的消息
		if (service.downloadFile(repeatCount, done, msg, totalSize, falseSize,
				trueSize, flag, link, tempFile, notification, notificationId,
				pendingIntent, title) > 0) {
			msg.what = 0;
			service.handler.sendMessage(msg);
		}
	}
}
