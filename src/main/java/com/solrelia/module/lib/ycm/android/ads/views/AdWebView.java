package com.solrelia.module.lib.ycm.android.ads.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.listener.JavascriptInterface;
import com.solrelia.module.lib.ycm.android.ads.listener.MraidInterface;
import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView that shows an ad. The page reaches the app through two script objects: "adsdk"
 * (AdWebOldSdkListener actions) and "mraidview" (rich-media calls); the app reaches the page
 * through window.mraidbridge and the window.onadsdk* callbacks.
 */
public class AdWebView extends WebView {
	static final String SDK_VERSION = "1.0";

	Context context;
	boolean supportMraid = false;
	MraidInterface mraidInterface;
	private JavascriptInterface javascriptInterface;
	private AdWebViewHandler messageHandler;
	EnumUtil.PLACEMENT_TYPES adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	DisplayMetrics metrics;
	String expandWidth, expandHeight, expandUseCustomClose;
	AdWebViewLoadedListener otherWebLoadedListener, mAdWebLoadedListener;
	boolean isLoaded = false;

	AdBannerTrackListener mBannerTrackListener;
	AdItstTrackListener mItstTrackListener;
	AdWebOldSdkListener mAdWebOldSdkListener;
	private OnActionListener mOnActionListener;
	private AdBannerLaunchListener mAdBannerLaunchListener;
	private OnLandingPageListener mBrowserShareListener;
	private String mDownloadTrack;
	private AdEntity mData;
	private String cUrl;

	// sensor values, written by the sensor listeners
	float[] gyroscope_values = new float[3];
	float[] linear_acceleration_values = new float[3];
	float[] accelerometer_values = new float[3];
	float[] magnetic_field_values = new float[3];
	float[] orientation_values = new float[3];
	float[] R2 = new float[9];
	float light_value;
	int lightLevel, magneticLevel;
	Object lightObject = new Object();
	Object magneticObject = new Object();
	boolean motionSensorSupport, lightSensorSupport, magneticSensorSupport, orientationSensorSupport;
	String devicemotionJs = "javascript:window.onadsdkdevicemotion&&onadsdkdevicemotion({\"acceleration\":{\"x\":%f,\"y\":%f,\"z\":%f},"
			+ "\"accelerationIncludingGravity\":{\"x\":%f,\"y\":%f,\"z\":%f},\"rotationRate\":{\"alpha\":%f,\"beta\":%f,\"gamma\":%f}})";
	String devicelightJs = "javascript:window.onadsdkdevicelight&&onadsdkdevicelight({\"level\":%d,\"value\":%f})";
	String devicemagneticfieldJs = "javascript:window.onadsdkdevicemagneticfield&&onadsdkdevicemagneticfield({\"level\":%d,\"x\":%f,\"y\":%f,\"z\":%f})";
	String deviceorientationJs = "javascript:window.onadsdkdeviceorientation&&onadsdkdeviceorientation({\"beta\":%f,\"gamma\":%f,\"alpha\":%f})";

	private SensorManager sensorManager;
	private SensorEventListener gyroscopeListener, lightListener, linearListener, magneticListener, orientationListener;
	private boolean isSensorOpen = false;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public AdWebView(Context context) {
		super(context);
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		messageHandler = new AdWebViewHandler(this);
		mraidInterface = new MraidInterface(this, context, messageHandler);
		javascriptInterface = new JavascriptInterface(context, messageHandler, mraidInterface);
		addJavascriptInterface(new AdWebJsBridge(this), "adsdk");
		addJavascriptInterface(javascriptInterface, "mraidview");
		setWebViewClient(new AdWebViewClient(this));
		checkSensors();
	}

