/*
 * Tracks when this install last reported, keyed by package name, key and device MAC. Two stores
 * are kept in step: a "mark_native" string in SharedPreferences and an empty marker file under
 * MOGO_NATIVE_AUDIANCE on the SD card. A mark is appId + "Delimiter" + a yyMMddHH stamp.
 * checkNativeVersion compares the stored stamp with the current hour and returns a label: 1 for a
 * first run or a day earlier than stored, 2 for a later day, 3 for a later hour on the same day, 0
 * otherwise. When the preference is empty, initNativeMark rebuilds it from the marker file.
 */
package com.solrelia.module.lib.natives.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrelia.module.lib.util.GetUserInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LibUtil {
	
	/** 移动广告联盟版本号*/
	public static final String VER = "1.6.3";

	/**广告联盟日志*/
	public static final String ADMOGO = "AdsMOGO SDK";


	/**
	 * True only when the text parses as a JSON object with a top-level "rts" key; null, malformed
	 * or non-object input returns false.
	 */
	public static boolean isRtsResponse(String response){
		try{
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has("rts"))
			{
				return true;
			}
		}catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 添加上报文件
	 * @param marFile
	 * @param dirPath
	 */
	private static void writeMarkFile(String marFile, String dirPath) {
		// Leaves MOGO_NATIVE_AUDIANCE/marFile holding only an empty file named dirPath, where
		// initNativeMark reads it. If the directory already exists, it is emptied and kept.
		String path = GetUserInfo.getSDcardPath();
		String pathUrl = path+"/MOGO_NATIVE_AUDIANCE";
		File file = new File(pathUrl);
		if (!file.exists())
		{
			 // mkdir creates one level only, so this needs the SD card path itself to exist.
			 file.mkdir();
		}
		pathUrl += "/"+marFile;
		file = new File(pathUrl);
		
		if(file.exists())
		{
			deleteRecursively(file);
			file.mkdir();;
			
			File fileMack = new File(pathUrl+"/"+dirPath);
			try {
				fileMack.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			file.mkdir();;
			File fileMack = new File(pathUrl+"/"+dirPath);
			try {
				fileMack.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 清空文件夹下的所有文件
	 * @param file
	 */
	private static void deleteRecursively(File file) {
	    // Given a directory, removes everything beneath it but leaves the directory itself; each
	    // child directory is emptied first so its own delete can succeed.
	    if (file.isDirectory())
	    {
	        for (File child : file.listFiles())
	        {
	            deleteRecursively(child);
	            child.delete();
	        }
	        return;
	    }
	    file.delete();
	}
	
	/**
	 * Synchronized on the class so concurrent callers cannot interleave the preference and
	 * marker-file updates.
	 */
	public static synchronized int checkNativeVersion(Context context, String adsMogoKey)
	{
		int lable = 0; 
		
		String packageName = GetUserInfo.getPackageName(context);
		String mac = GetUserInfo.getIDByMAC(context);
		// With MAC colons stripped, package "a.b", key "K" and MAC "00:11:22:33:44:55" give
		// "a.bK001122334455". That value names both the preferences file and the marker directory.
		String mark = mac.replaceAll(":", "");
		String appId =packageName+adsMogoKey+ mark;
		
		SharedPreferences preferences = context.getSharedPreferences(appId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String mark_mogo = preferences.getString("mark_native", "");
		
		if (TextUtils.isEmpty(mark_mogo))
		{
			lable = initNativeMark(appId,editor);
		}else {
			// strings[1] is the eight-digit stamp: its first six digits (yyMMdd) become day and
			// its last two the hour. As integers, yyMMdd values rise with time, so plain
			// comparison orders days.
			String[] strings = mark_mogo.split("Delimiter");
			int day = Integer.parseInt(strings[1].substring(0, strings[1].length()-2));
			int hour = Integer.parseInt(strings[1].substring(strings[1].length()-2, strings[1].length()));

			String timeStamp = getTimeStamp();
			int day_new = Integer.parseInt(timeStamp.substring(0, timeStamp.length()-2));
			int hour_new = Integer.parseInt(timeStamp.substring(timeStamp.length()-2, timeStamp.length()));
			
			// Each changed-time branch keeps the stored appId part, stamps the current hour, and
			// rewrites both stores.
			if (day_new < day)
			{
				lable = 1;
				String mark_name = strings[0]+"Delimiter"+timeStamp;
				editor.putString("mark_native", mark_name);
				editor.commit();
				writeMarkFile(appId,mark_name);
			}else if(day_new > day){
				lable = 2; 
				String mark_name = strings[0]+"Delimiter"+timeStamp;
				editor.putString("mark_native", mark_name);
				editor.commit();
				writeMarkFile(appId,mark_name);
			}else if(hour_new > hour){
				lable = 3; 
				String mark_name = strings[0]+"Delimiter"+timeStamp;
				editor.putString("mark_native", mark_name);
				editor.commit();
				writeMarkFile(appId,mark_name);
			}else if(Integer.parseInt(strings[1]) == Integer.parseInt(timeStamp))
			{
				lable = 0; 
				writeMarkFile(appId,mark_mogo);		
			}
		}			
		return lable;
	}
	
	/**
	 * 初始化上报标记
	 * @param appId
	 * @param editor
	 */
	private static int initNativeMark(String appId,SharedPreferences.Editor editor)
	{
		// Returns labels on the same scheme as checkNativeVersion. With no SD path, only the
		// preference is set, and 1 is returned. A missing root or appId directory is created with
		// a fresh marker, returning 1. Zero or several files under the appId directory are
		// replaced by one fresh marker. A single file is compared like a stored mark.
		String sdcard = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(sdcard))
		{
			String pathUrl = sdcard+"/MOGO_NATIVE_AUDIANCE";
			File file = new File(pathUrl);
			
			if (!file.exists())
			{
				file.mkdir();
				
				pathUrl += "/"+appId;
				File fileDir = new File(pathUrl);
				fileDir.mkdir();
				
				pathUrl += "/"+appId+"Delimiter"+getTimeStamp();
				
				File fileMack = new File(pathUrl);
				try {
					fileMack.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				editor.putString("mark_native", appId+"Delimiter"+getTimeStamp());
				editor.commit();
				
				return 1;
			}			
			pathUrl += "/"+appId;
			file = new File(pathUrl);
			if (!file.exists()) 
			{
				file.mkdir();
				
				pathUrl += "/"+appId+"Delimiter"+getTimeStamp();
				
				File fileMack = new File(pathUrl);
				try {
					fileMack.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();	
				}
				
				editor.putString("mark_native", appId+"Delimiter"+getTimeStamp());
				editor.commit();
				
				return 1;
			}
			
			File[] files = file.listFiles();
			
			if(files.length == 0)
			{
				String mark_name = appId+"Delimiter"+getTimeStamp();
				editor.putString("mark_native", mark_name);
				editor.commit();
				writeMarkFile(appId,mark_name);
				return 1;
			}else if (files.length > 1) 
			{
				String mark_name = appId+"Delimiter"+getTimeStamp();
				editor.putString("mark_native", mark_name);
				editor.commit();
				writeMarkFile(appId,mark_name);
				return 1;
			}
			else {
				// The marker file's name is the mark itself, so it splits the same way as the
				// stored preference.
				String strings[] = files[0].getName().split("Delimiter");
				
				int day = Integer.parseInt(strings[1].substring(0, strings[1].length()-2));
				int hour = Integer.parseInt(strings[1].substring(strings[1].length()-2, strings[1].length()));

				String timeStamp = getTimeStamp();
				int day_new = Integer.parseInt(timeStamp.substring(0, timeStamp.length()-2));
				int hour_new = Integer.parseInt(timeStamp.substring(timeStamp.length()-2, timeStamp.length()));
				
				if (day_new < day)
				{
					String mark_name = strings[0]+"Delimiter"+timeStamp;
					editor.putString("mark_native", mark_name);
					editor.commit();
					writeMarkFile(appId,mark_name);
					return 1; 
				}else if(day_new > day){ 
					String mark_name = strings[0]+"Delimiter"+timeStamp;
					editor.putString("mark_native", mark_name);
					editor.commit();
					writeMarkFile(appId,mark_name);
					return 2; 
				}else if(hour_new > hour){
					String mark_name = strings[0]+"Delimiter"+timeStamp;
					editor.putString("mark_native", mark_name);
					editor.commit();
					writeMarkFile(appId,mark_name);
					return 3; 
				}else if(Integer.parseInt(strings[1]) == Integer.parseInt(timeStamp))
				{
					// The same hour adopts the file's name as the preference and leaves the file
					// as is.
					editor.putString("mark_native",files[0].getName());
					editor.commit();
					return 0; 
				}
				return 0;
			}
		}else {
			editor.putString("mark_native", appId+"Delimiter"+getTimeStamp());
			editor.commit();
		}
		return 1; 
	}
	
	private static String getTimeStamp()
	{
		// HH is the 24-hour clock, so the last two digits run 00 to 23; the default time zone is
		// used.
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHH");
		Date curDate = new Date();
		String date = formatter.format(curDate);
		return date;
	}
	
}
