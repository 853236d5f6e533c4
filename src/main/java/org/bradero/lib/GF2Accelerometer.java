/*
 * Registers itself at game rate between enable and disable, and passes the three axes and the
 * timestamp of each reading to native code. Accuracy changes are ignored.
 */
package org.bradero.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer while enabled and hands each reading to the engine.
 */
public class GF2Accelerometer implements SensorEventListener {

	private final SensorManager sensorManager;

	public GF2Accelerometer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void enable() {
		// On a device with no accelerometer, getDefaultSensor returns null and no reading ever
		// arrives.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void disable() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The values are x, y and z in metres per second squared. The timestamp is in nanoseconds.
		nativeOnSensorChanged(event.values[0], event.values[1], event.values[2], event.timestamp);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static native void nativeOnSensorChanged(float x, float y, float z, long timestamp);
}
