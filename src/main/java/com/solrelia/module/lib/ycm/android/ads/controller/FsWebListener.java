package com.solrelia.module.lib.ycm.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class FsWebListener implements AdWebOldSdkListener
{
  private AdFsController fsController;

  FsWebListener(AdFsController paramAdFsController)
  {
    this.fsController = paramAdFsController;
  }

  public final void opensensor()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.openSensor();
  }

  public final void closesensor()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.closeSensor();
  }

  public final void adClick(String paramString)
  {
    try
    {
      if ((paramString != null) && (paramString.length() > 0))
      {
        String str = URLDecoder.decode(paramString, "utf-8");
        this.fsController.onClickFs(str);
        return;
      }
      this.fsController.onClickFs(this.fsController.mData.getClickUrl());
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      this.fsController.onClickFs(this.fsController.mData.getClickUrl());
    }
  }

  public final void actevt(String paramString)
  {
    try
    {
      this.fsController.SendTrack(Integer.valueOf(paramString));
      return;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      LogUtil.addErrorLog("网页发送消息错误");
    }
  }

  public final void openvideo(String paramString)
  {
    if (paramString.length() > 0)
    {
      try
      {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addFlags(268435456);
        localIntent.setDataAndType(Uri.parse(URLDecoder.decode(paramString, "utf-8")), "video/mp4");
        this.fsController.mContext.startActivity(localIntent);
        return;
      }
      catch (Exception localException)
      {
        LogUtil.addErrorLog("播放video错误");
      }
    }
  }

  public final void openweb(String paramString)
  {
    try
    {
      LibWebView.setLandingPageListener(this.fsController.onLandingPageListener);
      LibWebView.setAdEntity(this.fsController.mData);
      Intent localIntent = new Intent();
      localIntent.putExtra("isaXdXcXhXiXnXa", true);
      localIntent.addFlags(268435456);
      Bundle localBundle = new Bundle();
      localBundle.putBoolean("isopenweb", true);
      localBundle.putBoolean("istransparent", this.fsController.mAdMateriadl.isTrans());
      localBundle.putString("browserurl", URLDecoder.decode(paramString.toString(), "utf-8"));
      localIntent.putExtras(localBundle);
      localIntent.setClass(this.fsController.mContext, LibWebView.class);
      this.fsController.mContext.startActivity(localIntent);
      return;
    }
    catch (Exception localException)
    {
      LogUtil.addErrorLog("网页地址错误");
    }
  }

  public final void closeweb(String paramString)
  {
    if (AdBaseController.browserView != null)
    {
      AdBaseController.browserView.finish();
      AdBaseController.browserView = null;
    }
  }

  public final void supports()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.loadSupportSensor();
  }

  public final void startblow()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.startblow();
  }

  public final void endblow()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.endblow();
  }

  public final void share(String paramString)
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.onShareClicked();
  }

  public final void setShareContent(String paramString)
  {
  }

  public final void openbysystem(String paramString)
  {
    try
    {
      String str = new JSONObject(paramString).getString("url");
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(str));
      this.fsController.mContext.startActivity(localIntent);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      localActivityNotFoundException.printStackTrace();
    }
  }

  public final void addcalendar(String paramString)
  {
  }

  public final void addpicture(String paramString)
  {
  }

  public final void addbookmark(String paramString)
  {
    this.fsController.addbaseBookmark(paramString);
  }

  public final void loadsdkinfo(String paramString)
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.loadSdkInfo();
  }
}
