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

final class BannerWebListener implements AdWebOldSdkListener
{
  private AdBannerController bannerController;

  BannerWebListener(AdBannerController paramAdBannerController)
  {
    this.bannerController = paramAdBannerController;
  }

  public final void opensensor()
  {
    this.bannerController.mContentView.openSensor();
  }

  public final void closesensor()
  {
    this.bannerController.mContentView.closeSensor();
  }

  public final void adClick(String paramString)
  {
    try
    {
      if ((paramString != null) && (paramString.length() > 0))
      {
        String str = URLDecoder.decode(paramString, "utf-8");
        this.bannerController.onClickBanner(str);
        return;
      }
      this.bannerController.onClickBanner(this.bannerController.mData.getClickUrl());
      return;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      this.bannerController.onClickBanner(this.bannerController.mData.getClickUrl());
    }
  }

  public final void actevt(String paramString)
  {
    try
    {
      this.bannerController.SendTrack(Integer.valueOf(paramString));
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
        this.bannerController.mContext.startActivity(localIntent);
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
      LibWebView.setBannerListener(this.bannerController.mAdLaunchListener);
      LibWebView.setLandingPageListener(this.bannerController.onLandingPageListener);
      LibWebView.setAdEntity(this.bannerController.mData);
      Intent localIntent2 = new Intent();
      localIntent2.addFlags(268435456);
      localIntent2.putExtra("isaXdXcXhXiXnXa", true);
      Bundle localBundle = new Bundle();
      localBundle.putBoolean("isopenweb", true);
      localBundle.putString("browserurl", URLDecoder.decode(paramString.toString(), "utf-8"));
      localBundle.putBoolean("istransparent", this.bannerController.mAdMateriadl.isTrans());
      localIntent2.putExtras(localBundle);
      localIntent2.setClass(this.bannerController.mContext, LibWebView.class);
      this.bannerController.mContext.startActivity(localIntent2);
      return;
    }
    catch (Exception localException)
    {
      LogUtil.addErrorLog("网页地址错误");
      Intent localIntent1 = new Intent();
      localIntent1.setAction("android.intent.action.VIEW");
      localIntent1.addFlags(268435456);
      localIntent1.setData(Uri.parse(paramString));
      try
      {
        this.bannerController.mContext.startActivity(localIntent1);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        LogUtil.addErrorLog("网页地址错误");
      }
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
    if (this.bannerController.mBannerHandler != null)
      this.bannerController.mBannerHandler.sendEmptyMessage(0);
  }

  public final void startblow()
  {
    this.bannerController.mContentView.startblow();
  }

  public final void endblow()
  {
    this.bannerController.mContentView.endblow();
  }

  public final void share(String paramString)
  {
    this.bannerController.mContentView.onShareClicked();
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
      this.bannerController.mContext.startActivity(localIntent);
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
    this.bannerController.addbaseBookmark(paramString);
  }

  public final void loadsdkinfo(String paramString)
  {
    if (this.bannerController.mBannerHandler != null)
      this.bannerController.mBannerHandler.sendEmptyMessage(1);
  }
}
