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
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(Host.sounds());
		Thread.sleep(2500);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Intent next = null;
		for (int i = 0; i < 30 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("splash", false));
		assertTrue(splash.isFinishing());

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class, next).setup().get();
		View black = title.findViewById(R.id.solidBlack);
		assertTrue(black.getAnimation() instanceof AlphaAnimation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, black.getVisibility());
	}
}
