package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	@Test
	public void aFirstGamePlayedByFlicksAndTapsEndsWithSixBowlsInTheResult() throws Exception {
		GameHost h = GameHost.open();
		GameActivity game = h.activity;
		assertEquals(View.VISIBLE, game.findViewById(R.id.help_layout).getVisibility());
		View pages = game.findViewById(R.id.hsv_main);
		int w = pages.getWidth();
		HelpActivityTest.swipe(pages, w * 0.9f, w * 0.1f, 2000);	// a long drag turns a page, a tap none
		Touches.tap(pages, w / 2f, pages.getHeight() / 2f);
		HelpActivityTest.settle(pages);
		// One page turned: the scroll rests at exactly one page width.
		assertEquals(w, pages.getScrollX());
		game.findViewById(R.id.game_skip).performClick();
		assertEquals(View.INVISIBLE, game.findViewById(R.id.help_layout).getVisibility());

		h.flickUp();	// on the soba: the game starts and the first soba arrives
		h.play(20);
		assertEquals(Setting.STATE_WAIT, Setting.gameCurrentState);
		h.flickUp();
		h.play(20);
		assertEquals(1, Setting.eatCount);
		h.tap();	// a tap on the soba costs five
		h.play(20);
		assertEquals(0, Setting.eatCount);
		assertEquals(1, Setting.resultWankoOuch);
		h.play(1600);	// the next soba
		h.flickUp();
		h.play(20);
		assertEquals(1, Setting.eatCount);
		for (int i = 0; i < 7; i++) h.play(1600);	// six soba pile up and end the game
		h.play(2000);	// the result panel comes 70 ticks of the game loop later
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_result_layout).getVisibility());
		assertEquals("1" + game.getString(R.string.game_hai), ((TextView) game.findViewById(R.id.result_seiseki2)).getText().toString());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(game);
		// SOBA_MAX is the best single game. The second flick brought the count back to 1 after the
		// tap took it to 0.
		assertEquals(1, sp.getInt("SOBA_MAX", 0));
		// SOBA_LEVEL is the total eaten. Both flicks count, so the tap's loss comes off the
		// current game's count only.
		assertEquals(2, sp.getInt("SOBA_LEVEL", 0));

		Touches.pinch(h.view, MotionEvent.ACTION_DOWN, 100, 100, 20);
		Touches.pinch(h.view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 20);
		// The pointers' spread goes from 20 to 40, which zooms in.
		Touches.pinch(h.view, MotionEvent.ACTION_MOVE, 100, 100, 40);
		assertTrue(h.view.getViewMatrix().getScaleX() > 1);

		game.findViewById(R.id.retry_btn).performClick();
		h.play(20);
		assertEquals(Setting.STATE_WAIT_FOR_START, Setting.gameCurrentState);
		// Retry resets the zoom to exactly 1.
		assertEquals(1, h.view.getViewMatrix().getScaleX(), 0);	// the new game is not zoomed
		Setting.eatCount = 0;	// a worse game, as the end motion closes it: the best stays
		LAppMotionDelegate.onCompleteMotion(null, null, 1);
		h.play(2000);
		// The record line shows the best game, 1 from the first game, not the 0 just played.
		game.findViewById(R.id.retry_btn).performClick();
		assertEquals(game.getString(R.string.game_record) + 1 + game.getString(R.string.game_hai),
				((TextView) game.findViewById(R.id.record_text1)).getText().toString());
	}
}
