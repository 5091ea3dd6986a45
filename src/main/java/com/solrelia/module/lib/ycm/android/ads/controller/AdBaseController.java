package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.base.AdHandlerThread;
import com.solrelia.module.lib.ycm.android.ads.base.AdInitData;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.base.AdParse;
import com.solrelia.module.lib.ycm.android.ads.base.AdResendThread;
import com.solrelia.module.lib.ycm.android.ads.base.AdResponeData;
import com.solrelia.module.lib.ycm.android.ads.base.AdResponseMaterial;
import com.solrelia.module.lib.ycm.android.ads.base.AdTrack;
import com.solrelia.module.lib.ycm.android.ads.base.RunContent;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.common.Common;
import com.solrelia.module.lib.ycm.android.ads.util.EncryptUtil;
import com.solrelia.module.lib.ycm.android.ads.util.HttpUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request cycle and tracking shared by the banner, interstitial, full-screen and video
 * controllers. Requests run on mRunThread, results go to mConHandler on the main thread, and
 * tracks are sent on their own thread; failed tracks are cached for AdResendThread.
 */
public abstract class AdBaseController {
	/**
	 * The open in-app landing page, set by LibWebView.
	 */
	public static Activity browserView;

	static final String SDK_VERSION = "1.0";
	private static int resendIndex = 0;

	Context mContext;
	String mAdspaceId;
	AdEntity mData;
	RunContent mRunContent;
	AdHandlerThread mRunThread;
	Handler mConHandler;
	String mDownloadTrack;
	volatile boolean isRun = false;
	long beginShowTime;
	String pst;
	String dts;
	/**
	 * Seconds between banner requests.
	 */
	int refreshTime = 20;
	int requestScreenOrientation, requestScreenWidth, requestScreenHeight;
	/**
	 * Banner pause flags; any of them set keeps the refresh loop idle.
	 */
	boolean isLandingPageParse, isExpandParse, isResizeParse, isPalyVideoParse, isHiddenParse;
	private int referenceWidth, referenceHeight;

	private TrackHandlerThread mTrackThread;
	private Handler mTrackHandler;

	public AdBaseController(Context context, String adspaceId) {
		mContext = context;
		mAdspaceId = adspaceId == null ? "" : adspaceId;
		mRunThread = new AdHandlerThread();
		AdManager.initPhoneUA(context);
		synchronized (Common.class) {
			if (!Common.mIsReSendThreadRun) {
				Common.mIsReSendThreadRun = true;
				AdResendThread resendThread = new AdResendThread(context.getApplicationContext() != null
						? context.getApplicationContext() : context);
				resendThread.setDaemon(true);
				resendThread.start();
			}
		}
	}

	/**
	 * Starts requesting; does nothing while already running. After stop() a new request thread is
	 * built.
	 */
	public void start() {
		if (isRun) {
			return;
		}
		isRun = true;
		if (mRunThread == null || mRunThread.getState() != Thread.State.NEW) {
			mRunThread = new AdHandlerThread();
			mRunThread.setRunContent(mRunContent);
		}
		mRunThread.setDaemon(true);
		mRunThread.start();
	}

	public void stop() {
		isRun = false;
		if (mRunThread != null) {
			mRunThread.quit();
		}
		synchronized (this) {
			if (mTrackThread != null) {
				mTrackThread.quitSafely();
				mTrackThread = null;
				mTrackHandler = null;
			}
		}
	}

	public void setAdReferenceSize(int width, int height) {
		referenceWidth = width;
		referenceHeight = height;
	}

