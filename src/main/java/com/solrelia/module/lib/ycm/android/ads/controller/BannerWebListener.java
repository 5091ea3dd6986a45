/*
 * Carries out named commands from a banner ad's web content against the shared AdBannerController.
 * Sensor, blow and share commands go to its content view, and clicks and numeric event codes go
 * back to the controller. Video, web, system-browser and bookmark requests become activity
 * launches or controller calls using the controller's context. The supports and loadsdkinfo
 * commands post message codes 0 and 1 to the controller's banner handler when it exists. openweb
 * sets LibWebView's static listeners and ad entity before launching it, and closeweb finishes and
 * clears the browser view held statically on AdBaseController.
 */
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

  BannerWebListener(AdBannerController bannerController)
  {
    this.bannerController = bannerController;
  }

  public final void opensensor()
  {
    this.bannerController.mContentView.openSensor();
  }

  public final void closesensor()
  {
    this.bannerController.mContentView.closeSensor();
  }

  public final void adClick(String data)
  {
    try
    {
      if ((data != null) && (data.length() > 0))
      {
        String url = URLDecoder.decode(data, "utf-8");
        this.bannerController.onClickBanner(url);
        return;
      }
      this.bannerController.onClickBanner(this.bannerController.mData.getClickUrl());
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      this.bannerController.onClickBanner(this.bannerController.mData.getClickUrl());
    }
  }

  public final void actevt(String data)
  {
    try
    {
      // The payload must be a decimal integer such as "216". Anything else, including null, raises
      // NumberFormatException, which is only logged, and no track is sent.
      this.bannerController.SendTrack(Integer.valueOf(data));
      return;
    }
    catch (NumberFormatException e)
    {
      LogUtil.addErrorLog("网页发送消息错误");
    }
  }

  public final void openvideo(String data)
  {
    // An empty payload is ignored. Any failure to decode the URL or to start a player is caught
    // and logged rather than thrown.
    if (data.length() > 0)
    {
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the controller's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(URLDecoder.decode(data, "utf-8")), "video/mp4");
        this.bannerController.mContext.startActivity(intent);
        return;
      }
      catch (Exception e)
      {
        LogUtil.addErrorLog("播放video错误");
      }
    }
  }

  public final void openweb(String data)
  {
    try
    {
      // These static setters run before the launch so that their values are in place by the time
      // LibWebView is started.
      LibWebView.setBannerListener(this.bannerController.mAdLaunchListener);
      LibWebView.setLandingPageListener(this.bannerController.onLandingPageListener);
      LibWebView.setAdEntity(this.bannerController.mData);
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("isaXdXcXhXiXnXa", true);
      Bundle bundle = new Bundle();
      bundle.putBoolean("isopenweb", true);
      // The URL is decoded once here. If decoding or any launch step throws, the catch block
      // retries with the raw payload as a plain ACTION_VIEW intent.
      bundle.putString("browserurl", URLDecoder.decode(data.toString(), "utf-8"));
      bundle.putBoolean("istransparent", this.bannerController.mAdMateriadl.isTrans());
      intent.putExtras(bundle);
      intent.setClass(this.bannerController.mContext, LibWebView.class);
      this.bannerController.mContext.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      LogUtil.addErrorLog("网页地址错误");
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The fallback uses the undecoded payload. If no app can handle it, this second failure is
      // only logged.
      intent.setData(Uri.parse(data));
      try
      {
        this.bannerController.mContext.startActivity(intent);
      }
      catch (ActivityNotFoundException ex)
      {
        LogUtil.addErrorLog("网页地址错误");
      }
    }
  }

  public final void closeweb(String data)
  {
    // browserView is static on AdBaseController, so this finishes whichever browser it holds and
    // clears the reference for all controllers. The payload is ignored.
    if (AdBaseController.browserView != null)
    {
      AdBaseController.browserView.finish();
      AdBaseController.browserView = null;
    }
  }

  public final void supports()
  {
    // Posts message code 0 for the banner handler to process later. Nothing is sent when there is
    // no handler.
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

  public final void share(String data)
  {
    this.bannerController.mContentView.onShareClicked();
  }

  public final void setShareContent(String data)
  {
  }

  public final void openbysystem(String data)
  {
    try
    {
      // The payload is a JSON object whose url field is opened with a plain ACTION_VIEW intent.
      // Malformed JSON, a missing url or no matching app only prints a stack trace.
      String url = new JSONObject(data).getString("url");
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.bannerController.mContext.startActivity(intent);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (ActivityNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  public final void addcalendar(String data)
  {
  }

  public final void addpicture(String data)
  {
  }

  public final void addbookmark(String data)
  {
    this.bannerController.addbaseBookmark(data);
  }

  public final void loadsdkinfo(String data)
  {
    // Posts message code 1 to the banner handler when one exists. The payload itself is not used.
    if (this.bannerController.mBannerHandler != null)
      this.bannerController.mBannerHandler.sendEmptyMessage(1);
  }
}
