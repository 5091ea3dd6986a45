/*
 * Background loop that retries delivery of cached tracking requests. Each pass scans the app's
 * files directory for files named ad_resend_ plus a yyyyMMddHHmmss stamp and deletes those older
 * than seven days. For each remaining file it decrypts the content, splits it into
 * url|||type|||param and sends it through HttpUtil. A file is deleted only after a reply with a
 * non-empty status, so failures are retried on the next pass, sleeptime seconds later.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import android.content.Context;

import com.solrelia.module.lib.ycm.android.ads.common.Common;
import com.solrelia.module.lib.ycm.android.ads.util.EncryptUtil;
import com.solrelia.module.lib.ycm.android.ads.util.HttpUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdResendThread extends Thread
{
	private Context context;
	/**
	 * Seconds between passes: 15 * 60 = 900, multiplied by 1000 before sleeping.
	 */
	private int sleeptime = 15 * 60;
	/**
	 * Retention window in seconds: 60*60*24*7 = 604800, seven days.
	 */
	private final int overtime = 60 * 60 * 24 * 7;
	
	public AdResendThread(Context context)
	{
		this.context = context;
	}
	public void setSleepTime(int sleeptime)
	{
		this.sleeptime = sleeptime;
	}
	public void run()
	{
		Common.mIsReSendThreadRun = true;
		//扫描文件夹内数据
		File thisFile = context.getFilesDir();
		while(true){
			LogUtil.addLog("线程扫描缓存文件并发送监测消息");
			if(thisFile.exists() && thisFile.isDirectory())
			{
				File[] thisFileArr = thisFile.listFiles();
				for(File f:thisFileArr)
				{
					String fileName = f.getName();
					//文件名格式：ad_resend_ + yyyyMMddHHmmss
					if(fileName.startsWith("ad_resend_") && fileName.length()>(10+13))
					{
						String filendstr = fileName.substring(10, 10+14);
						// isOverTime returns true while the file is still within the window, so
						// false means expired.
						boolean ofover = isOverTime(filendstr);
						if(!ofover)
						{
							//缓存超过保存期限
							LogUtil.addLog(fileName+"缓存消息文件已过期，删除");
							f.delete();
						}else{
							//尝试发送数据
							try {
								//打开文本获取信息
								FileInputStream inStream = context.openFileInput(fileName);
								ByteArrayOutputStream outStream = new ByteArrayOutputStream();
								byte[] buffer = new byte[1024];
								int length = -1;
								while((length = inStream.read(buffer)) != -1)   {
									outStream.write(buffer, 0, length);
								}
								outStream.close();
								inStream.close();
								//解析获得消息对象 url|||type|||param
								try {
									String infoEnByte = new String(EncryptUtil.decrypt(outStream.toByteArray()));
									String[] infoByte = infoEnByte.split("\\|\\|\\|");
									// Fewer than three parts raise an index error that is caught
									// below, leaving the file for the next pass. A type of "null"
									// selects the plain send; any other type selects the tracking
									// POST.
									String url = infoByte[0];
									String type = infoByte[1];
									String param = infoByte[2];
									AdResponeData mResponeData = null;
									if(type.equalsIgnoreCase("null")){
										mResponeData = HttpUtil.requestSend(url, param);
									}else{
										mResponeData = HttpUtil.requestTrackPost(context, url, type, param);
									}
									if(mResponeData != null && mResponeData.getStatus() != null && mResponeData.getStatus().length() > 0)
									{
										LogUtil.addLog("发送缓存消息成功 url ="+url);
										//删除文件
										f.delete();
									}else{
										LogUtil.addLog("发送缓存消息失败 url= "+url);
									}
								} catch (Exception e) {
									LogUtil.addLog("发送缓存消息异常  e="+e.toString());
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// An interrupt is only logged, and the loop carries on.
			try {
				Thread.sleep(sleeptime*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	//时间在保存期限内返回true，已过期返回false
	private boolean isOverTime(String sdmTime)
	{
		// Example: a stamp eight days old gives 691200 seconds, above 604800, so false. An
		// unparseable stamp returns true, which keeps the file.
		try {
			SimpleDateFormat df   =   new SimpleDateFormat("yyyyMMddHHmmss");
			Date sd = df.parse(sdmTime);
			Date nd = new Date();
			long dset = nd.getTime()-sd.getTime();
			if(dset/1000 <= overtime)
			{
				return true;
			}
				
		} catch (ParseException e) {
			return true;
		}
		return false;
	}
}
