/*
 * Carries out commands from a full-screen ad's web content against the shared AdFsController.
 * Sensor, blow, share, supports and loadsdkinfo commands go to the controller's dialog, but only
 * while that dialog exists and is showing. Clicks and numeric event codes go back to the
 * controller. Video, web and system-browser requests launch activities from the controller's
 * context. openweb sets LibWebView's static landing-page listener and ad entity before starting
 * it, and closeweb finishes and clears the browser view held statically on AdBaseController.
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

final class FsWebListener implements AdWebOldSdkListener
{
  private AdFsController fsController;

  FsWebListener(AdFsController fsController)
  {
    this.fsController = fsController;
  }

  public final void opensensor()
  {
    // Dialog commands are dropped silently when the dialog is null or not showing, so calls made
    // before it appears or after it is dismissed have no effect.
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.openSensor();
  }

  public final void closesensor()
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.closeSensor();
  }

  public final void adClick(String data)
  {
    try
    {
      if ((data != null) && (data.length() > 0))
      {
        String url = URLDecoder.decode(data, "utf-8");
        this.fsController.onClickFs(url);
        return;
      }
      this.fsController.onClickFs(this.fsController.mData.getClickUrl());
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      this.fsController.onClickFs(this.fsController.mData.getClickUrl());
    }
  }

  public final void actevt(String data)
  {
    try
    {
      // The payload must parse as a decimal integer. Null or non-numeric text raises
      // NumberFormatException, which is only logged, and no track is sent.
      this.fsController.SendTrack(Integer.valueOf(data));
      return;
    }
    catch (NumberFormatException e)
    {
      LogUtil.addErrorLog("网页发送消息错误");
    }
  }

  public final void openvideo(String data)
  {
    // An empty payload does nothing. Any decode or launch failure is caught and logged.
    if (data.length() > 0)
    {
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The new-task flag allows the launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(URLDecoder.decode(data, "utf-8")), "video/mp4");
        this.fsController.mContext.startActivity(intent);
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
      // Unlike the banner path, no banner listener is set here. Any failure is only logged, with
      // no retry using the raw URL.
      LibWebView.setLandingPageListener(this.fsController.onLandingPageListener);
      LibWebView.setAdEntity(this.fsController.mData);
      Intent intent = new Intent();
      intent.putExtra("isaXdXcXhXiXnXa", true);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Bundle bundle = new Bundle();
      bundle.putBoolean("isopenweb", true);
      bundle.putBoolean("istransparent", this.fsController.mAdMateriadl.isTrans());
      // The URL is decoded once before it goes into the bundle. The bundle also carries the
      // open-web flag and the material's transparency.
      bundle.putString("browserurl", URLDecoder.decode(data.toString(), "utf-8"));
      intent.putExtras(bundle);
      intent.setClass(this.fsController.mContext, LibWebView.class);
      this.fsController.mContext.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      LogUtil.addErrorLog("网页地址错误");
    }
  }

  public final void closeweb(String data)
  {
    // The static browser view is shared through AdBaseController, so this finishes it and clears
    // the reference whichever controller opened it. The payload is ignored.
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

  public final void share(String data)
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.onShareClicked();
  }

  public final void setShareContent(String data)
  {
  }

  public final void openbysystem(String data)
  {
    try
    {
      // The payload must be a JSON object with a url field. Bad JSON, a missing url or no app to
      // view it only prints a stack trace.
      String url = new JSONObject(data).getString("url");
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.fsController.mContext.startActivity(intent);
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
    this.fsController.addbaseBookmark(data);
  }

  public final void loadsdkinfo(String data)
  {
    if ((this.fsController.dialog != null) && (this.fsController.dialog.isShowing()))
      this.fsController.dialog.loadSdkInfo();
  }
}
