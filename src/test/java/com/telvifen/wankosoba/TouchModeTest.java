/*
 * Drives TouchActivity with preferences seeded before creation: a soba level of 1850, only item 5
 * worn, and item 0 flagged as new. Clicking a trick button plays its motion and records an earned
 * title in SYOGO_LIST. The present panel builds one row per item, showing "???" for items out of
 * reach. Tapping a row wears that item and rewrites ITEM_USE and ITEM_NEW_LIST. Main-looper idling
 * between steps lets posted effects and layout run.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchModeTest {
	@Test
	public void tricksPlayAndEarnTheirTitleItemsAreListedAndWornReturnGoesToTitle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SoundManager.load(app);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		// The level of 1850 sits below the 2200 that trick button 12 needs. ITEM_USE has only its
		// sixth entry (item 5) set, and ITEM_NEW_LIST flags entry 0.
		sp.edit().putInt("SOBA_LEVEL", 1850).putString("ITEM_USE", "0,0,0,0,0,1,").putString("ITEM_NEW_LIST", "1,").commit();
		TouchActivity touch = Robolectric.buildActivity(TouchActivity.class).setup().get();
		Host.surface(touch);

		assertEquals(View.INVISIBLE, touch.findViewById(R.id.trick_button12).getVisibility());	// 2200 not reached
		touch.findViewById(R.id.trick_button11).performClick();	// trick 10, wearing item 5 alone
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.dance_01));
		// Entry 13 of the comma list is the title this trick earns, and "1" marks it as earned.
		assertEquals("1", sp.getString("SYOGO_LIST", "").split(",")[13]);
		touch.findViewById(R.id.trick_button1).performClick();	// no title: the one earned stays shown
		// Three 80 ms steps give the title effect's posted steps time to run before its visibility
		// is read.
		for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		assertEquals(View.VISIBLE, touch.findViewById(R.id.touch_effect).getVisibility());
		// The effect text is entry 13 of RECORD_LIST, the same index that was marked in
		// SYOGO_LIST.
		assertEquals(touch.getResources().getStringArray(R.array.RECORD_LIST)[13],
				((TextView) touch.findViewById(R.id.effect_syogo_text)).getText().toString());

		touch.findViewById(R.id.present_button).performClick();
		assertEquals(View.VISIBLE, touch.findViewById(R.id.presentLayout).getVisibility());
		ViewGroup list = touch.findViewById(R.id.scroll_layout);
		// At this level row 11 is hidden as "???", while row 10 shows entry 10 of
		// touch_item_contents.
		assertEquals("???", ((TextView) list.getChildAt(11).findViewById(R.id.item_text)).getText().toString());
		assertEquals(touch.getResources().getStringArray(R.array.touch_item_contents)[10],
				((TextView) list.getChildAt(10).findViewById(R.id.item_text)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();	// laid out
		Host.sounds().clearPlayed();
		// With the present panel on top, a tap over trick button 1 lands on an empty part of the
		// panel, so no pad sound is played.
		Touches.tapOver(touch.findViewById(R.id.trick_button1));	// under an empty spot of the window
		assertFalse(Host.sounds().wasResourcePlayed(R.raw.pad_01));
		list.getChildAt(0).findViewById(R.id.dummy_button).performClick();
		assertEquals(1f, Touches.manager(touch).getModel(0).getLive2DModel().getPartsOpacity(Setting.ITEM_PARTS_ID_LIST[0]), 0);
		// Item 0 is now worn alongside item 5, and the list is written back with sixteen entries.
		assertEquals("1,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,", sp.getString("ITEM_USE", ""));
		// Wearing item 0 clears its new flag.
		assertEquals("0", sp.getString("ITEM_NEW_LIST", "").split(",")[0]);
		touch.findViewById(R.id.present_return_button).performClick();
		assertEquals(View.GONE, touch.findViewById(R.id.presentLayout).getVisibility());

		touch.findViewById(R.id.return_button).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(touch).getNextStartedActivity().getComponent().getClassName());
	}
}
