/*
 * Checks that HelpActivity's horizontal pager turns a page on a fast fling or a long slow drag,
 * but not on a tap or on a short slow drag. It also checks that Back is consumed without
 * finishing, and that the return button opens the title and finishes. swipe and settle are
 * package-visible so that GamePlayTest can reuse them.
 */
package com.telvifen.wankosoba;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	/** A horizontal swipe from fromX to toX over the given time, as the touch screen sends it. */
	static void swipe(View v, float fromX, float toX, long millis) {
		// Sends one DOWN, ten MOVEs evenly spaced in both time and distance, then UP, all at the
		// view's vertical middle. With millis 40 the events arrive 4 ms apart, which is a fling;
		// with 2000 they arrive 200 ms apart.
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, millis * i / 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/**
	 * Reads HelpActivity's private page field by reflection, so renaming that field makes this
	 * lookup throw NoSuchFieldException.
	 */
	private static int page(HelpActivity help) throws ReflectiveOperationException {
		Field f = HelpActivity.class.getDeclaredField("page");
		f.setAccessible(true);
		return f.getInt(help);
	}

	/** A second of frames, each drawing the scroll as a draw pass does. */
	static void settle(View pages) {
		// Fifty steps of 20 ms make one second. computeScroll is called by hand after each step
		// because it advances the scroll animation, which a real draw pass would otherwise do.
		for (int i = 0; i < 50; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			pages.computeScroll();
		}
	}

	/** The page number, once the view has settled on that page. */
	private static int settledPage(HelpActivity help, View pages) throws ReflectiveOperationException {
		settle(pages);
		// Requires the view to rest exactly at page times width, which proves the animation has
		// ended on the page the activity reports.
		assertEquals(page(help) * pages.getWidth(), pages.getScrollX());
		return page(help);
	}

	@Test
	public void pagesTurnByFlingOrLongDragOnlyBackIsSwallowedAndReturnGoesToTitle() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View pages = help.findViewById(R.id.hsv_main);
		int w = pages.getWidth();
		swipe(pages, w * 0.9f, w * 0.1f, 2000);
		assertEquals(1, settledPage(help, pages));
		Touches.tap(pages, w / 2f, pages.getHeight() / 2f);
		assertEquals(1, settledPage(help, pages));
		// Covers only 0.3 of the width, but in 40 ms, so it is fast enough to turn forward.
		swipe(pages, w * 0.7f, w * 0.4f, 40);
		assertEquals(2, settledPage(help, pages));
		swipe(pages, w * 0.3f, w * 0.5f, 2000);	// short and slow
		assertEquals(2, settledPage(help, pages));
		// A fast drag to the right turns back one page.
		swipe(pages, w * 0.2f, w * 0.5f, 40);
		assertEquals(1, settledPage(help, pages));

		assertTrue(help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(help.isFinishing());
		help.findViewById(R.id.return_button).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}
}
