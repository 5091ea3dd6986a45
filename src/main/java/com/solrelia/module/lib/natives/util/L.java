/*
 * Wraps android.util.Log behind two static switches whose values come from one level number, read
 * once when the class loads from a file on external storage. Each logging method first re-applies
 * that level through setLogLevel. It then writes only when debug_Develop is on; d_developer also
 * writes when debug alone is on. A null tag or msg drops the call silently, and any other Object
 * is logged through toString().
 */
package com.solrelia.module.lib.natives.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 日志类
 *
 */
public class L
{
	public static boolean debug = false;
	public static boolean debug_Develop = false;
	/**
	 * Set only by the static block below: 0 when the file is absent or its content does not parse
	 * as an integer.
	 */
	private static int logLevel = 0;
	
	// 从SD卡上的配置文件读取日志级别
	static
	{
		// All lines of the file are concatenated without separators and parsed as one integer, so
		// lines "1" and "2" read as 12, which sets neither bit 0x1 nor 0x2.
		try {
			File file = new File("/sdcard/Mogo/log.mogo");
			if (file.exists()) {
				StringBuffer buffer = new StringBuffer();
				BufferedReader bufReader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = bufReader.readLine()) != null) {
					buffer.append(line);
				}
				bufReader.close();
				String sd_value = buffer.toString();
				try {
					logLevel = Integer.parseInt(sd_value);
				}catch (Exception e) {
					logLevel = 0;
				}
				Log.e("sd_value", logLevel + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The only method that also logs when just debug is set, so level 1 enables it while every
	 * other method stays silent.
	 */
	public static void d_developer(Object tag, Object msg) {
		setLogLevel(logLevel);
		if(debug_Develop || debug){
			if(tag == null || msg == null) return;
			Log.d(tag.toString(), msg.toString());
		}
	}

	public static void v(Object tag, Object msg)
	{
		setLogLevel(logLevel);
		
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.v(tag.toString(), msg.toString());
		}
	}

	public static void d(Object tag, Object msg)
	{
		setLogLevel(logLevel);
		
		if(debug_Develop)
		{
			if(tag == null || msg == null) return;
			Log.d(tag.toString(), msg.toString());
		}
	}


	public static void i(Object tag, Object msg)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.i(tag.toString(), msg.toString());
		}
	}

	public static void w(Object tag, Object msg)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.w(tag.toString(), msg.toString());
		}
	}

	public static void e(Object tag, Object msg)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.e(tag.toString(), msg.toString());
		}
	}

	public static void v(Object tag, Object msg, Throwable tr)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.v(tag.toString(), msg.toString(), tr);
		}
	}

	public static void i(Object tag, Object msg, Throwable tr)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.i(tag.toString(), msg.toString(), tr);
		}
	}

	public static void d(Object tag, Object msg, Throwable tr)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.d(tag.toString(), msg.toString(), tr);
		}
	}

	public static void w(Object tag, Object msg, Throwable tr)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.w(tag.toString(), msg.toString(), tr);
		}
	}

	public static void e(Object tag, Object msg, Throwable tr)
	{
		setLogLevel(logLevel);
		if(debug_Develop){
			if(tag == null || msg == null) return;
			Log.e(tag.toString(), msg.toString(), tr);
		}
	}
	
	/**
	 * Bit 0x1 turns on debug and bit 0x2 turns on debug_Develop, and 0x2 implies 0x1. Level 2
	 * therefore sets both flags, 1 sets only debug, and 3 sets both. This method only ever sets
	 * the flags to true.
	 */
	private static void setLogLevel(int level){
		// Level 0 leaves both flags as they are, false unless other code assigned them.
		if(0 == level) return;
		
		int all = 0x1;
		int all_developer = 0x2;
		
		if((level & all_developer) > 0 && (level & all) <=0){
			level= level | all;
		}
		if((level & all) > 0){
			debug = true;
		}
		if((level & all_developer) > 0){
			debug_Develop = true;
		}
	}
	
	
}
