/*
 * Converts gyroscope readings to degrees and stores them in the AdWebView's shared
 * gyroscope_values. It then re-sends the combined device-motion script, built from the latest
 * linear acceleration, accelerometer and gyroscope values held on the same view.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 此类用于获取陀螺仪的数值变化
 * 
 */
final class GyroscopeSensorListener implements SensorEventListener {
	private AdWebView webView;

	GyroscopeSensorListener(AdWebView webview) {
		webView = webview;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// 将弧度转换成角度
		webView.gyroscope_values[0] = (float) Math.toDegrees(event.values[0]);
		webView.gyroscope_values[1] = (float) Math.toDegrees(event.values[1]);
		webView.gyroscope_values[2] = (float) Math.toDegrees(event.values[2]);

		// The rates are passed y, z, then x; the other two arrays keep whatever their own
		// listeners last wrote.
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
