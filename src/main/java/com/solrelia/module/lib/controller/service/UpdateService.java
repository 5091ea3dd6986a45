package com.solrelia.module.lib.controller.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UpdateService extends Service{
	String downloadPath;
    String downloadStartText = "开始下载";
    private boolean isSupportV4 = false;     //是否支持v4包
    private int startCount = 0;
    NotificationManager notificationManager = null;   //通知栏
    Intent targetIntent = null;
	Intent lastIntent = null;
	int activeCount=0;
    Handler handler = new DownloadHandler(this);
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
		try{
		downloadPath = String.format("MOGO/%s/download/", GetUserInfo.getPackageName(this));
		if (intent == null) {
			L.w("AdsMOGO SDK", "UpdateService intent == null,启动下载服务失败");
			return;
		}
		final String link = intent.getStringExtra("mogo_link");
		String title = intent.getStringExtra("mogo_title");
		int downloadCount = intent.getIntExtra("downloadCount", 0);
		long noV4_falseDownSize = intent.getLongExtra("noV4_falseDownSize", 0l);
		long noV4_trueDownSize = intent.getLongExtra("noV4_trueDownSize", 0l);
		long noV4_TotalSize = intent.getLongExtra("noV4_TotalSize", 0l);
		boolean noV4_isNoticeWait = intent.getBooleanExtra("noV4_isNoticeWait", false);
		int v4_truedownloadSize = intent.getIntExtra("v4_truedownloadSize", 0);
		int v4_falsedownloadSize = intent.getIntExtra("v4_falsedownloadSize", 0);
		long v4_startTime = intent.getLongExtra("v4_startTime", 0l);

		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if(LibUtil.pendingList != null && LibUtil.pendingList.size()>0){
			if(LibUtil.pendingList.contains(link)){
				Toast.makeText(this, title+"正在下载", Toast.LENGTH_SHORT).show();
				new Thread(new UrlResolveTask(this, link)).start();
				return;
			}else{
				LibUtil.pendingList.add(link);
			}
		}else{
			LibUtil.pendingList.add(link);
		}
		L.v("AdsMOGO SDK", "updateService path: " + link);
		activeCount ++;
		lastIntent = intent;
		startCount ++ ;
			
			/**准备变量**/
			final String downloadUrl = intent.getStringExtra("durl");// download的下载缓存
			final String reportUrl = intent.getStringExtra("rurl");// 接收报告的路径
			final String iconUrl = intent.getStringExtra("iurl");
			final String packageName = intent.getStringExtra("pkg");
			File downloadingFile = null;// 下载内容存放的路径
			File directory = null;
			try{
				Class<?> cl = Class.forName("android.support.v4.app.NotificationCompat$Builder");
				if(cl != null){
					isSupportV4 = true;
				}else{
					isSupportV4 = false;
				}
		    } catch (Exception e){
		    	isSupportV4 = false;
		    }
			L.d("AdsMOGO SDK", "isSupportV4:   "+isSupportV4);
			final int promptInstall = intent.getIntExtra("promptInstall", 0);
			L.d("AdsMOGO SDK","updateservice promptInstall :"+promptInstall);
			
		if(Environment.MEDIA_MOUNTED.equals(Environment
		.getExternalStorageState())){// 如果有SD卡挂载，准备下载文件
			File sdcard = Environment.getExternalStorageDirectory();
			directory = new File(sdcard, downloadPath);
			File apkFile = new File(directory.getPath(), LibUtilTool.md5(link)+ ".apk");
			if (apkFile.exists()) {
				apkFile.delete();
			}
			downloadingFile = new File(directory.getPath(), LibUtilTool.md5(link)+ ".apk.temp");
		}
		
		Toast.makeText(this, title+(downloadStartText), Toast.LENGTH_SHORT).show();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		if(!isSupportV4){
			long when = System.currentTimeMillis();
			Notification notificationUpdate = new Notification(
					android.R.drawable.stat_sys_download, "", when);
			targetIntent = new Intent(this, UpdateService.class);

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,

			targetIntent, 0);
			new Thread(new DownloadRunnable(this, 0, downloadCount, noV4_TotalSize, noV4_falseDownSize,
					noV4_trueDownSize, noV4_isNoticeWait, promptInstall, notificationUpdate, contentIntent,
					startCount, downloadingFile, directory, link, title, downloadUrl, reportUrl, iconUrl,
					packageName)).start();
		}else{	
				targetIntent = new Intent(this, UpdateService.class);  //点击进入此后台的Intent
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, 0);  //塞入Intent，设置任务想一个：点击进入
				try {
					// 通过反射使用v4包的NotificationCompat.Builder
					Class<?> cl = Class.forName("android.support.v4.app.NotificationCompat$Builder");
					Object obj_supportNotification = null;
					if (cl != null){
						Constructor<?> constructor = cl.getDeclaredConstructor(Context.class);
						if (constructor != null)
							obj_supportNotification = constructor.newInstance(this);
					}
					Method method_SetContentIntent = cl.getMethod("setContentIntent", PendingIntent.class);
					method_SetContentIntent.invoke(obj_supportNotification, contentIntent);
					Method method_SetSmallIcon = cl.getMethod("setSmallIcon", int.class);
					method_SetSmallIcon.invoke(obj_supportNotification, android.R.drawable.stat_sys_download);
					Method method_Build = cl.getMethod("build");
					method_Build.invoke(obj_supportNotification);
					new Thread(new DownloadTask(UpdateService.this,0,v4_startTime,v4_truedownloadSize,v4_falsedownloadSize,promptInstall,cl,obj_supportNotification,contentIntent,startCount,downloadingFile,directory,link,title,downloadUrl,reportUrl,iconUrl,packageName)).start();
				}catch ( Exception e ){
					e.printStackTrace();
					LibUtil.pendingList.remove(link);
					stopSelf();
				}
				
			}
			super.onStart(intent, startId);
		}catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}
	}

	// 安装apk
	void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 下载完成后按promptInstall处理安装：0不安装，1弹窗确认（无悬浮窗权限则直接安装），2直接安装
	 */
	void installAfterDownload(File apkFile, int promptInstall) {
		if (apkFile != null) {
			switch (promptInstall) {
			case 0:
				return;
			case 1:
				if (GetUserInfo.isPermission(this, "android.permission.SYSTEM_ALERT_WINDOW")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("下载完成，确定安装吗?")
							.setTitle("提示").setPositiveButton("确认", new InstallClickListener(this, apkFile))
							.setNegativeButton("取消", new CancelClickListener(this));
					AlertDialog dialog = builder.create();
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
					return;
				}
				installApk(apkFile);
				return;
			case 2:
				installApk(apkFile);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 下载文件，出错时等待网络恢复后重新开启下载线程
	 *
	 * @return 本次下载的进度长度，失败返回0
	 */
	public final long downloadFile(int repeaCount, int done,
			Message msg, long server_size, long noV4_falseDownSize,
			long noV4_trueDownSize, boolean noV4_flag, String downloadUrl,
			File downloadingFile, Notification updateNotification,
			int startCount, PendingIntent contentIntent, String title) {
		DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
		long downloadSize = 0l;
		long totalSize = 0l;
		boolean onLineFrontDownHandle = true;
		HttpURLConnection hc = null;
		InputStream tmp = null;
		FileOutputStream saveApk = null;
		try {
			URL url = new URL(downloadUrl);
			hc = (HttpURLConnection) url.openConnection();
			hc.setConnectTimeout(10 * 1000);
			hc.setReadTimeout(30 * 1000);
			hc.setRequestProperty("User-Agent", "PacificHttpClient");
			if (noV4_trueDownSize != 0 && noV4_falseDownSize != 0) {
				hc.setRequestProperty("RANGE","bytes=" + noV4_trueDownSize + "-");
			}
			// 续接下载时先显示当前进度
			if (done != 0) {
				// 这是下拉状态栏后显示的视图
				updateNotification.setLatestEventInfo(UpdateService.this, "\"" + title + "\"" + "正在下载", done + "%", contentIntent);
				notificationManager.notify(startCount, updateNotification);
			}
			if (server_size != 0) {
				totalSize = server_size;
			} else {
				totalSize = hc.getContentLength();
			}
			
			L.d("AdsMOGO SDK", "下载长度为：  " + totalSize);
			if (hc.getResponseCode() == 404) {
				L.e("AdsMOGO SDK","downloadUpdateFile code == 404");
				// Waiting for the network can't bring the file back: the failure is final.
				msg.what = 1;
				msg.arg2 = 1;
				Bundle bundle = new Bundle();
				bundle.putString("faild", "\"" + title + "\"" + "下载失败");
				msg.setData(bundle);
				handler.sendMessage(msg);
				return 0l;
			}
			tmp = hc.getInputStream();
			boolean append = hc.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				noV4_trueDownSize = 0;
			}
			saveApk = new FileOutputStream(downloadingFile, append);
			int size;
			byte[] bytetmp = new byte[1024 * 10];
			while ((size = tmp.read(bytetmp)) > 0 && this != null) {
				saveApk.write(bytetmp, 0, size);
				noV4_trueDownSize += size;
				if (onLineFrontDownHandle && !noV4_flag) {
					noV4_falseDownSize += size << 1;
				}
				if (noV4_falseDownSize < totalSize * 0.5) {
					downloadSize = noV4_falseDownSize;
				} else {
					downloadSize = noV4_trueDownSize;
					noV4_flag = true;
					onLineFrontDownHandle = false;
					if (noV4_trueDownSize >= noV4_falseDownSize) {
						noV4_flag = false;
					}
				}
				updateNotification.tickerText = title+ downloadStartText;
				if (totalSize == -1 && done == 0) {
					done = 1;
					updateNotification.setLatestEventInfo(this,
							"\"" + title + "\"" + "正在下载", "",
							contentIntent);
					notificationManager
					.notify(startCount,
							updateNotification);
					continue;
				}
				if (!noV4_flag && (done == 0 || (int) ((downloadSize * 100) / totalSize) - 10 > done)) {
					done = done + 10;
					updateNotification.setLatestEventInfo(this,
							"\"" + title + "\"" + "正在下载",
							done + "%", contentIntent);
					notificationManager
					.notify(startCount, updateNotification);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			downloadSize = 0l;
			L.d("AdsMOGO SDK", "no v4 repeaCount:\u3000"+ repeaCount);
			if (repeaCount < 7) {
				repeaCount++;
				msg.what = 1;
				msg.arg2 = 0;
				Bundle bundle = new Bundle();
				bundle.putString("faild","\"" + title + "\"" + "下载失败，等待自动恢复下载。");
				msg.setData(bundle);
				handler.sendMessage(msg);
				// 出错则每5秒检测一次网络，网络可用后重新开启下载线程
				boolean netState = false;
				while (netState == false) {
					try {
						Thread.sleep(5*1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					netState = UpdateService.isNetworkAvailable(UpdateService.this);
					if (netState) {
						updateNotification.flags |= Notification.FLAG_ONGOING_EVENT;
						updateNotification.icon = android.R.drawable.stat_sys_download;
						int version = downloadInfo.getRetryCount();
						new Thread(new DownloadRunnable(UpdateService.this, repeaCount, done, totalSize,
								noV4_falseDownSize, noV4_trueDownSize,
								noV4_flag, version, updateNotification,
								contentIntent, startCount,
								downloadInfo.tempFile,
								downloadInfo.saveDir,
								downloadInfo.getDownloadUrl(), title, downloadInfo.getCheckUrl(),
								downloadInfo.getReportUrl(), downloadInfo.getIconUrl(), downloadInfo.getPackageName())).start();
					}
				}
			} else {
				msg.what = 1;
				msg.arg2 = 1;
				Bundle bundle = new Bundle();
				bundle.putString("faild", "\"" + title + "\"" + "下载失败");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} finally {
			if (hc != null) {
				hc.disconnect();
			}
			if (tmp != null) {
				try {
					tmp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				tmp = null;
			}
			if (saveApk != null) {
				try {
					saveApk.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				saveApk = null;
			}
		}

		return downloadSize;
	}

	public static String formatTime(int value) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分ss秒");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String format = sdf.format(value);
		if (format.startsWith("00时")) {
			format = format.replace("00时", "");
		}
		if (format.startsWith("00分")) {
			format = format.replace("00分", "");
		}
		return format;
	}

	String getRealUrl(String path) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(path);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(6 * 1000);
			connection.setReadTimeout(30 * 1000);
			int responseCode = connection.getResponseCode();
			L.v("AdsMOGO SDK", "getRealUrl responseCode "
					+ responseCode);
			if (responseCode == 302) {
				String location = connection.getHeaderField("Location");
				if (TextUtils.isEmpty(location)) {
					L.w("AdsMOGO SDK",
							"updateService 302 getHeaderField is null");
					return null;
				}
				return getRealUrl(location);
			} else {
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "updateService getRealUrl  Exception ", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				return ni.isAvailable();
			}
		}
		return false;
	}

}
