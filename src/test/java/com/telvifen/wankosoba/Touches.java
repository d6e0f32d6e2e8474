package com.telvifen.wankosoba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/** A finger on a view, as Android delivers it: taps, swipes (a fast swipe is a flick) and two-finger pinches. */
final class Touches {
	private Touches() {}

	/**
	 * Reads the activity's private live2DMgr field, so renaming that field breaks these tests.
	 */
	static LAppLive2DManager manager(Activity a) throws ReflectiveOperationException {
		Field f = a.getClass().getDeclaredField("live2DMgr");
		f.setAccessible(true);
		return (LAppLive2DManager) f.get(a);
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and up comes 50 ms later, as one short tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap on the screen over the middle of v: it goes to whatever window content takes it there (a click runs once posted). */
	static void tapOver(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window position plus half the size is v's middle in the root's coordinates.
		tap(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Down at (x0, y0), then three steps 10 ms apart to (x1, y1); the last one lifts the finger when up is set. */
	static void swipe(View v, float x0, float y0, float x1, float y1, boolean up) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 3; i++) {
			// All steps share down time t. Going from x 0 to 300, they land at 100, 200 and 300 at
			// 10, 20 and 30 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, up && i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3, 0));
		}
	}

	/** Fingers on a horizontal line through (cx, cy), half apart each side of cx: the first alone on ACTION_DOWN, else two. */
	static void pinch(View v, int action, float cx, float cy, float half) {
		int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			// Pointer 0 sits at cx - half and pointer 1 at cx + half, so the spread is 2 * half.
			c[i].x = cx + (i == 0 ? -half : half);
			c[i].y = cy;
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
