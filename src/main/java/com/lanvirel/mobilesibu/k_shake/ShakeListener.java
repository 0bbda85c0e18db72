/*
 * Detects shakes from accelerometer readings: the constructor registers at once, each reading at
 * least 70 ms after the previous accepted one is compared with the stored sample, and a change
 * fast enough triggers onShake. The last sample and its time are kept between events; stop and
 * start unregister and re-register this same listener.
 */
package com.lanvirel.mobilesibu.k_shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：创建即开始监听加速度传感器，两次采样间的速度超过阈值时回调 onShake()。
 * stop() 注销监听，start() 重新注册。
 */
public class ShakeListener implements SensorEventListener {

	// 速度阈值，超过即视为摇晃
	private static final int SPEED_SHRESHOLD = 3000;
	// 两次检测的最小时间间隔(毫秒)
	private static final int UPTATE_INTERVAL_TIME = 70;

	private Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	/**
	 * Registration begins here, so readings may arrive before a listener is set; onSensorChanged
	 * skips the callback while it is null.
	 */
	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	/** 开始检测 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/** 停止检测 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// Change magnitude per millisecond, scaled by 10000: a change of 30 over 100 ms gives 30 /
		// 100 * 10000 = 3000, just reaching the threshold. On the first reading lastUpdateTime is
		// 0, so the interval is the whole epoch time in milliseconds and the speed stays near
		// zero.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇晃回调 */
	public interface OnShakeListener {
		public void onShake();
	}
}
