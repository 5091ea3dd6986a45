/*
 * Passes commands from an interstitial ad's web page to its AdItstController. Sensor, blow, share
 * and SDK-info commands reach the controller's dialog only while that dialog exists and is
 * showing. Clicks and tracking events go to the controller, and URLs open in LibWebView, the
 * system browser or a video player. The only state kept is the controller reference; each call
 * reads the controller's dialog, mData, context and listeners afresh. adClick, openvideo and
 * openweb decode their URL as UTF-8 before using it.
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

final class AdItstWebListener implements AdWebOldSdkListener {

	private AdItstController itstController;
	
	AdItstWebListener(AdItstController adItstController) {
		itstController = adItstController;
	}

	/**
	 * Like the other dialog commands here, this is ignored when there is no dialog or it is not
	 * showing.
	 */
	@Override
	public void opensensor() {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.openSensor();
		}
	}

	@Override
	public void closesensor() {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.closeSensor();
		}
	}

	@Override
	public void adClick(String targeturl) {
		try {
			if (targeturl != null && targeturl.length() > 0) {
				String url = URLDecoder.decode(targeturl, "utf-8");
				itstController.onClickItst(url);
				return;
			}
			itstController.onClickItst(itstController.mData.getClickUrl());
		} catch (UnsupportedEncodingException e) {
			itstController.onClickItst(itstController.mData.getClickUrl());
		}
	}

	/**
	 * msg must be an integer string, e.g. "3" passes 3 to SendTrack; anything else is logged and
	 * dropped.
	 */
	@Override
	public void actevt(String msg) {
		try {
			int msgType = Integer.valueOf(msg);
			//发送消息事件
			//统计返回的回调
			itstController.SendTrack(msgType);
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("网页发送消息错误");
		}

	}

	/**
	 * Opens the decoded URL with the video/mp4 type so a video player handles it. An empty URL
	 * does nothing, and any failure is only logged.
	 */
	@Override
	public void openvideo(String URL) {
		if (URL.length() > 0) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String strUrl = URLDecoder.decode(URL, "utf-8");
				intent.setDataAndType(Uri.parse(strUrl), "video/mp4");
				itstController.mContext.startActivity(intent);
			} catch (Exception e2) {
				LogUtil.addErrorLog("播放video错误");
			}
		}
	}

	/**
	 * Opens the decoded URL in LibWebView with isopenweb set. On any failure, such as a bad
	 * encoding, missing ad material or no matching activity, it retries the undecoded URL in the
	 * system browser.
	 */
	@Override
	public void openweb(String url) {
		try {
			LibWebView.setLandingPageListener(itstController.onLandingPageListener);
			LibWebView.setAdEntity(itstController.mData);
			Intent intent = new Intent();
			intent.putExtra("isaXdXcXhXiXnXa", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isopenweb", true);
			bundle.putBoolean("istransparent", itstController.mAdMateriadl.isTrans());
			String encodeURL = URLDecoder.decode(url.toString(), "utf-8");
			bundle.putString("browserurl", encodeURL);
			intent.putExtras(bundle);
			intent.setClass(itstController.mContext, LibWebView.class);
			itstController.mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.addErrorLog("网页地址错误");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			try {
				itstController.mContext.startActivity(intent);
			} catch (ActivityNotFoundException e2) {
				LogUtil.addErrorLog("网页地址错误");
			}
		}
		
	}

	/**
	 * Finishes the browser activity held in the base controller's static field and clears the
	 * field, so a second call does nothing. The URL argument is ignored.
	 */
	@Override
	public void closeweb(String URL) {
		if (AdBaseController.browserView != null) {
			AdBaseController.browserView.finish();
			AdBaseController.browserView = null;
		}
		
	}

	@Override
	public void supports() {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.loadSupportSensor();
		}
		
	}

	/**
	 * shareInfo is not passed on to the dialog.
	 */
	@Override
	public void share(String shareInfo) {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.onShareClicked();
		}
		
	}

	@Override
	public void setShareContent(String content) {
		
	}

	@Override
	public void startblow() {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.startblow();
		}
		
	}

	@Override
	public void endblow() {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			itstController.dialog.endblow();
		}
		
	}

	@Override
	public void openbysystem(String URL) {
		try {
			JSONObject jobj = new JSONObject(URL);
			String url = jobj.getString("url");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			itstController.mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void addcalendar(String URL) {
		
	}

	/**
	 * Also needs mData to be set; param is ignored.
	 */
	@Override
	public void loadsdkinfo(String param) {
		if (itstController.dialog != null && itstController.dialog.isShowing()) {
			if (itstController.mData == null) {
				return;
			}
			itstController.dialog.loadSdkInfo();
		}
		
	}

	@Override
	public void addpicture(String picture) {
	}

	/**
	 * Passed straight to the base controller's addbaseBookmark.
	 */
	@Override
	public void addbookmark(String bookmark) {
		itstController.addbaseBookmark(bookmark);
	}

}
