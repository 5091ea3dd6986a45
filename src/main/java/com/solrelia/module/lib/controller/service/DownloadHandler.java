/*
 * Turns the result messages sent by download tasks into notifications and follow-up work on the
 * service. Each message carries a DownloadInfo in obj and the notification id in arg1. For
 * failures, arg2 is nonzero when the failure is final and zero when a retry is pending. Codes 0
 * and 1 update a plain Notification, while codes 2 and 3 drive a notification builder through
 * reflection. On completion the temporary file is moved to its final APK name,
 * installAfterDownload is called, and CountService and a UrlCheckTask may be started. Every switch
 * branch decrements the service's activeCount and stops the service once it reaches zero.
 */
package com.solrelia.module.lib.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.File;
import java.lang.reflect.Method;

final class DownloadHandler extends Handler {
	private UpdateService service;

	/**
	 * Keeps the service so each message can reach its notificationManager, counters, download path
	 * and intents.
	 */
	DownloadHandler(UpdateService updateService) {
		this.service = updateService;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// A message whose obj is not a DownloadInfo throws here and ends in the outer catch,
			// so no branch runs and activeCount is not decremented.
			DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
			Notification notification = downloadInfo.notification;
			Class<?> builderClass = downloadInfo.builderClass;
			Object builder = downloadInfo.builder;
			String fileName = downloadInfo.appName;
			String checkUrl = downloadInfo.getCheckUrl();
			String reportUrl = downloadInfo.getReportUrl();
			String iconUrl = downloadInfo.getIconUrl();
			String pkg = downloadInfo.getPackageName();
			String url = downloadInfo.getDownloadUrl();
			switch (msg.what) {
			case 1:// 下载失败
				String faildMsg = msg.getData().getString("faild");
				L.w("AdsMOGO SDK", "DOWNLOAD_FAIL  " + faildMsg);
				// A nonzero arg2 marks the failure as final: the URL leaves pendingList and the
				// notification gets sound and auto-cancel. When arg2 is zero, the URL stays
				// pending for the retry.
				if (0 != msg.arg2) {
					LibUtil.pendingList.remove(url);
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.audioStreamType = Notification.STREAM_DEFAULT;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
				}
				// An empty intent gives the failure notification a tap target that opens nothing
				// specific; arg1 serves as the request code.
				Intent nullIntent = new Intent();
				PendingIntent contentIntent = PendingIntent.getActivity(
						service, msg.arg1, nullIntent, 0);
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.setLatestEventInfo(service, fileName, faildMsg,
						contentIntent);
				service.notificationManager.notify(msg.arg1, notification);
				// Counts this download as finished; the service stops only when no other download
				// is still active.
				service.activeCount--;
				if (0 == service.activeCount) {
					service.stopService(service.targetIntent);
				}
				break;
			case 0:// 下载完成
				LibUtil.pendingList.remove(url);
				File tmpFile = downloadInfo.tempFile;// 临时文件的名字
				File appDir = new File(Environment.getExternalStorageDirectory(),
						service.downloadPath);
				// The final file name is LibUtilTool.md5 of the download URL plus ".apk", placed
				// under downloadPath on external storage. The install intent and the isAXdXuXu
				// lookup below both use this path.
				File apkFile = new File(appDir.getPath(),
						LibUtilTool.md5(url) + ".apk");
				// The renameTo result is not checked; later steps assume the APK is at apkFile.
				tmpFile.renameTo(apkFile);
				Uri uri = Uri.fromFile(apkFile);
				Intent completeIntent = new Intent();
				completeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				completeIntent.setAction(android.content.Intent.ACTION_VIEW); 
				// ACTION_VIEW with the APK MIME type, wrapped in a PendingIntent, makes tapping
				// the notification open the package installer on the file.
				completeIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				PendingIntent installIntent = PendingIntent.getActivity(
						service, 0, completeIntent, 0);

				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.audioStreamType = Notification.STREAM_DEFAULT;
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.setLatestEventInfo(service, fileName, "下载完成,点击安装",
						installIntent);
				service.notificationManager.notify(msg.arg1, notification);
				// 按 promptInstall 安装 (retryCount 中存的是 promptInstall)
				service.installAfterDownload(apkFile,
						downloadInfo.getRetryCount());

				// Checking the URL runs on a new thread so the network call stays off this
				// handler's thread.
				if (!TextUtils.isEmpty(checkUrl)) {
					new Thread(new UrlCheckTask(service, checkUrl, pkg)).start();
				}
				// CountService starts if any one of the icon URL, report URL or package name is
				// non-empty. Each value is passed even when empty, along with the current time.
				if (!TextUtils.isEmpty(iconUrl) || !TextUtils.isEmpty(reportUrl)
						|| !TextUtils.isEmpty(pkg)) {
					Intent intent = new Intent(service, CountService.class);
					intent.putExtra("rurl", reportUrl);
					intent.putExtra("iurl", iconUrl);
					intent.putExtra("pkg", pkg);
					intent.putExtra("package_time", System.currentTimeMillis());
					service.startService(intent);
				}
				// lastIntent may be null; only a true isAXdXuXu extra triggers the second
				// CountService start. That start reads the package name from the saved APK and
				// forwards uuid, reqid and adid from lastIntent.
				if (null != service.lastIntent) {
					boolean flag = service.lastIntent.getBooleanExtra(
							"isAXdXuXu", false);
					if (flag) {
						String package_name = LibUtilTool
								.getApkPackageName(service,
										apkFile.getPath());
						Intent countPackIntent = new Intent(service,
								CountService.class);
						countPackIntent.putExtra("package_name", package_name);
						countPackIntent.putExtra("package_time",
								System.currentTimeMillis());
						countPackIntent.putExtra("isAXdXuXu", true);
						countPackIntent.putExtra("uuid",
								service.lastIntent.getStringExtra("uuid"));
						countPackIntent.putExtra("reqid",
								service.lastIntent.getStringExtra("reqid"));
						countPackIntent.putExtra("adid",
								service.lastIntent.getStringExtra("adid"));
						service.startService(countPackIntent);
					}
				}
				service.activeCount--;
				if (0 == service.activeCount) {
					service.stopService(service.targetIntent);
				}
				break;
			// Same failure handling as code 1, but applied through the builder. Each setter is
			// looked up by name at run time, and the whole case has its own catch so the count is
			// still decremented when reflection fails.
			case 3:// 通过 Builder 通知的下载失败
				String pbFaildMsg = msg.getData().getString("faild");
				L.w("AdsMOGO SDK", "PB_DOWNLOAD_FAIL  " + pbFaildMsg);
				try {
					Method contentTitleMethod = builderClass.getMethod("setContentTitle", CharSequence.class);
					contentTitleMethod.invoke(builder, fileName);
					Method contentTextMethod = builderClass.getMethod("setContentText", CharSequence.class);
					contentTextMethod.invoke(builder, pbFaildMsg);
					Method progressMethod = builderClass.getMethod(
							"setProgress", int.class, int.class, boolean.class);
					// Progress (0, 0, false) takes the progress bar off the notification.
					progressMethod.invoke(builder, 0, 0, false);
					Method contentInfoMethod = builderClass
							.getMethod("setContentInfo", CharSequence.class);
					contentInfoMethod.invoke(builder, "");
					Method iconMethod = builderClass.getMethod("setSmallIcon",
							int.class);
					iconMethod.invoke(
							builder,
							android.R.drawable.stat_sys_download_done);
					// A final failure (arg2 nonzero) becomes auto-cancelling with sound. A pending
					// retry keeps auto-cancel off so the notification stays until the retry
					// replaces it.
					if (0 != msg.arg2) {
						LibUtil.pendingList.remove(url);
						Method defaultsMethod = builderClass.getMethod(
								"setDefaults", int.class);
						defaultsMethod.invoke(builder,
								Notification.DEFAULT_SOUND);
						Method cancelMethod = builderClass.getMethod(
								"setAutoCancel", boolean.class);
						cancelMethod.invoke(builder, true);
					} else {
						Method cancelMethod = builderClass.getMethod(
								"setAutoCancel", boolean.class);
						cancelMethod.invoke(builder, false);
					}
					// The builder is built only after every setter has run, so the Notification
					// reflects all the changes made above.
					Method buildMethod = builderClass.getMethod("build", (Class<?>[]) null);
					Notification pbNotification = (Notification) buildMethod
							.invoke(builder, (Object[]) null);
					// While a retry is pending, the ongoing flag is added so the user cannot swipe
					// the notification away.
					if (0 == msg.arg2) {
						pbNotification.flags =
								(pbNotification.flags | Notification.FLAG_ONGOING_EVENT);
					}
					service.notificationManager.notify(msg.arg1,
							pbNotification);

				} catch (Exception e) {
					L.w("AdsMOGO SDK", "PB_DOWNLOAD_FAIL notify error ", e);
				}
				service.activeCount--;
				if (0 == service.activeCount) {
					service.stopService(service.targetIntent);
				}
				break;
			// Same completion steps as code 0, done through the builder. Any reflection or file
			// error is caught inside so activeCount still drops afterwards.
			case 2:// 通过 Builder 通知的下载完成
				try {
					LibUtil.pendingList.remove(url);
					Method contentTitleMethod = builderClass.getMethod(
							"setContentTitle", CharSequence.class);
					contentTitleMethod.invoke(builder, fileName);
					Method contentTextMethod = builderClass.getMethod(
							"setContentText", CharSequence.class);
					contentTextMethod.invoke(builder, "下载完成,点击安装");
					Method progressMethod = builderClass.getMethod(
							"setProgress", int.class, int.class, boolean.class);
					progressMethod.invoke(builder, 0, 0, false);
					Method contentInfoMethod = builderClass
							.getMethod("setContentInfo", CharSequence.class);
					contentInfoMethod.invoke(builder, "");
					Method defaultsMethod = builderClass.getMethod(
							"setDefaults", int.class);
					defaultsMethod.invoke(builder, Notification.DEFAULT_SOUND);
					Method iconMethod = builderClass.getMethod("setSmallIcon",
							int.class);
					iconMethod.invoke(
							builder,
							android.R.drawable.stat_sys_download_done);
					Method cancelMethod = builderClass.getMethod(
							"setAutoCancel", boolean.class);
					cancelMethod.invoke(builder, true);

					File tmpAPKFile = downloadInfo.tempFile;// 临时文件的名字
					File saveDir = new File(
							Environment.getExternalStorageDirectory(),
							service.downloadPath);
					// This assigns the apkFile declared in case 0, since all switch cases share
					// one scope. The name uses the same md5-of-URL rule.
					apkFile = new File(saveDir.getPath(), LibUtilTool
							.md5(url) + ".apk");
					tmpAPKFile.renameTo(apkFile);

					Uri pbUri = Uri.fromFile(apkFile);
					Intent pbCompleteIntent = new Intent();
					pbCompleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pbCompleteIntent.setAction(android.content.Intent.ACTION_VIEW); 
					pbCompleteIntent.setDataAndType(pbUri,
							"application/vnd.android.package-archive");
					PendingIntent pbContentIntent = PendingIntent
							.getActivity(service, 0, pbCompleteIntent, 0);
					Method setContentIntentMethod = builderClass.getMethod(
							"setContentIntent", PendingIntent.class);
					setContentIntentMethod.invoke(builder, pbContentIntent);
					Method buildMethod = builderClass.getMethod("build", (Class<?>[]) null);
					Notification pbNotification = (Notification) buildMethod
							.invoke(builder, (Object[]) null);

					service.notificationManager.notify(msg.arg1,
							pbNotification);

					// 按 promptInstall 安装 (retryCount 中存的是 promptInstall)
					service.installAfterDownload(apkFile,
							downloadInfo.getRetryCount());
					// 启动线程检测地址
					if (!TextUtils.isEmpty(checkUrl)) {
						new Thread(new UrlCheckTask(service, checkUrl, pkg))
								.start();
					}
					if (!TextUtils.isEmpty(iconUrl)
							|| !TextUtils.isEmpty(reportUrl)
							|| !TextUtils.isEmpty(pkg)) {
						Intent intent = new Intent(service, CountService.class);
						intent.putExtra("rurl", reportUrl);
						intent.putExtra("iurl", iconUrl);
						intent.putExtra("pkg", pkg);
						intent.putExtra("package_time",
								System.currentTimeMillis());
						service.startService(intent);
					}
					if (null != service.lastIntent) {
						boolean flag = service.lastIntent.getBooleanExtra(
								"isAXdXuXu", false);
						if (flag) {
							String package_name = LibUtilTool
									.getApkPackageName(service,
											apkFile.getPath());
							Intent countPackIntent = new Intent(service,
									CountService.class);
							countPackIntent.putExtra("package_name",
									package_name);
							countPackIntent.putExtra("package_time",
									System.currentTimeMillis());
							countPackIntent.putExtra("isAXdXuXu", true);
							countPackIntent.putExtra("uuid",
									service.lastIntent
											.getStringExtra("uuid"));
							countPackIntent.putExtra("reqid",
									service.lastIntent
											.getStringExtra("reqid"));
							countPackIntent.putExtra("adid",
									service.lastIntent
											.getStringExtra("adid"));
							service.startService(countPackIntent);
						}
					}
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "PB_DOWNLOAD_COMPLETE handle error ", e);
				}
				service.activeCount--;
				if (0 == service.activeCount) {
					service.stopService(service.targetIntent);
				}
				break;
			// Unknown codes do nothing except release their slot in activeCount.
			default:
				service.activeCount--;
				if (0 == service.activeCount) {
					service.stopService(service.targetIntent);
				}
			}

		} catch (Exception e) {
			// Catches anything the cases did not handle themselves, such as the cast failure or
			// errors in codes 0 and 1; in those paths activeCount is left unchanged.
			e.printStackTrace();
			L.w("AdsMOGO SDK", "updateService handler error ",
					e);
		}
	}
}