	/**
	 * One ad request, on the request thread: init if needed, ask for an ad, fetch its creative,
	 * then hand it to mConHandler (what 1) or report failure (what 2).
	 */
	void request() {
		AdEntity entity = null;
		AdMaterial material = null;
		try {
			AdInitData initData = getInitData();
			if (initData != null) {
				entity = requestAd(initData);
				if (entity != null && "1".equals(entity.getNeedReset())) {
					// The server asks for a new init before any further request.
					Common.mInitData = null;
					initData = getInitData();
					entity = initData == null ? null : requestAd(initData);
				}
			}
			if (entity != null && !"1".equals(entity.getNeedReset()) && entity.getMaterialList() != null
					&& entity.getMaterialList().size() > 0) {
				entity.setAid(mAdspaceId);
				material = entity.getMaterialList().get(0);
				if (!loadMaterial(entity, material)) {
					material = null;
				}
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("request error:" + e.toString());
			material = null;
		}
		if (mConHandler == null) {
			return;
		}
		if (material == null) {
			mConHandler.sendEmptyMessage(2);
			return;
		}
		mData = entity;
		try {
			int rt = Integer.parseInt(entity.getRt());
			if (rt > 0) {
				refreshTime = rt < 20 ? 20 : rt;
			}
		} catch (NumberFormatException e) {
		}
		if (Common.mInitData != null) {
			mDownloadTrack = Common.mInitData.getTrackUrl() + "|||" + buildTrackBody(12) + "|||" + mAdspaceId;
		}
		Message msg = mConHandler.obtainMessage(1);
		Bundle bundle = new Bundle();
		bundle.putString("ad_type", entity.getType());
		bundle.putSerializable("ad_material", material);
		msg.setData(bundle);
		mConHandler.sendMessage(msg);
	}

	private AdInitData getInitData() throws Exception {
		AdInitData initData = Common.mInitData;
		if (initData != null) {
			return initData;
		}
		InputStream is = HttpUtil.requestPost(mContext, AdManager.INIT_URL, buildInitBody().toString(), mAdspaceId);
		initData = AdParse.parseInitDataFromServer(is);
		if (initData == null) {
			LogUtil.addErrorLog("init failed");
		}
		Common.mInitData = initData;
		return initData;
	}

	private AdEntity requestAd(AdInitData initData) throws Exception {
		JSONObject body = buildInitBody();
		body.put("pk", initData.getPk());
		body.put("mv", initData.getmRraidV());
		body.put("format", getAdFormat());
		body.put("orientation", mContext.getResources().getConfiguration().orientation);
		body.put("refw", referenceWidth);
		body.put("refh", referenceHeight);
		Location location = AdManager.getLocation();
		if (location != null) {
			body.put("lat", String.valueOf(location.getLatitude()));
			body.put("lng", String.valueOf(location.getLongitude()));
		}
		InputStream is = HttpUtil.requestPost(mContext, initData.getRequestUrl(), body.toString(), mAdspaceId);
		return AdParse.parseDataFromServer(is);
	}

	/**
	 * Fills the parts of the material the reply leaves out: the html5 page, the image, or the
	 * downloaded video file; also the screen the ad was asked for.
	 */
	private boolean loadMaterial(AdEntity entity, AdMaterial material) throws Exception {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		requestScreenOrientation = mContext.getResources().getConfiguration().orientation;
		requestScreenWidth = metrics.widthPixels;
		requestScreenHeight = metrics.heightPixels;
		String url = material.getcUrl();
		if ("prvd".equalsIgnoreCase(entity.getType())) {
			InputStream is = HttpUtil.requestDownload(url);
			if (is == null) {
				return false;
			}
			File file = new File(mContext.getCacheDir(), "ad_video_" + Math.abs(url.hashCode()) + ".mp4");
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				Utils.closeStream(os);
				Utils.closeStream(is);
			}
			material.setcPath(file.getAbsolutePath());
			material.setcHtmlData(url);
			material.setcTargetUrl(url);
		} else if ("ht5".equalsIgnoreCase(material.getcType())) {
			AdResponseMaterial response = HttpUtil.requestGet(url, mAdspaceId);
			if (response == null) {
				return false;
			}
			String html = Utils.convertStreamToString(response.getIs());
			if (html.length() == 0) {
				return false;
			}
			material.setcHtmlData(html);
			material.setcTargetUrl(response.getTargetUrl());
			material.setIsMraid(html.contains("mraid"));
		} else {
			material.setcHtmlData(url);
			material.setcTargetUrl(url);
		}
		return true;
	}

	private String getAdFormat() {
		if (this instanceof AdBannerController) {
			return "banner";
		} else if (this instanceof AdItstController) {
			return "itst";
		} else if (this instanceof AdFsController) {
			return "fs";
		} else if (this instanceof AdVideoController) {
			return "video";
		}
		return "";
	}

