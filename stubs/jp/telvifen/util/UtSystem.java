/*
 * Stand-in for the rendering engine (the real one can't be had): the engine's clock is the app's
 * clock, Android's SystemClock.uptimeMillis().
 */
package jp.telvifen.util;

import android.os.SystemClock;

public class UtSystem {
	public static long getUserTimeMSec() {
		return SystemClock.uptimeMillis();
	}
}
