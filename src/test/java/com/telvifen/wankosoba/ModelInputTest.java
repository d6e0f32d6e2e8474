package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.evvetix.utils.android.FileManager;

@RunWith(RobolectricTestRunner.class)
public class ModelInputTest {
	@Test
	public void hitTestsRefuseFadedModelsUnknownAreasAndPointsOffTheArea() throws Exception {
		FileManager.init(RuntimeEnvironment.getApplication());
		LAppModel m = new LAppModel();
		m.load(Host.GL, "live2d/wanko/wanko_game.json");	// the stand-in's areas fill the canvas: view -1..1 both ways
		// View y goes up, so (0.9, -0.9) lies inside the area near a lower corner.
		assertTrue(m.hitTest("soba", 0.9f, -0.9f));
		assertFalse(m.hitTest("soba", 1.1f, 0));
		assertFalse(m.hitTest("soba", 0, 1.1f));
		assertFalse(m.hitTest("bowl", 0, 0));	// the touch model's area
		assertFalse(m.hitTest2("head", 0, 0));
		assertTrue(m.hitTest2("soba", 5, -5));	// anything below the area's top
		assertFalse(m.hitTest2("soba", 0, 1.1f));
		// feedIn starts a fade from alpha 0, at which the hit test refuses.
		m.feedIn();
		assertFalse(m.hitTest("soba", 0, 0));
		m.draw(Host.GL);	// alpha 0.1
		assertTrue(m.hitTest("soba", 0, 0));
		assertFalse(m.hitTest2("soba", 0, 0));	// only once fully shown
		// In steps of 0.1, the alpha reaches 1 after these draws.
		for (int i = 0; i < 10; i++) m.draw(Host.GL);
		assertTrue(m.hitTest2("soba", 0, 0));
	}

	@Test
	public void touchesReachTheModelInViewCoordinatesThroughThePinchZoom() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LAppView v = new LAppLive2DManager().createView(a);
		v.layout(0, 0, 400, 600);
		v.setupView(400, 600);	// screen x -1..1, y 1.5..-1.5
		Touches.pinch(v, MotionEvent.ACTION_DOWN, 300, 150, 20);
		Touches.pinch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 150, 20);
		Touches.pinch(v, MotionEvent.ACTION_MOVE, 300, 150, 40);	// zoom 2 around screen (0.5, 0.75)
		// Cancel ends the pinch, so the next touch is a single pointer.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		Touches.tap(v, 200, 150);	// screen (0, 0.75)
		// Screen (0, 0.75) under zoom 2 around (0.5, 0.75): x = 0.5 + (0 - 0.5) / 2 = 0.25, and y
		// stays 0.75.
		assertEquals(0.25f, Setting.tapX, 1e-5f);
		assertEquals(0.75f, Setting.tapY, 1e-5f);
		Touches.swipe(v, 200, 300, 200, 0, false);	// a drag to the top edge: look up
		// Drag input runs from -1 to 1. A straight drag up gives x 0 and y 1.
		assertEquals(0, Setting.dragInputX, 1e-5f);
		assertEquals(1, Setting.dragInputY, 1e-5f);
		Setting.flgTapModel = Setting.flgDrag = false;	// no model here takes them; leave none for the next test
	}
}