	private JSONObject buildInitBody() throws JSONException {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		JSONObject body = new JSONObject();
		body.put("aid", mAdspaceId);
		body.put("pn", mContext.getPackageName());
		body.put("os", "android");
		body.put("osv", Build.VERSION.RELEASE);
		body.put("brand", Build.BRAND);
		body.put("model", Build.MODEL);
		body.put("sw", metrics.widthPixels);
		body.put("sh", metrics.heightPixels);
		body.put("density", String.valueOf(metrics.density));
		body.put("ua", AdManager.getPhoneUA());
		body.put("sdkv", SDK_VERSION);
		return body;
	}

	private String buildTrackBody(int type) {
		JSONObject body = new JSONObject();
		try {
			AdInitData initData = Common.mInitData;
			AdEntity data = mData;
			body.put("aid", mAdspaceId);
			body.put("pk", initData == null ? "" : initData.getPk());
			body.put("et", String.valueOf(type));
			if (data != null) {
				body.put("guid", data.getGuid());
				body.put("mid", data.getAdMid());
				body.put("cid", data.getAdCid());
				body.put("mpp", data.getMpp());
			}
			if (pst != null) {
				body.put("pst", pst);
			}
			if (dts != null) {
				body.put("dts", dts);
			}
			body.put("ts", String.valueOf(System.currentTimeMillis()));
		} catch (JSONException e) {
		}
		return body.toString();
	}

	/**
	 * Queues track event type for the server and the ad's third-party URLs.
	 */
	public void SendTrack(int type) {
		Handler handler;
		synchronized (this) {
			if (mTrackHandler == null) {
				mTrackThread = new TrackHandlerThread(this, "TrackHandlerThread");
				mTrackThread.setDaemon(true);
				mTrackThread.start();
				mTrackHandler = new Handler(mTrackThread.getLooper(), mTrackThread);
			}
			handler = mTrackHandler;
		}
		handler.sendEmptyMessage(type);
	}

	void sendServerTrack(int type) {
		AdInitData initData = Common.mInitData;
		if (initData == null) {
			return;
		}
		String url = initData.getTrackUrl();
		String body = buildTrackBody(type);
		try {
			AdResponeData response = HttpUtil.requestTrackPost(mContext, url, body, mAdspaceId);
			if (response == null || response.getStatus() == null || response.getStatus().length() == 0) {
				saveResend(url, body);
			} else if ("1".equals(response.getNeedReset())) {
				Common.mInitData = null;
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("sendServerTrack error:" + e.toString());
			saveResend(url, body);
		}
	}

	void sendThdTrack(int type) {
		AdEntity data = mData;
		if (data == null || data.getTrackList() == null) {
			return;
		}
		AdTrack track = data.getTrackList().get(String.valueOf(type));
		if (track == null || track.getTrackUrlList() == null) {
			return;
		}
		for (String url : track.getTrackUrlList()) {
			try {
				if (HttpUtil.requestSend(url, mAdspaceId) == null) {
					saveResend(url, "null");
				}
			} catch (Exception e) {
				LogUtil.addErrorLog("sendThdTrack error:" + e.toString());
				saveResend(url, "null");
			}
		}
	}

	/**
	 * Caches a failed track as "ad_resend_<yyyyMMddHHmmss>_<n>" holding url|||body|||adspace
	 * encrypted; body "null" marks a plain GET.
	 */
	private void saveResend(String url, String body) {
		try {
			String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			String name;
			synchronized (AdBaseController.class) {
				name = "ad_resend_" + time + "_" + (resendIndex++);
			}
			FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				fos.write(EncryptUtil.encrypt((url + "|||" + body + "|||" + mAdspaceId).getBytes()));
				fos.flush();
			} finally {
				fos.close();
			}
			LogUtil.addLog("track cached for resend: " + name);
		} catch (Exception e) {
			LogUtil.addErrorLog("saveResend error:" + e.toString());
		}
	}

	void addbaseBookmark(String json) {
		new ShortcutThread(this, json).start();
	}
}
