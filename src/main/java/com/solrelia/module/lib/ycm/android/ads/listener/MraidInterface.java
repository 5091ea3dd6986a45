package com.solrelia.module.lib.ycm.android.ads.listener;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;

/**
 * Native side of the rich-media (mraid) script: pushes state, sizes and events into the page
 * through window.mraidbridge, and closes the ad on the script's request.
 */
public class MraidInterface {
	/**
	 * Message the web view's handler gets to close the ad.
	 */
	public static final int MSG_CLOSE = 1001;

	private android.webkit.WebView webView;
	private Context context;
	private Handler handler;
	private EnumUtil.STATES state = EnumUtil.STATES.loading;
	private DeviceFeatures deviceFeatures = new DeviceFeatures();

	public MraidInterface(android.webkit.WebView webView, Context context, Handler handler) {
		this.webView = webView;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Bundle key of an expand property, shared with JavascriptInterface.getItstBundler.
	 */
	public static String get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES property) {
		return "expand_" + property.name();
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES type) {
		if (type == null) {
			return;
		}
		fireChangeEvent("placementType", type.name());
	}

	/**
	 * Works out which features the device offers and tells the page.
	 */
	public void setDeviceFeatures() {
		EnumSet<EnumUtil.FEATURES> set = EnumSet.noneOf(EnumUtil.FEATURES.class);
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			set.add(EnumUtil.FEATURES.sms);
			set.add(EnumUtil.FEATURES.tel);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			set.add(EnumUtil.FEATURES.calendar);
		}
		if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			set.add(EnumUtil.FEATURES.storePicture);
		}
		if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			set.add(EnumUtil.FEATURES.inlineVideo);
		}
		deviceFeatures.features = set;
		JSONArray supports = new JSONArray();
		for (EnumUtil.FEATURES f : set) {
			supports.put(f.name());
		}
		fireChangeEvent("supports", supports);
	}

	public DeviceFeatures getDeviceFeatures() {
		return deviceFeatures;
	}

	public void setDefaultExpandProperties(int width, int height, String useCustomClose) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("width", width);
			obj.put("height", height);
			obj.put("useCustomClose", "true".equalsIgnoreCase(useCustomClose));
			obj.put("isModal", true);
		} catch (JSONException e) {
		}
		fireChangeEvent("expandProperties", obj);
	}

	public void setScreenSize(int width, int height) {
		fireChangeEvent("screenSize", size(width, height));
	}

	public void setMaxSize(int width, int height) {
		fireChangeEvent("maxSize", size(width, height));
	}

	public void setDefaultPosition(int x, int y, int width, int height) {
		fireChangeEvent("defaultPosition", position(x, y, width, height));
	}

	public void setCurrentPosition(int x, int y, int width, int height) {
		fireChangeEvent("currentPosition", position(x, y, width, height));
	}

	public void setState(EnumUtil.STATES state) {
		this.state = state;
		fireChangeEvent("state", state.name().toLowerCase());
	}

	public EnumUtil.STATES getState() {
		return state;
	}

	public void fireReadyEvent() {
		injectJavaScript("window.mraidbridge&&mraidbridge.fireReadyEvent()");
	}

	public void setViewable(boolean viewable) {
		fireChangeEvent("viewable", viewable);
	}

	public void fireViewableChangeEvent(boolean viewable) {
		injectJavaScript("window.mraidbridge&&mraidbridge.fireEvent('" + EnumUtil.EVENTS.viewableChange.name() + "',"
				+ viewable + ")");
	}

	public void fireErrorEvent(String message, String action) {
		injectJavaScript("window.mraidbridge&&mraidbridge.fireErrorEvent(" + JSONObject.quote(message) + ","
				+ JSONObject.quote(action) + ")");
	}

	public void fireEvent(EnumUtil.EVENTS event, Object data) {
		injectJavaScript("window.mraidbridge&&mraidbridge.fireEvent('" + event.name() + "'," + data + ")");
	}

	/**
	 * Closes the ad: an interstitial is dismissed, an inline ad becomes hidden.
	 */
	public void close() {
		LogUtil.addLog("mraid close");
		handler.sendEmptyMessage(MSG_CLOSE);
	}

	private JSONObject size(int width, int height) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("width", width);
			obj.put("height", height);
		} catch (JSONException e) {
		}
		return obj;
	}

	private JSONObject position(int x, int y, int width, int height) {
		JSONObject obj = size(width, height);
		try {
			obj.put("x", x);
			obj.put("y", y);
		} catch (JSONException e) {
		}
		return obj;
	}

	private void fireChangeEvent(String key, Object value) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			return;
		}
		injectJavaScript("window.mraidbridge&&mraidbridge.fireChangeEvent(" + obj.toString() + ")");
	}

	public void injectJavaScript(final String js) {
		if (webView == null) {
			return;
		}
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + js);
			}
		});
	}

	/**
	 * Features found by setDeviceFeatures.
	 */
	public static class DeviceFeatures {
		EnumSet<EnumUtil.FEATURES> features = EnumSet.noneOf(EnumUtil.FEATURES.class);

		public boolean isSupported(EnumUtil.FEATURES feature) {
			return features.contains(feature);
		}
	}
}
