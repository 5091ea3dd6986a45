package com.solrelia.module.lib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Crash Handler.
 */
public final class CacheCleaner implements Thread.UncaughtExceptionHandler {
	private static CacheCleaner instance = null;

	//系统默认的异常处理（默认情况下，系统会终止当前的异常程序）  
	private Thread.UncaughtExceptionHandler defaultHandler;

	Context context;

	private HashMap<String, String> deviceInfo = new HashMap<String, String>(); //用来存储设备信息和异常信息  

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss"); //用于格式化日期  

	private long startTime = 0L;// 程序运行开始时间  

	private String appId = "";

	private static int timeout = 15 * 1000;

	private CacheCleaner() {

	}

	/**
	 * singleton.
	 * @param context context
	 * @param appId appId
	 * @return  CacheCleaner
	 */
	public static CacheCleaner getInstance(final Context context, final String appId) {
		if (instance == null) {
			instance = new CacheCleaner(context, appId);
		}
		return instance;
	}

	/** 保证只有一个CrashHandler实例 */
	private CacheCleaner(final Context context, final String s) {
		L.i("AdsMOGO SDK", "LibCrashHandler init");
		if (context == null || TextUtils.isEmpty(s)) {
			return;
		}
		L.i("AdsMOGO SDK", "init");
		this.sendCrashLog();
		this.startTime = System.currentTimeMillis();
		this.appId = s;
		this.context = context;
		this.collectDeviceInfo();
		//获取系统默认的UncaughtException处理器  
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置该CrashHandler为程序的默认处理器  
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex) {
		boolean isHandleException = (ex == null) ? false : true;
		if (isHandleException) {
			//使用Toast来显示异常信息  
			new CrashNoticeThread(this).start();
			//保存错误报告文件  
			this.saveCrashLog(ex);
		}

		if (!isHandleException && this.defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理  
			this.defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//退出程序  
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 收集设备参数信息.
	 */
	private void collectDeviceInfo() {
		L.i("AdsMOGO SDK", "LibCrashHandler getDeviceInfo");
		try {
			if (this.deviceInfo == null) {
				this.deviceInfo = new HashMap<String, String>();
			}
			this.deviceInfo.clear();
			this.deviceInfo.put("aid", this.appId);
			this.deviceInfo.put("pk", GetUserInfo.getPackageName(this.context));
			this.deviceInfo.put("uuid", GetUserInfo.getImei(this.context));
			this.deviceInfo.put("mac", GetUserInfo.getIDByMAC(this.context));
			this.deviceInfo.put("device", Build.MODEL);
			this.deviceInfo.put("os", "Android_" + Build.VERSION.RELEASE);
			this.deviceInfo.put("sdkver", "337");
			this.deviceInfo.put("appver", GetUserInfo.getVersionCode(this.context) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存错误信息到文件中.
	 * @param ex Throwable
	 * @return 返回文件名称
	 */
	private String saveCrashLog(final Throwable ex) {
		L.i("AdsMOGO SDK", "LibCrashHandler saveCrashLogToFile");

		String time = this.dateFormat.format(new Date());

		this.deviceInfo.put("date", time);
		String net = GetUserInfo.getNetworkType(this.context);
		if (TextUtils.isEmpty(net)) {
			net = "0";
		}
		// 交换网络类型值1与2
		else if ("1".equals(net)) {
			net = "2";
		} else if ("2".equals(net)) {
			net = "1";
		}
		this.deviceInfo.put("conntype", net);

		int runLogTime = (int) ((System.currentTimeMillis() - this.startTime) / 1000);
		this.deviceInfo.put("runtime", "" + runLogTime);

		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		ex.printStackTrace();
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			printWriter.append("\r\n");
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());

		this.deviceInfo.put("log", sb.toString());

		JSONObject jo = new JSONObject(this.deviceInfo);
		String fileName = "MogoCrashLog.log";
		FileOutputStream outStream = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + "/MOGO/CrashInfos";
			File dir = new File(path);
			try {

				if (!dir.exists()) {
					dir.mkdirs();
				}

				outStream = new FileOutputStream(dir + "/" + fileName);
				outStream.write(jo.toString().getBytes());
				outStream.close();
				return fileName;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	/**
	 * Send crash log.
	 */
	private void sendCrashLog() {
		L.i("AdsMOGO SDK", "LibCrashHandler sendCrashLog2PM");
		String path = Environment.getExternalStorageDirectory() + "/MOGO/CrashInfos/MogoCrashLog.log";
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		L.i("AdsMOGO SDK", "sendCrashLog2PM");
		FileInputStream fis = null;
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(path);
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			ArrayList<NameValuePair> pList = parseCrashLog(sb.toString());
			//随机一个格式化域名用于数据上传
			Random rand = new Random();
			String url = "http://cfg." + LibRequestDomain.getSecondDomain()
					+ LibRequestDomain.getThirdDomains().get((int) (rand.nextDouble() * LibRequestDomain.getThirdDomains().size()))
					+ "/crashlog";
			L.i("AdsMOGO SDK", "parseJsonSendLog url:" + url);
			int i = postCrashLog(url, pList);
			L.e("AdsMOGO SDK", "CrashLog code:" + i);
			file.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				instance = null;
				if (reader != null) {
					reader.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 重置.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * 解析Json信息.
	 * @param json String
	 * @return ArrayList<NameValuePair>
	 */
	private static ArrayList<NameValuePair> parseCrashLog(final String json) {
		JSONObject data;
		try {
			data = new JSONObject(json);
			ArrayList<NameValuePair> pList = new ArrayList<NameValuePair>();
			pList.add(new BasicNameValuePair("aid", data.getString("aid")));
			pList.add(new BasicNameValuePair("pk", data.getString("pk")));
			pList.add(new BasicNameValuePair("uuid", data.getString("uuid")));
			pList.add(new BasicNameValuePair("mac", data.getString("mac")));
			pList.add(new BasicNameValuePair("device", data.getString("device")));
			pList.add(new BasicNameValuePair("os", data.getString("os")));
			pList.add(new BasicNameValuePair("sdkver", data.getString("sdkver")));
			pList.add(new BasicNameValuePair("appver", data.getString("appver")));
			pList.add(new BasicNameValuePair("date", data.getString("date")));
			pList.add(new BasicNameValuePair("conntype", data.getString("conntype")));
			pList.add(new BasicNameValuePair("runtime", data.getString("runtime")));
			pList.add(new BasicNameValuePair("log", data.getString("log")));
			return pList;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 上传crashlog.
	 * @param url url.
	 * @param nameValuePairs ArrayList<NameValuePair>
	 * @return int
	 */
	private static int postCrashLog(final String url, final ArrayList<NameValuePair> nameValuePairs) {
		String reUrl = url;
		L.i("AdsMOGO SDK", "reUrl:" + reUrl);
		HttpResponse reqResponse = null;
		int responseCode = -1;
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		HttpClient client = new DefaultHttpClient(params);
		HttpPost httpPost = new HttpPost(reUrl);

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			reqResponse = client.execute(httpPost);
			responseCode = reqResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendCrashLog httpRequesGetHtml err:" + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return responseCode;
	}

}
