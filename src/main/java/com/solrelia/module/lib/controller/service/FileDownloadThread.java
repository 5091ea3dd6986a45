package com.solrelia.module.lib.controller.service;

import com.solrelia.module.lib.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadThread extends Thread
{
  private URL url;//地址
  private File file;//文件存放
  private volatile boolean finished = false;//完成下载
  private volatile int resumeOffset = 0;//补偿下载的大小
  private volatile boolean failed = false;//失败

  public FileDownloadThread(URL url, File file)
  {
    this.url = url;
    this.file = file;
  }

  @Override
  public final void run()
  {
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)this.url.openConnection();
      if (this.resumeOffset != 0)
        connection.setRequestProperty("RANGE", "bytes=" + this.resumeOffset + "-");
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("User-Agent", "PacificHttpClient");
      inputStream = connection.getInputStream();
      boolean append = this.resumeOffset == 0 || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
      if (!append)
        this.resumeOffset = 0;
      outputStream = new FileOutputStream(this.file, append);
      byte[] buffer = new byte[10240];
      int read;
      this.failed = false;
      while ((read = inputStream.read(buffer)) > 0)
      {
        outputStream.write(buffer, 0, read);
        this.resumeOffset += read;
      }
      this.finished = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      L.w("AdsMOGO SDK", "FileDownLoadThread error ", e);
      this.failed = true;
    }
    finally
    {
      connection.disconnect();
      try
      {
        inputStream.close();
        outputStream.close();
      }
      catch (Exception e){ }
    }
    super.run();
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final int getResumeOffset()
  {
    return this.resumeOffset;
  }

  public final void setResumeOffset(int resumeOffset)
  {
    this.resumeOffset = resumeOffset;
  }

  public final boolean isFailed()
  {
    return this.failed;
  }
}
