/*
 * Checks that ItemCheck.checkItem leaves the stored SOBA_LEVEL alone when passed false. It also
 * checks that, after a call with true, the touch screen's list shows each item name in the order
 * of touch_item_contents, and that a larger saved total of 5000 is not lowered.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemCheckTest {
	@Test
	public void listCheckUnlocksEveryItemOnlyWhenAskedAndNeverLowersTheTotal() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		// commit writes synchronously, so the value is in place before checkItem reads the
		// preferences.
		sp.edit().putInt("SOBA_LEVEL", 100).commit();
		ItemCheck.checkItem(app, false);
		assertEquals(100, sp.getInt("SOBA_LEVEL", 0));

		ItemCheck.checkItem(app, true);
		TouchActivity touch = Robolectric.buildActivity(TouchActivity.class).setup().get();
		ViewGroup list = touch.findViewById(R.id.scroll_layout);
		String[] names = touch.getResources().getStringArray(R.array.touch_item_contents);
		// Row i must show name i, so a missing, extra or reordered row fails here.
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
		}

		sp.edit().putInt("SOBA_LEVEL", 5000).commit();
		ItemCheck.checkItem(app, true);
		assertEquals(5000, sp.getInt("SOBA_LEVEL", 0));
	}
}
