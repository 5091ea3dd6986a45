package com.solrelia.module.lib.ycm.android.ads.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.HttpUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Script side of the rich-media (mraid) bridge: the page calls these methods through the
 * "mraidview" object. Results and errors go back through mHandler.
 */
public class JavascriptInterface {
	Context context;
	Handler mHandler;
	private MraidInterface mraidInterface;
	private AdWebOldSdkListener oldSdkListener;
	private Bundle itstBundle = new Bundle();

	public JavascriptInterface(Context context, Handler handler, MraidInterface mraidInterface) {
		this.context = context;
		this.mHandler = handler;
		this.mraidInterface = mraidInterface;
	}

	/**
	 * Listener that opens, plays and tracks on behalf of the ad.
	 */
	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		this.oldSdkListener = listener;
	}

	public static String getJsonValue(JSONObject json, String name) {
		if (json == null) {
			return "";
		}
		try {
			return json.getString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	@android.webkit.JavascriptInterface
	public void close() {
		mraidInterface.close();
	}

	@android.webkit.JavascriptInterface
	public void open(final String url) {
		LogUtil.addLog("mraid open " + url);
		if (oldSdkListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					oldSdkListener.adClick(url);
				}
			});
		}
	}

	@android.webkit.JavascriptInterface
	public void playVideo(final String url) {
		if (oldSdkListener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					oldSdkListener.openvideo(url);
				}
			});
		}
	}

	/**
	 * Expand properties as JSON {"width","height","useCustomClose","isModal"}.
	 */
	@android.webkit.JavascriptInterface
	public void setExpandProperties(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			for (EnumUtil.EXPAND_PROPERTIES p : EnumUtil.EXPAND_PROPERTIES.values()) {
				if (obj.has(p.name())) {
					itstBundle.putString(MraidInterface.get_expandProperties_name(p), obj.getString(p.name()));
				}
			}
		} catch (JSONException e) {
			mraidInterface.fireErrorEvent(e.getMessage(), "setExpandProperties");
		}
	}

	@android.webkit.JavascriptInterface
	public void useCustomClose(String useCustomClose) {
		itstBundle.putString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose),
				String.valueOf(useCustomClose));
	}

	/**
	 * Saves the picture of {"url"} to the gallery on a worker thread.
	 */
	@android.webkit.JavascriptInterface
	public void storePicture(String json) {
		new PictureStoreThread(this, json).start();
	}

	/**
	 * Expand properties the page has set, keyed by MraidInterface.get_expandProperties_name.
	 */
	public Bundle getItstBundler() {
		return new Bundle(itstBundle);
	}

	InputStream getPicture(String url) {
		try {
			return HttpUtil.requestGet(url);
		} catch (Exception e) {
			LogUtil.addErrorLog("getPicture error:" + e.getMessage());
			return null;
		}
	}
}
