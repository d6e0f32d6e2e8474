/*
 * Feeds readings through the shadow SensorManager into a started AccelHelper and reads back its
 * tilt and shake count. The sensor is added before the helper is built so the helper can find it.
 */
package jp.evvetix.utils.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AccelHelperTest {
	private ShadowSensorManager sensors;
	private Sensor accel;

	private void send(float x, float y, float z) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {x, y, z}).build());
	}

	@Test
	public void gravityIsNoShakeStrongReadingsCountUntilResetAndStopEndsThem() {
		Application app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accel);
		AccelHelper a = new AccelHelper(app);
		a.start();
		// Thirty steady readings of gravity along x let the helper settle, so a constant reading
		// adds no shake.
		for (int i = 0; i < 30; i++) send(SensorManager.GRAVITY_EARTH, 0, 0);	// held on its side
		assertEquals(0, a.getShake());
		assertEquals(1, a.getAccelX(), 0.01f);	// in units of gravity, as LAppModel's tilt reads it
		// The jump to 30 and then the drop to 0 are two large changes, and each one adds to the
		// shake count.
		send(30, 0, 0);
		send(0, 0, 0);	// falling
		assertEquals(2, a.getShake());
		a.resetShake();
		assertEquals(0, a.getShake());
		a.stop();
		// After stop, the reading reaches no listener, so the count stays at 0.
		send(30, 0, 0);
		assertEquals(0, a.getShake());
	}
}
