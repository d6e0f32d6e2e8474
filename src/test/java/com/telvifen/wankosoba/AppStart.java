/*
 * Launches the app the way the launcher does and polls the splash until it starts another
 * activity. It then builds that activity with the same intent and lets Host.surface run its GL
 * renderer. Last it prints the activity's name, whether the first model exists and has loaded, and
 * the text of every visible, non-empty TextView.
 */
package com.telvifen.wankosoba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not part of the default test run): launches the app as the launcher does, waits out the
 * splash, brings up the activity it started, runs the GL thread's part for LAppView and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.telvifen.wankosoba", SplashActivity.class.getName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Intent next = null;
		// Polls up to 100 times, 100 ms apart, so it gives up after about ten seconds of real
		// time. If no start is recorded by then, next stays null and the lookup below throws.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			// Runs whatever has been posted to the main thread, so that a start made there is
			// recorded before the check.
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// The class comes from the recorded intent, so whichever activity the splash chose is the
		// one built.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		Host.surface(screen);
		System.out.println("activity: " + screen.getClass().getSimpleName());
		LAppModel model = Touches.manager(screen).getModel(0);
		System.out.println("model: " + (model == null ? "none" : model.TAG + (model.isInitialized() ? " (loaded)" : " (loading)")));
		printTexts(screen.getWindow().getDecorView());
	}

	private static void printTexts(View v) {
		// A hidden view, or one with no visible area, is skipped together with its whole subtree.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
