/*
 * Drives the title screen under Robolectric and checks the results of each action: view
 * visibility, the saved SOUND_FLAG preference, the sounds the shadow SoundPool recorded through
 * Host, and the intents that were started. Each case builds a fresh TitleActivity and then clicks
 * buttons or taps the window at screen positions. Static fields in Setting (nowSoundFlag,
 * flgTapModel) outlive each activity, so the tests set them before acting and reset them
 * afterwards.
 */
package com.telvifen.wankosoba;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
	@Before
	public void loadSounds() {
		// This runs before every test, so the application's sounds are loaded before any activity
		// or direct play call uses them.
		SoundManager.load(RuntimeEnvironment.getApplication());
	}

	private static TitleActivity title() {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// click listeners are in place when it is returned.
		return Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	@Test
	public void soundSwitchSwapsButtonsIsSavedAndReadBackAndSilencesSounds() throws Exception {
		TitleActivity first = title();
		assertEquals(View.VISIBLE, first.findViewById(R.id.sound_button_on).getVisibility());
		first.findViewById(R.id.sound_button_on).performClick();
		assertEquals(View.INVISIBLE, first.findViewById(R.id.sound_button_on).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.sound_button_off).getVisibility());
		// The default is 1, so reading 0 proves the click wrote the flag rather than the key being
		// absent.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(first).getInt("SOUND_FLAG", 1));

		// Forcing the static to 1 means that reading 0 after the next activity is built can only
		// come from that activity reading the preference back.
		Setting.nowSoundFlag = 1;
		TitleActivity next = title();
		assertEquals(0, Setting.nowSoundFlag);
		assertEquals(View.VISIBLE, next.findViewById(R.id.sound_button_off).getVisibility());
		next.findViewById(R.id.use_button).performClick();
		// With the flag at 0, a direct play call records nothing.
		SoundManager.play(R.raw.select_01);
		assertFalse(Host.sounds().wasResourcePlayed(R.raw.select_01));

		next.findViewById(R.id.sound_button_off).performClick();
		// The default is 0 here, so reading 1 proves the second click wrote the flag.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(next).getInt("SOUND_FLAG", 0));
		next.findViewById(R.id.return_button).performClick();
		// The back sound is recorded only because the click at 50 switched sound on again.
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.back_01));
	}

	@Test
	public void itemPanelOpensOverUnclickableButtonsTakesTheirTapsClosesAndOpensAgain() {
		TitleActivity t = title();
		View panel = t.findViewById(R.id.useLayout);
		t.findViewById(R.id.use_button).performClick();
		// Running the pending main-looper tasks lets the opened panel finish its layout, so its
		// padding and isShown reflect the opened state.
		shadowOf(getMainLooper()).idle();	// laid out
		assertEquals(0, panel.getPaddingLeft());
		assertTrue(panel.isShown());
		assertFalse(t.findViewById(R.id.start_button).isClickable());
		assertFalse(t.findViewById(R.id.setting_button).isClickable());
		// Cleared here so that a true value later can only come from a tap that reached the model.
		Setting.flgTapModel = false;
		// These taps land at the screen positions of the views beneath the open panel, so the
		// panel takes them: no intent starts, the sound button stays, and the model flag stays
		// false.
		Touches.tapOver(t.findViewById(R.id.web_button));
		Touches.tapOver(t.findViewById(R.id.sound_button_on));
		Touches.tapOver(t.findViewById(R.id.live2DLayoutTitle));
		assertNull(shadowOf(t).getNextStartedActivity());
		assertEquals(View.VISIBLE, t.findViewById(R.id.sound_button_on).getVisibility());
		assertFalse(Setting.flgTapModel);

		t.findViewById(R.id.return_button).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(panel.isShown());
		// With the panel closed, the same screen position reaches the model layout, which sets
		// flgTapModel.
		Touches.tapOver(t.findViewById(R.id.live2DLayoutTitle));	// the wanko gets it
		assertTrue(Setting.flgTapModel);
		// Reset because the static would otherwise carry into other tests.
		Setting.flgTapModel = false;

		t.findViewById(R.id.use_button).performClick();
		// Opening the panel after it was closed shows that it can be reopened.
		assertTrue(panel.isShown());
	}

	@Test
	public void licenseButtonOpensTheLicensePage() {
		TitleActivity t = title();
		t.findViewById(R.id.web_button).performClick();
		Intent it = shadowOf(t).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://maker.example/license", it.getDataString());
	}
}
