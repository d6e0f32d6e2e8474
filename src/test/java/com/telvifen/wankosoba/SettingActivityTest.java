/*
 * Drives SettingActivity through clicks. The credit and about panels open and close, and the
 * return button stops responding while one is open. The reset button asks in a dialog, clears the
 * saved scores and then confirms. Six taps on the last credit line raise SOBA_LEVEL to the final
 * unlock count and restart the app at the splash.
 */
package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Test
	public void panelsOpenAndCloseResetAsksClearsAndConfirmsReturnGoesToTitle() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);
		sp.edit().putInt("SOBA_MAX", 12).putInt("SOBA_LEVEL", 300).putString("SYOGO_LIST", "1,1").commit();

		a.findViewById(R.id.button2).performClick();
		assertTrue(a.findViewById(R.id.creditLayout).isShown());
		// While a panel is open the return button is not clickable, so a click cannot leave the
		// screen from underneath the panel.
		assertFalse(a.findViewById(R.id.return_button).isClickable());
		a.findViewById(R.id.credit_return_button).performClick();
		assertFalse(a.findViewById(R.id.creditLayout).isShown());
		a.findViewById(R.id.button3).performClick();
		assertTrue(a.findViewById(R.id.aboutLayout).isShown());
		a.findViewById(R.id.about_return_button).performClick();
		assertFalse(a.findViewById(R.id.aboutLayout).isShown());
		assertTrue(a.findViewById(R.id.return_button).isClickable());

		a.findViewById(R.id.button4).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.setting_reset_contents), shadowOf(ask).getMessage().toString());
		// The reset is tied to the negative button, not the positive one. Idling the looper runs
		// anything the click posted before the saved values are read.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, sp.getInt("SOBA_MAX", -1));
		assertEquals(0, sp.getInt("SOBA_LEVEL", -1));
		// The key must still be present, holding an empty string; if it were removed, the default
		// null would come back and fail this check.
		assertEquals("", sp.getString("SYOGO_LIST", null));
		// The confirmation is a second dialog, and getLatestDialog returns it because it was shown
		// after the question.
		AlertDialog ok = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.setting_reset_kakunin), shadowOf(ok).getMessage().toString());

		a.findViewById(R.id.return_button).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sixTapsOnTheLastCreditLineCheckTheItemListAndRestartAtTheSplash() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View line = a.findViewById(R.id.sumioka_text2);
		// Five taps start nothing; only the sixth tap does.
		for (int i = 0; i < 5; i++) line.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		line.performClick();
		// The expected total is the last entry of ITEM_GET_COUNT_LIST, the highest count in that
		// list.
		int last = Setting.ITEM_GET_COUNT_LIST[Setting.ITEM_GET_COUNT_LIST.length - 1];
		assertEquals(last, PreferenceManager.getDefaultSharedPreferences(a).getInt("SOBA_LEVEL", 0));
		assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
