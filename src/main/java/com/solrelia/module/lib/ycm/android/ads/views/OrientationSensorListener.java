/*
 * Stores this sensor's three values as accelerometer_values and combines them with the latest
 * magnetic readings to work out device orientation in degrees. It then sends both the
 * device-motion and the device-orientation scripts. R2 and orientation_values are arrays owned by
 * AdWebView and are overwritten on each event.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 此类被用于获取方向感应器的数值变化
 * 
 */
final class OrientationSensorListener implements SensorEventListener {
	private AdWebView webView;

	OrientationSensorListener(AdWebView webview) {
		webView = webview;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		webView.accelerometer_values[0] = event.values[0];
		webView.accelerometer_values[1] = event.values[1];
		webView.accelerometer_values[2] = event.values[2];
		
		// Passing null skips the inclination matrix; the result depends on magnetic_field_values,
		// which MagneticFieldSensorListener fills.
		SensorManager.getRotationMatrix(webView.R2, null, webView.accelerometer_values, webView.magnetic_field_values);
	
		// getOrientation writes azimuth, pitch and roll, in radians, into indices 0, 1 and 2.
		SensorManager.getOrientation(webView.R2, webView.orientation_values);

		// 将弧度转换成角度
	    webView.orientation_values[0] = (float) (Math.toDegrees(webView.orientation_values[0])); 
	    webView.orientation_values[1] = (float) (Math.toDegrees(webView.orientation_values[1])); 
	    webView.orientation_values[2] = (float) (Math.toDegrees(webView.orientation_values[2])); 
	    
	    // 调整相关方向的角度
		if(-180<=webView.orientation_values[0]&&webView.orientation_values[0]<=-90){              
			// Azimuth in [-180, -90] maps to its absolute value minus 90, so -120 becomes 30; any
			// other value becomes 270 minus it, so 0 gives 270, 90 gives 180 and 180 gives 90.
			webView.orientation_values[0]= Math.abs(webView.orientation_values[0])-90;  
		 }else{
			 webView.orientation_values[0] = 270 - webView.orientation_values[0];  
		 }  
		 // Pitch changes sign before it is sent.
		 webView.orientation_values[1]=- webView.orientation_values[1]; 
		
		 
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
		 
		// Orientation is passed as pitch, roll, then azimuth.
		webView.loadSensorJS(webView.orientationSensorSupport, String.format(webView.deviceorientationJs,
				webView.orientation_values[1],
				webView.orientation_values[2],
				webView.orientation_values[0]));
	}
}
