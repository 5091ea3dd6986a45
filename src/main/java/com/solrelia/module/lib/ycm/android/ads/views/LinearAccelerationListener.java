/*
 * Copies linear-acceleration readings into the AdWebView's shared array. It then pushes the same
 * device-motion script that the gyroscope and orientation listeners build, so each update sends
 * all nine values with the latest reading from every motion sensor.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 此类被用于获取线性加速度的数值的变化
 * 
 */
final class LinearAccelerationListener implements SensorEventListener {
	private AdWebView webView;

	LinearAccelerationListener(AdWebView webview) {
		webView = webview;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		webView.linear_acceleration_values[0] = event.values[0];
		webView.linear_acceleration_values[1] = event.values[1];
		webView.linear_acceleration_values[2] = event.values[2];
		
		// Until the other listeners have fired, their arrays still hold their earlier contents,
		// and those are sent as they are.
		webView.loadSensorJS(webView.motionSensorSupport, String.format(webView.devicemotionJs,
				webView.linear_acceleration_values[0],
				webView.linear_acceleration_values[1],
				webView.linear_acceleration_values[2],
				webView.accelerometer_values[0],
				webView.accelerometer_values[1],
				webView.accelerometer_values[2],
				webView.gyroscope_values[1],
				webView.gyroscope_values[2],
				webView.gyroscope_values[0]));
	}
}
