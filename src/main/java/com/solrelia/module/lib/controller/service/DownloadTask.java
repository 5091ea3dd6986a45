/*
 * Runs one APK download on a worker thread and reports the outcome to the service's handler with a
 * single reused Message. It first resolves the file name, then posts an ongoing builder
 * notification and prepares the temp file. It then starts a FileDownloadThread and polls it once
 * per second, updating progress, speed and remaining-time text through reflection on the builder.
 * On failure it either waits for the network and starts a new DownloadTask that resumes from the
 * current offset, up to seven times, or sends a final failure. On success it sends code 2.
 */
package com.solrelia.module.lib.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.util.L;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask implements Runnable {
	/**
	 * Retries already used; it is carried into each replacement task so the limit spans the whole
	 * chain.
	 */
	private int repeatCount;
	private long v4_startTime;
	/**
	 * Byte offset to resume from; 0 means a fresh download.
	 */
	private int v4_luojiSize;
	private Class<?> builderClass;
	private Object builder;
	private PendingIntent pendingIntent;
	private File existingAPKFile;
	private File saveDir;
	private String checkUrl;
	private String reportUrl;
	private String iconUrl;
	private String packageName;
	private int retryCount;

	private int notificationId;
	private int downloadedSize = 0;
	private int speedKb = 0;
	private int timeBySec = 0;
	/**
	 * Displayed progress in bytes, which can run ahead of the real offset; it is carried across
	 * retries.
	 */
	private int v_renduSize = 0;

	private UpdateService service;
	/** 下载文件的Url */
	private String url;
	private String fileName;
	private long startTime;
	private long currentTime;

	private Message message;

	public DownloadTask(UpdateService updateService, int repeatCount,
			long v4_startTime, int v4_luojiSize, int v_renduSize,
			int retryCount, Class<?> builderClass, Object builder,
			PendingIntent pendingIntent, int notificationId,
			File existingAPKFile, File saveDir, String url, String fileName,
			String checkUrl, String reportUrl, String iconUrl,
			String packageName) {
		service = updateService;
		// One Message per task; each exit path fills in what, arg2 and data, then sends it at most
		// once.
		message = service.handler.obtainMessage();
		this.speedKb = 0;
		this.timeBySec = 0;
		this.v_renduSize = 0;
		this.repeatCount = repeatCount;
		this.v4_luojiSize = v4_luojiSize;
		this.v_renduSize = v_renduSize;
		this.v4_startTime = v4_startTime;

		this.builderClass = builderClass;
		this.builder = builder;
		this.pendingIntent = pendingIntent;
		this.notificationId = notificationId;
		this.existingAPKFile = existingAPKFile;
		this.saveDir = saveDir;
		this.url = url;
		this.fileName = fileName;
		this.checkUrl = checkUrl;
		this.reportUrl = reportUrl;
		this.iconUrl = iconUrl;
		this.packageName = packageName;
		this.retryCount = retryCount;

	}

	@Override
	public final void run() {
		// An empty name or the literal "APK" makes the task resolve the real URL and take its last
		// path segment as the name, e.g. ".../files/game.apk" gives "game.apk".
		if (TextUtils.isEmpty(fileName) || fileName.equals("APK"))
		{
			url = service.getRealUrl(url);
			if (TextUtils.isEmpty(url))
			{
				L.e("AdsMOGO SDK", "pb_DownLoad run path == null");
				// Without a resolved URL the task stops the whole service and sends no message to
				// the handler.
				service.stopSelf();
				return;
			} else {
				String[] parts = url.split("/");
				fileName = parts[parts.length - 1];
			}
		}
		// Failures in this first notification are only printed; the download still proceeds.
		try {
			Method contentTitleMethod = builderClass.getMethod("setContentTitle", CharSequence.class);
			contentTitleMethod.invoke(builder, fileName);
			Method contentTextMethod = builderClass.getMethod("setContentText", CharSequence.class);
			contentTextMethod.invoke(builder, fileName + "正在下载,请稍后");
			Method buildMethod = builderClass.getMethod("build", (Class<?>[])null);
			Notification v_notification = (Notification) buildMethod.invoke(builder, (Object[])null);
			v_notification.tickerText = (fileName + this.service.downloadStartText);
			v_notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.notificationManager.notify(notificationId, v_notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadInfo downloadInfo = new DownloadInfo(service);
		downloadInfo.appName = fileName;
		downloadInfo.builderClass = builderClass;
		downloadInfo.builder = builder;
		downloadInfo.tempFile = existingAPKFile;
		
		downloadInfo.setCheckUrl(checkUrl);
		downloadInfo.setReportUrl(reportUrl);
		downloadInfo.setIconUrl(iconUrl);
		downloadInfo.setPackageName(packageName);
		
		downloadInfo.setDownloadUrl(url);
		downloadInfo.setRetryCount(retryCount);
		// Code 2 (builder completion) is the default; failure paths overwrite it with 3.
		message.what = 2;
		message.obj = downloadInfo;
		message.arg1 = notificationId;
		try {
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			// On a fresh download, an existing temp file for this URL is deleted so stale bytes
			// are not reused.
			if (v4_luojiSize == 0 && existingAPKFile.exists()) {
				L.d("AdsMOGO SDK", "pb_DownLoad 不是续传，有该url临时文件，删除");
				existingAPKFile.delete();
			}
			if (!existingAPKFile.exists()) {
				existingAPKFile.createNewFile();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// File-system errors are final failures (arg2 = 1), and no retry is attempted.
			message.what = 3;
			message.arg2 = 1;
			Bundle data = new Bundle();
			data.putString("faild","\"" + fileName + "\"下载失败，您的SD卡存在异常。");
			message.setData(data);
			service.handler.sendMessage(message);
			return;
		}

		try {
			URL url1 = new URL(url);
			URLConnection urlConnection = url1.openConnection();
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(30 * 1000);
			// The connection is only used to read the length, which is -1 when unknown, and is
			// then disconnected.
			int v_maxLen = urlConnection.getContentLength();
			if (urlConnection instanceof HttpURLConnection) {
				((HttpURLConnection) urlConnection).disconnect();
			}
			L.v("AdsMOGO SDK", "pb_down fileSize:  " + v_maxLen);
			FileDownloadThread v4_fileDown = new FileDownloadThread(
					url1, existingAPKFile);
			if (v4_luojiSize != 0) {
				v4_fileDown.setResumeOffset(v4_luojiSize);
			}
			v4_fileDown.setName("downloadThread");
			v4_fileDown.start();
			// A start time carried over from an earlier attempt keeps the speed averaged over the
			// whole download.
			if (v4_startTime != 0) {
				startTime = v4_startTime;
			} else {
				startTime = System.currentTimeMillis();
			}
			boolean finished = false;
			while (!finished) {
				downloadedSize = 0;
				finished = true;
				// 显示的进度先按实际的两倍增长，过半后逐步追上实际进度
				if (v_renduSize > v_maxLen * 0.5) {
					// Example: with a length of 1000, a real offset of 200 displays 400. Once the
					// display passes 500, it grows by 100 per poll until the real offset reaches
					// it, and the real offset is shown from then on.
					if (v4_fileDown.getResumeOffset() >= v_renduSize) {
						downloadedSize += v4_fileDown.getResumeOffset();
					} else {
						v_renduSize += 100;
						downloadedSize = v_renduSize;
					}
				} else {
					v_renduSize = v4_fileDown.getResumeOffset() << 1;
					downloadedSize = v_renduSize;
				}

				finished = v4_fileDown.isFinished();
				if (v4_fileDown.isFailed()) {
					L.v("AdsMOGO SDK", "pb_DownLoad repeaCount == "
									+ repeatCount);
					// Failures with repeatCount 0 to 6 retry; the failure after that is final.
					// Before retrying, a non-final code 3 is sent so the handler marks the
					// notification as ongoing.
					if (repeatCount < 7) {
						repeatCount++;
						message.what = 3;
						message.arg2 = 0;
						Bundle data = new Bundle();
						data.putLong("v4_startTime", startTime);
						data.putInt("v4_falsedownloadSize", v_renduSize);
						data.putInt("v4_truedownloadSize", v4_fileDown.getResumeOffset());
						data.putString("faild","\"" + fileName + "\"下载失败，等待自动恢复下载。");
						message.setData(data);
						service.handler.sendMessage(message);

						boolean networkReady = false;
						// Polls the network every 5 seconds with no limit. Once it is available,
						// the icon is reset and a new task resumes from the current offset, while
						// this task returns.
						while (!networkReady) {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (UpdateService.isNetworkAvailable(service)) {
								networkReady = true;
								Method iconMethod = builderClass.getMethod(
										"setSmallIcon", int.class);
								iconMethod
										.invoke(builder,
												android.R.drawable.stat_sys_download);
								Thread v5_extraUpdateThread = new Thread(
										new DownloadTask(
												service,
												repeatCount,
												startTime,
												v4_fileDown.getResumeOffset(),
												v_renduSize, retryCount,
												builderClass, builder, pendingIntent,
												notificationId,
												existingAPKFile,
												saveDir, url, fileName, checkUrl, reportUrl, iconUrl, packageName));
								v5_extraUpdateThread.start();
							}
						}
						return;
					} else {
						message.what = 3;
						message.arg2 = 1;
						Bundle data = new Bundle();
						data.putString("faild","\"" + fileName + "\"下载失败。");
						message.setData(data);
						service.handler.sendMessage(message);
						return;
					}
				}
				currentTime = System.currentTimeMillis();
				// The minimum of 1 second avoids division by zero in the first second.
				timeBySec = (int) ((currentTime - startTime) / 1000);
				if (timeBySec == 0) {
					timeBySec = 1;
				}
				// Speed comes from the displayed size, e.g. 2,048,000 bytes after 10 s gives 200.
				speedKb = downloadedSize / timeBySec / 1024;
				// The one-second sleep paces both the polling and the notification updates.
				Thread.sleep(1000);
				// Remaining time is computed only when speedKb is nonzero, which also guards the
				// division.
				if (speedKb != 0) {
					int remainingSec = (v_maxLen - downloadedSize) / speedKb;
					String remainingTime = UpdateService.formatTime(remainingSec);
					if (v_maxLen != -1) {
						Method contentTextMethod = builderClass.getMethod("setContentText", CharSequence.class);
						contentTextMethod.invoke(builder, "剩余时间: "
								+ remainingTime);
					} else {
						Method contentTextMethod = builderClass.getMethod("setContentText", CharSequence.class);
						contentTextMethod.invoke(builder, "正在下载,请稍后");
					}
				}

				// With an unknown length (-1), the speed text and progress bar are skipped.
				if (v_maxLen != -1) {
					Method contentInfoMethod = builderClass
							.getMethod("setContentInfo", CharSequence.class);
					contentInfoMethod.invoke(builder, "下载速度 :" + speedKb + "k/秒 ");
					Method progressMethod = builderClass.getMethod("setProgress",
							int.class, int.class, boolean.class);
					progressMethod.invoke(builder, v_maxLen, downloadedSize,
							false);
				}
				Method buildMethod = builderClass.getMethod("build", (Class<?>[])null);
				Notification v_prendingNotification = (Notification) buildMethod.invoke(builder, (Object[])null);
				v_prendingNotification.tickerText = (fileName + this.service.downloadStartText);
				v_prendingNotification.flags |= Notification.FLAG_ONGOING_EVENT;
				service.notificationManager.notify(notificationId, v_prendingNotification);
			}
			// Reached only when the loop sees the thread finished without a failure; the message
			// still holds code 2.
			service.handler.sendMessage(message);
		} catch (Exception e) {
			// Any other error, such as a bad URL or a failed reflection call, is a final failure.
			e.printStackTrace();
			message.what = 3;
			message.arg2 = 1;
			Bundle data = new Bundle();
			data.putString("faild","\"" + fileName + "\"下载失败。");
			message.setData(data);
			service.handler.sendMessage(message);
			return;
		}
	}
}
