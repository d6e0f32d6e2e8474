/*
 * Listens to the accelerometer, scales each reading to units of gravity, smooths each axis, and
 * counts readings whose strength is far from 1 g. Readers poll the smoothed values and the count;
 * resetShake clears the count. start and stop register and unregister the listener.
 */
package jp.evvetix.utils.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer, in units of gravity and smoothed, and a count of shakes: readings whose
 * strength is far from gravity's.
 */
public class AccelHelper implements SensorEventListener {

	private static final float SMOOTHING = 0.2f;		// 新しい値を取り込む割合
	private static final float SHAKE_THRESHOLD = 0.8f;	// 重力(1)からこれ以上離れたらシェイク

	private final SensorManager sensorManager;
	private float accelX, accelY, accelZ;
	private int shake;

	public AccelHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		// SENSOR_DELAY_GAME asks for readings at the rate meant for games.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// At rest the vector's length is about 1.
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Both a strong jolt (length 1.9 gives |1.9 - 1| = 0.9 > 0.8) and near free fall (length
		// near 0) count.
		if (Math.abs(Math.sqrt(x * x + y * y + z * z) - 1) > SHAKE_THRESHOLD) shake++;
		// Each reading moves the value 20% of the way: a jump from 0 to 1 reads 0.2, then 0.36.
		accelX += (x - accelX) * SMOOTHING;
		accelY += (y - accelY) * SMOOTHING;
		accelZ += (z - accelZ) * SMOOTHING;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public float getAccelX() {
		return accelX;
	}

	public float getAccelY() {
		return accelY;
	}

	public float getAccelZ() {
		return accelZ;
	}

	public int getShake() {
		return shake;
	}

	public void resetShake() {
		shake = 0;
	}
}
