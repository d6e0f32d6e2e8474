/*
 * Runs the title-screen model through every gesture it answers. First it seeds ITEM_USE and
 * registers a shadow accelerometer before the activity is created, then it reaches the LAppView
 * and Live2D model through the Host and Touches helpers. Each gesture is dispatched straight into
 * the view, and Host.frames runs the draw loop so the model can react. The result is then read
 * from recorded sounds, model parameters or the view matrix.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;

import jp.telvifen.android.Live2DModelAndroid;

@RunWith(RobolectricTestRunner.class)
public class TitleModelTest {
	@Test
	public void wankoWearsItsItemsAndAnswersTapsDragFlickPinchAndShake() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SoundManager.load(app);
		// "0,1," marks item 0 as not worn and item 1 as worn, which the activity reads at creation
		// as parts opacities 0 and 1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ITEM_USE", "0,1,").commit();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before the activity is built, so it exists when the activity looks
		// for an accelerometer.
		sensors.addSensor(accel);
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		LAppView v = Host.surface(title);
		Live2DModelAndroid wanko = Touches.manager(title).getModel(0).getLive2DModel();
		assertEquals(1f, wanko.getPartsOpacity(Setting.ITEM_PARTS_ID_LIST[1]), 0);
		assertEquals(0f, wanko.getPartsOpacity(Setting.ITEM_PARTS_ID_LIST[0]), 0);
		ShadowSoundPool sounds = Host.sounds();
		// Gestures start from the view's centre. Half width and half height are floats, so odd
		// sizes keep their half pixel.
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;

		Touches.tap(v, cx, cy);	// the bowl fills the model's canvas here
		// Two frames let the model's update step handle the tap and start the matching motion and
		// sound.
		Host.frames(v, 2);
		assertTrue(sounds.wasResourcePlayed(R.raw.touch_bowl));
		Touches.tap(v, cx, 1);	// above the model
		Host.frames(v, 2);
		boolean tap = false;
		// Any one of touch_01 through touch_10 counts. getIdentifier gives 0 for a name with no
		// resource, and no sound is recorded for 0.
		for (int i = 1; i <= 10; i++) tap |= sounds.wasResourcePlayed(app.getResources().getIdentifier(String.format("touch_%02d", i), "raw", app.getPackageName()));
		assertTrue(tap);

		// The finger drags to the right edge without lifting, so the model keeps turning toward it
		// and PARAM_ANGLE_X climbs past 10 within ten frames.
		Touches.swipe(v, cx, cy, v.getWidth() - 1, cy, false);
		Host.frames(v, 10);
		float turned = wanko.getParamFloat("PARAM_ANGLE_X");
		assertTrue(turned > 10);
		// Cancelling releases the drag, and after ten frames the angle has eased back below half
		// of its turned value.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		Host.frames(v, 10);
		assertTrue(wanko.getParamFloat("PARAM_ANGLE_X") < turned / 2);

		// The drag moves three 50-pixel steps up, 10 ms apart, and lifts on the last step: short
		// and fast, so it is read as a flick.
		Touches.swipe(v, cx, cy, cx, cy - 150, true);	// a flick up from the head
		Host.frames(v, 2);
		assertTrue(sounds.wasResourcePlayed(R.raw.wanwan_01));

		// One finger goes down first, then a second with pointer index 1 packed into the action
		// bits, and then both move from 40 pixels apart to 200.
		Touches.pinch(v, MotionEvent.ACTION_DOWN, cx, cy, 20);
		Touches.pinch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 20);
		Touches.pinch(v, MotionEvent.ACTION_MOVE, cx, cy, 100);
		Host.frames(v, 2);
		assertTrue(v.getViewMatrix().isMaxScale());
		assertTrue(sounds.wasResourcePlayed(R.raw.pinch_01));
		// Clearing the played list means the next check must come from a new pinch sound.
		sounds.clearPlayed();
		// The fingers close to 4 pixels apart, which zooms out until the view reaches its minimum
		// scale.
		Touches.pinch(v, MotionEvent.ACTION_MOVE, cx, cy, 2);
		Host.frames(v, 2);
		assertTrue(v.getViewMatrix().isMinScale());
		assertTrue(sounds.wasResourcePlayed(R.raw.pinch_01));

		assertFalse(sounds.wasResourcePlayed(R.raw.shake_01) || sounds.wasResourcePlayed(R.raw.shake_02));
		// Two x readings of 30, about three times gravity, are enough for a shake. Either of the
		// two shake sounds passes, because the model may play either one.
		for (int i = 0; i < 2; i++) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {30, 0, 0}).build());
		Host.frames(v, 1);
		assertTrue(sounds.wasResourcePlayed(R.raw.shake_01) || sounds.wasResourcePlayed(R.raw.shake_02));
	}
}
