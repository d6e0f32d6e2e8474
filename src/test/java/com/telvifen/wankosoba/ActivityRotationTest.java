/*
 * Checks ActivityRotation's turns under Robolectric by recording the angle Rotate3dAnimation gives
 * its camera. turnAt runs the view's animation to a given time and reads the last angle recorded.
 * The exit should turn the view to -90 while slowing down, the entry should wait out its delay and
 * then turn it back to 0, and a right exit should turn to +90.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Camera;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityRotationTest.TurnRecorder.class)
public class ActivityRotationTest {
	/** Notes the turn that Rotate3dAnimation gives its camera: the host's Camera computes no matrix. */
	@Implements(Camera.class)
	public static class TurnRecorder {
		/**
		 * Static, so turnAt can read the angle after the animation has run.
		 */
		static float turn;

		@Implementation
		protected void rotateY(float deg) {
			turn = deg;
		}
	}

	private static float turnAt(View v, long ms) {
		Animation anim = v.getAnimation();
		// initialize creates the animation's camera before it is used.
		anim.initialize(100, 100, 100, 100);
		// With start time 0, ms is the time elapsed.
		anim.setStartTime(0);
		anim.getTransformation(ms, new Transformation());
		return TurnRecorder.turn;
	}

	@Test
	public void exitTurnsTheViewAwayAndEntryTurnsItBackAfterItsDelay() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View v = new View(a);
		ActivityRotation rotation = new ActivityRotation();
		rotation.applyRotationL(v, true, a.getWindowManager());
		float mid = turnAt(v, 450);
		// Halfway in time, a turn already past half of -90 shows the motion slowing.
		assertTrue(mid < -45 && mid > -90);	// decelerating
		assertEquals(-90, turnAt(v, 900), 0.01);
		rotation.applyRotationL(v, false, a.getWindowManager());
		// At 300 ms the entry has not begun, so the view still faces away.
		assertEquals(-90, turnAt(v, 300), 0.01);
		assertEquals(0, turnAt(v, 1200), 0.01);
		rotation.applyRotationR(v, true, a.getWindowManager());
		assertEquals(90, turnAt(v, 500), 0.01);
	}
}
