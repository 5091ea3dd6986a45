/*
 * Watches the accelerometer from construction onward and calls the ShakeListener when readings
 * change fast enough. Registration happens in the constructor, so unregister is needed to stop
 * updates. setShakeListener must be called before the first shake, because the listener is invoked
 * without a null check.
 */
package com.solrelia.module.lib.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测
 *
 */
public final class ShakeDetector implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager; // 定义传感器管理对象
	private Sensor accelerometer; // 定义传感器对象
	private ShakeListener listener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime;

	public ShakeDetector(Context context) {
		this.context = context;
		this.sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			this.accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME); // 加速传感器加载监听事件
		}
	}

	public final void unregister() {
		sensorManager.unregisterListener(this);
	}

	public final void setShakeListener(ShakeListener listener) {
		this.listener = listener;
	}

	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public final void onSensorChanged(SensorEvent event) {

		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = (currentUpdateTime - lastTime);
		// Readings less than 50 ms after the last accepted one are dropped. The first reading is
		// compared against zeros at time 0, so its huge interval keeps it below the threshold.
		if (timeInterval < 50) {
			return;
		}
		lastTime = currentUpdateTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Speed is the size of the change in acceleration divided by the interval in ms, times
		// 10000. At a 50 ms interval, a change of 25 gives 25/50*10000 = 5000, which fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
				+ deltaZ * deltaZ)
				/ timeInterval * 10000;
		// 达到速度阈值，触发事件
		if (speed >= 5000) {
			listener.onShake();
		}
	}

}
