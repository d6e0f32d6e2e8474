/*
 * Checks that the splash creates the sound pool and waits at least three seconds on a thread of
 * its own. After the wait it must open the title exactly once, with the boolean extra splash set,
 * and finish. The title must then fade its black cover out to GONE within two seconds of looper
 * time.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void splashLoadsSoundsWaitsThenOpensTitleFadingInFromBlack() throws Exception {
		long start = System.nanoTime();	// the splash's 3 s wait starts inside setup, so no earlier
		// recreate builds a second splash, so two wait threads run, and still only one title start
		// may be recorded.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();	// e.g. turned
		assertNotNull(Host.sounds());
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Joins each thread whose class is nested in SplashActivity, so both real-time waits
			// are over before the intent is checked.
			if (t.getClass().getEnclosingClass() == SplashActivity.class) t.join();	// the waits of both splashes
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(System.nanoTime() - start >= 3_000_000_000L);	// seen only after the wait
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());	// opened once
		assertTrue(next.getBooleanExtra("splash", false));
		assertTrue(splash.isFinishing());

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, next).setup().get();
		View black = title.findViewById(R.id.solidBlack);
		assertTrue(black.getAnimation() instanceof AlphaAnimation);
		// This is main-looper time, not real time, so the fade completes without the test actually
		// sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, black.getVisibility());
	}
}
