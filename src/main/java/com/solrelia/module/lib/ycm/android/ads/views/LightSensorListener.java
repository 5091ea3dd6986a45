/*
 * Turns light sensor readings into a level from 1 to 4 and pushes both values to the web view's
 * JavaScript, holding the web view's lightObject lock.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class LightSensorListener implements SensorEventListener {

	private AdWebView webView;

	LightSensorListener(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (webView.lightObject) {
			webView.light_value = event.values[0];
			// Bands: below 100 is 1, 100 to under 400 is 2, 400 to under 10000 is 3, and 10000 and
			// up is 4; e.g. 250 gives 2.
			if (webView.light_value < 100)
				webView.lightLevel = 1;
			else if (webView.light_value >= 100 && webView.light_value < 400)
				webView.lightLevel = 2;
			else if (webView.light_value >= 400 && webView.light_value < 10000)
				webView.lightLevel = 3;
			else if (webView.light_value >= 10000)
				webView.lightLevel = 4;
			webView.loadSensorJS(webView.lightSensorSupport,
					String.format(webView.devicelightJs, webView.lightLevel, webView.light_value));
		}
	}

}
