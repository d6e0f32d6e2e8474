package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private LAppView v;

	/** Lets ms pass in steps of the game screen's 10 ms loop, then draws a few frames. */
	private void play(long ms) throws Exception {
		for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Host.frames(v, 3);
	}

	private void flickUp() {
		Touches.swipe(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f - 150, true);
	}

	@Test
	public void aFirstGamePlayedByFlicksAndTapsEndsWithSixBowlsInTheResult() throws Exception {
		Setting.gameCurrentState = Setting.STATE_INIT;	// as in a new process, whose splash loaded the sounds
		LAppMotionDelegate.motionArr_mid.clear();
		LAppMotionDelegate.motionArr_mtag.clear();
		LAppMotionDelegate.motionArr_mmtag.clear();
		SoundManager.load(RuntimeEnvironment.getApplication());
		ShadowChoreographer.setPaused(true);	// else each layout pass moves the clock and the game's 10 ms loop never idles
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));	// the first layout pass
		v = Host.surface(game);
		Host.frames(v, 10);	// the model fades in
		play(20);
		assertEquals(View.VISIBLE, game.findViewById(R.id.help_layout).getVisibility());
		game.findViewById(R.id.game_skip).performClick();
		assertEquals(View.INVISIBLE, game.findViewById(R.id.help_layout).getVisibility());

		flickUp();	// on the soba: the game starts and the first soba arrives
		play(20);
		assertEquals(Setting.STATE_WAIT, Setting.gameCurrentState);
		flickUp();
		play(20);
		assertEquals(1, Setting.eatCount);
		Touches.tap(v, v.getWidth() / 2f, v.getHeight() / 2f);	// a tap on the soba costs five
		play(20);
		assertEquals(0, Setting.eatCount);
		assertEquals(1, Setting.resultWankoOuch);
		play(1600);	// the next soba
		flickUp();
		play(20);
		assertEquals(1, Setting.eatCount);
		for (int i = 0; i < 7; i++) play(1600);	// six soba pile up and end the game
		play(2000);	// the result panel comes 70 ticks of the game loop later
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_result_layout).getVisibility());
		assertEquals("1" + game.getString(R.string.game_hai), ((TextView) game.findViewById(R.id.result_seiseki2)).getText().toString());
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(game);
		assertEquals(1, sp.getInt("SOBA_MAX", 0));
		assertEquals(2, sp.getInt("SOBA_LEVEL", 0));

		game.findViewById(R.id.retry_btn).performClick();
		play(20);
		assertEquals(Setting.STATE_WAIT_FOR_START, Setting.gameCurrentState);
	}
}
