/*
 * Stand-in for the rendering engine (the real one can't be had): error logging, formatted like
 * java.text.MessageFormat ("{0}") and written with android.util.Log.
 */
package jp.telvifen.util;

import java.text.MessageFormat;

import android.util.Log;

public class UtDebug {
	public static void error(String format, Object... args) {
		Log.e("UtDebug", MessageFormat.format(format, args));
	}
}