	private void checkSensors() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		boolean accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
		motionSensorSupport = accelerometer;
		lightSensorSupport = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
		magneticSensorSupport = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
		orientationSensorSupport = accelerometer && magneticSensorSupport;
	}

	public void setAdBannerTrackListener(AdBannerTrackListener listener) {
		mBannerTrackListener = listener;
	}

	public void setAdItstTrackListener(AdItstTrackListener listener) {
		mItstTrackListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}

	public void setAdWebLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdBannerLaunchListener(AdBannerLaunchListener listener) {
		mAdBannerLaunchListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		mAdWebOldSdkListener = listener;
		javascriptInterface.setAdWebOldSdkListener(listener);
	}

	public void setmDownloadTrack(String track) {
		mDownloadTrack = track;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		mBrowserShareListener = listener;
	}

	public void setmData(AdEntity data) {
		mData = data;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	public void setIssupportMraid(boolean support) {
		supportMraid = support;
	}

	public void setIsTransparent(boolean transparent) {
		if (transparent) {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES type) {
		adPlacementType = type;
	}

	public void setcUrl(String url) {
		cUrl = url;
	}

	public MraidInterface getMraidInterface() {
		return mraidInterface;
	}

	public JavascriptInterface getJavascriptInterface() {
		return javascriptInterface;
	}

	public AdWebViewHandler getMessageHandler() {
		return messageHandler;
	}

	/**
	 * Starts the sensors the page listens to; their values go to the page until closeSensor.
	 */
	public void openSensor() {
		if (sensorManager == null || isSensorOpen) {
			return;
		}
		isSensorOpen = true;
		gyroscopeListener = register(Sensor.TYPE_GYROSCOPE, new GyroscopeSensorListener(this));
		lightListener = register(Sensor.TYPE_LIGHT, new LightSensorListener(this));
		linearListener = register(Sensor.TYPE_LINEAR_ACCELERATION, new LinearAccelerationListener(this));
		magneticListener = register(Sensor.TYPE_MAGNETIC_FIELD, new MagneticFieldSensorListener(this));
		orientationListener = register(Sensor.TYPE_ACCELEROMETER, new OrientationSensorListener(this));
		LogUtil.addLog("AdWebView openSensor");
	}

	private SensorEventListener register(int type, SensorEventListener listener) {
		Sensor sensor = sensorManager.getDefaultSensor(type);
		if (sensor == null) {
			return null;
		}
		sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		return listener;
	}

	public void closeSensor() {
		if (sensorManager == null || !isSensorOpen) {
			return;
		}
		isSensorOpen = false;
		SensorEventListener[] listeners = { gyroscopeListener, lightListener, linearListener, magneticListener,
				orientationListener };
		for (SensorEventListener l : listeners) {
			if (l != null) {
				sensorManager.unregisterListener(l);
			}
		}
		gyroscopeListener = lightListener = linearListener = magneticListener = orientationListener = null;
		LogUtil.addLog("AdWebView closeSensor");
	}

	/**
	 * Tells the page which sensors it can use.
	 */
	public void loadSupportSensor() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("devicemotion", motionSensorSupport);
			obj.put("devicelight", lightSensorSupport);
			obj.put("devicemagneticfield", magneticSensorSupport);
			obj.put("deviceorientation", orientationSensorSupport);
			obj.put("blow", true);
		} catch (JSONException e) {
		}
		loadUrl("javascript:window.onadsdksupports&&onadsdksupports(" + obj.toString() + ")");
	}

	/**
	 * Gives the page the SDK and device data.
	 */
	public void loadSdkInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("sdkversion", SDK_VERSION);
			obj.put("os", "android");
			obj.put("osversion", Build.VERSION.RELEASE);
			obj.put("model", Build.MODEL);
			obj.put("sw", metrics.widthPixels);
			obj.put("sh", metrics.heightPixels);
			obj.put("density", metrics.density);
			obj.put("placement", adPlacementType.name());
			if (mData != null) {
				obj.put("guid", mData.getGuid() == null ? "" : mData.getGuid());
				obj.put("mid", mData.getAdMid() == null ? "" : mData.getAdMid());
				obj.put("cid", mData.getAdCid() == null ? "" : mData.getAdCid());
			}
			if (cUrl != null) {
				obj.put("url", cUrl);
			}
		} catch (JSONException e) {
		}
		loadUrl("javascript:window.onadsdkinfo&&onadsdkinfo(" + obj.toString() + ")");
	}

	void loadSensorJS(boolean supported, String js) {
		if (supported) {
			loadUrl(js);
		}
	}

	/**
	 * Sends the microphone level to the page.
	 */
	public void loadRecord(String level) {
		loadUrl("javascript:window.onadsdkblow&&onadsdkblow(" + JSONObject.quote(level) + ")");
	}

	public void onShareClicked() {
		if (mOnActionListener != null && context instanceof Activity) {
			mOnActionListener.OnShare((Activity) context);
		}
	}

	public void onShareInit() {
		if (mOnActionListener != null && context instanceof Activity) {
			mOnActionListener.OnJSInit((Activity) context);
		}
	}

	@Override
	public void destroy() {
		closeSensor();
		messageHandler.removeCallbacksAndMessages(null);
		super.destroy();
	}
}
