/*
 * Collects SDK log lines in a shared StringBuffer and in Logcat when AdManager's log mode is on,
 * and calls the registered listener after each change so a viewer can refresh. The buffer and the
 * listener are public statics shared by every caller.
 */
package com.solrelia.module.lib.ycm.android.ads.util;

import android.util.Log;

import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.listener.LogUtilChangeListener;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LogUtil
{
	public static StringBuffer sb = new StringBuffer();
	public final static String tag	= "YCM";
	public final static String tag_test	= "通知";
	public final static String tagError	= "YCMError";
	public static LogUtilChangeListener listener;
	
	public static StringBuffer getSb()
	{
		return sb;
	}

	public static LogUtilChangeListener getListener()
	{
		return listener;
	}

	
	public static void setListener(LogUtilChangeListener listener)
	{
		LogUtil.listener = listener;
	}

	public static void setSb(StringBuffer sb)
	{
		LogUtil.sb = sb;
	}

	/**
	 * With log mode off the line is dropped completely: it is not buffered, not sent to Logcat,
	 * and the listener is not called.
	 */
	public static void addLog(String str)
	{
		if (AdManager.getLogMode())
		{
			sb.append(str+"\n");
			Log.v(tag, str);
			if(listener != null)
			{
				listener.onChanged();
			}
		}
	}
	
	/**
	 * Unlike addLog, this ignores log mode and never touches the buffer or the listener.
	 */
	public static void testLog(String str)
	{
		Log.v(tag_test, str);
	}
	
	public static void addErrorLog(String str)
	{
		if (AdManager.getLogMode())
		{
			sb.append(str+"\n");
			Log.e(tagError, str);
			if(listener != null)
			{
				listener.onChanged();
			}
		}
	}
	
	/**
	 * Empties the buffer and notifies the listener whatever the log mode is.
	 */
	public static void clearLog()
	{
		sb.setLength(0);
		
		if(listener != null)
		{
			listener.onChanged();
		}
	}
	
	public static String getNowTime()
	{
	    String str = "";
		
		SimpleDateFormat formatter    =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");      
		// java.sql.Date extends java.util.Date, so SimpleDateFormat formats it with the time of
		// day in 24-hour form.
		Date currentTime = new Date(System.currentTimeMillis()); 
		try
		{
			str = formatter.format(currentTime);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return str;
	}
}
