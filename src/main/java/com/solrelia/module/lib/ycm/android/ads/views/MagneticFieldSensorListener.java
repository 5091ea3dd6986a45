/*
 * Stores magnetic-field readings on the AdWebView, grades their strength into a level from 1 to 4,
 * and sends both to the page through the magnetic-field script. The raw values are also read by
 * OrientationSensorListener when it builds its rotation matrix.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 此类用于获取磁力感应器的数值变化
 */
final class MagneticFieldSensorListener implements SensorEventListener {
	private AdWebView webView;

	MagneticFieldSensorListener(AdWebView webview) {
		webView = webview;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// The field values and the level are written under magneticObject, so any other code
		// holding that lock never sees a half-updated set.
		synchronized (webView.magneticObject) {
			webView.magnetic_field_values[0] = event.values[0];
			webView.magnetic_field_values[1] = event.values[1];
			webView.magnetic_field_values[2] = event.values[2];
	
			// The level comes from the vector length cut to an int: (30, 40, 0) gives 50 and level
			// 1, and (300, 400, 0) gives 500 and level 4.
			int royalty = (int) Math.sqrt(webView.magnetic_field_values[0]
					* webView.magnetic_field_values[0]
					+ webView.magnetic_field_values[1]
					* webView.magnetic_field_values[1]
					+ webView.magnetic_field_values[2]
					* webView.magnetic_field_values[2]);
	
			if (royalty < 150) {
				webView.magneticLevel = 1;
			} else if (royalty >= 150 && royalty < 300) {
				webView.magneticLevel = 2;
			} else if (royalty >= 300 && royalty < 500) {
				webView.magneticLevel = 3;
			} else if (royalty >= 500) {
				webView.magneticLevel = 4;
			}
		}
		
		// The script is built outside the lock, so it may pick up values from a later reading.
		webView.loadSensorJS(webView.magneticSensorSupport, String.format(webView.devicemagneticfieldJs,
				webView.magneticLevel,
				webView.magnetic_field_values[0],
				webView.magnetic_field_values[1],
				webView.magnetic_field_values[2]));
	}
}
