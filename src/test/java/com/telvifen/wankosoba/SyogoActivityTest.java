/*
 * Checks the title list SyogoActivity builds from two comma-separated flag strings kept in
 * preferences. open saves those strings before building the activity, and row fetches one child of
 * the list. One test covers the order, names, "???" for locked titles, twinkles on new ones, and
 * the clearing of the new list. The other unlocks every title and goes through the wallpaper
 * panel, which saves a JPEG to external storage and inserts it into the MediaStore.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyogoActivityTest {
	private static SyogoActivity open(String list, String newList) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes synchronously, so onCreate already sees both lists.
		sp.edit().putString("SYOGO_LIST", list).putString("SYOGO_NEW_LIST", newList).commit();
		return Robolectric.buildActivity(SyogoActivity.class).setup().get();
	}

	private static View row(SyogoActivity a, int i) {
		return ((ViewGroup) a.findViewById(R.id.scroll_layout)).getChildAt(i);
	}

	@Test
	public void listShowsNewestFirstWithNamesTwinklesAndClearsTheNewMarks() {
		// "1,,1" holds titles 0 and 2, with the empty field read as not held; ",,1" marks only
		// title 2 as new.
		SyogoActivity a = open("1,,1", ",,1");
		String[] names = a.getResources().getStringArray(R.array.RECORD_LIST);
		assertEquals(33, ((ViewGroup) a.findViewById(R.id.scroll_layout)).getChildCount());
		// Titles are listed last first: title k sits at row 31 - k, so title 2 is row 29, title 1
		// is row 30 and title 0 is row 31.
		assertEquals(names[2], ((TextView) row(a, 29).findViewById(R.id.syougo_text)).getText().toString());
		assertEquals(names[0], ((TextView) row(a, 31).findViewById(R.id.syougo_text)).getText().toString());
		assertEquals("???", ((TextView) row(a, 30).findViewById(R.id.syougo_text)).getText().toString());
		// Title 2 is new, so its row twinkles; title 0 is held but not new, so its row does not.
		assertEquals(View.VISIBLE, row(a, 29).findViewById(R.id.twinkle1).getVisibility());
		assertEquals(View.INVISIBLE, row(a, 31).findViewById(R.id.twinkle1).getVisibility());
		// The wallpaper button in row 0 stays hidden while any title is missing.
		assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.kabegami).getVisibility());
		// Opening the list clears the new marks, saving an empty string rather than removing the
		// key.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("SYOGO_NEW_LIST", null));
	}

	@Test
	public void allThirtyTwoOpenTheWallpaperWhichIsSavedAndAddedToTheMediaStore() {
		// "1" followed by 31 copies of ",1" gives 32 fields, every one of them held.
		SyogoActivity a = open("1" + ",1".repeat(31), "");
		View wallpaper = row(a, 0).findViewById(R.id.kabegami);
		assertEquals(View.VISIBLE, wallpaper.getVisibility());
		wallpaper.performClick();
		assertEquals(0, a.findViewById(R.id.wallpaper_layout).getPaddingLeft());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.return_button).getVisibility());

		a.findViewById(R.id.wallpaper_get).performClick();
		// A non-empty file at Wankosoba/wankosoba.jpg under the external storage root shows the
		// image was written.
		File saved = new File(Environment.getExternalStorageDirectory(), "Wankosoba/wankosoba.jpg");
		assertTrue(saved.length() > 0);
		ShadowContentResolver resolver = shadowOf(a.getContentResolver());
		// The first insert the resolver recorded must target the external images table with the
		// display name wankosoba.jpg.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
		assertEquals("wankosoba.jpg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

		a.findViewById(R.id.wallpaper_back).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.return_button).getVisibility());
		a.findViewById(R.id.return_button).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
