package com.telvifen.wankosoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game beyond its main path (pause, enemy, bomb, unlocks saved, give up) and the Setting rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * The number of bowls that hold a soba.
	 */
	private static int inBowls() {
		int n = 0;
		for (boolean b : Setting.currentSoba) if (b) n++;
		return n;
	}

	/** Nothing earned, nothing equipped; total eaten as given. */
	private static void fresh(int total) {
		// The arrays are cleared in place. init() runs afterwards so that whatever it sets from
		// them starts from nothing earned.
		for (boolean[] a : new boolean[][] { Setting.record, Setting.recordNew, Setting.item, Setting.itemNew, Setting.trick, Setting.itemEquip })
			Arrays.fill(a, false);
		Setting.totalEatCount = total;
		Setting.eatCount = 0;
		Setting.init();
	}

	@Test
	public void pauseEnemyBombUnlocksSavedAndGiveUp() throws Exception {
		fresh(49);
		Setting.record[0] = Setting.item[0] = true;	// what the title's start unlocks for a total of 49
		// init() runs again so that it sees the two unlocks just set.
		Setting.init();
		Setting.bombAppearCount = 0;	// as in a new process
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The saved total matches Setting's total of 49.
		sp.edit().putInt("SOBA_LEVEL", 49).commit();
		GameHost h = GameHost.open();
		GameActivity g = h.activity;
		h.flickUp();	// start
		h.play(20);
		h.flickUp();	// the 50th soba: a record, shown and saved
		h.play(20);
		h.play(600);
		assertEquals(View.VISIBLE, g.findViewById(R.id.syogoget_layout).getVisibility());
		// Records 0 and 1 are held.
		assertTrue(sp.getString("SYOGO_LIST", "").startsWith("1,1,0,"));
		// Only record 1 is marked new, because record 0 was held before.
		assertTrue(sp.getString("SYOGO_NEW_LIST", "").startsWith("0,1,0,"));
		h.play(1500);

		g.findViewById(R.id.game_pause_button).performClick();
		assertEquals(View.VISIBLE, g.findViewById(R.id.game_pause_layout).getVisibility());
		int before = inBowls();
		h.play(3000);
		assertEquals(before, inBowls());	// no soba while paused
		g.findViewById(R.id.game_pause_no).performClick();
		assertEquals(View.INVISIBLE, g.findViewById(R.id.game_pause_layout).getVisibility());
		h.tap();	// taps count again: ouch
		h.play(20);
		assertEquals(1, Setting.resultWankoOuch);

		boolean enemyHit = false;
		// At most 400 rounds of 100 ms (40 s of play), until the enemy has been hit and a bomb
		// used.
		for (int i = 0; i < 400 && (!enemyHit || Setting.resultUsedBomb == 0); i++) {
			h.play(100);
			// Picking up a bomb on screen puts it in the stock.
			if (g.findViewById(R.id.game_bomb).getVisibility() == View.VISIBLE) {
				g.findViewById(R.id.game_bomb).performClick();
				assertEquals(View.VISIBLE, g.findViewById(R.id.game_bomb_stock).getVisibility());
			} else if (Setting.existEnemy01 && !enemyHit) {	// came after five eaten: taps and flicks go to it
				int eaten = Setting.eatCount;
				h.tap();
				h.flickUp();
				h.play(20);
				assertEquals(1, Setting.resultTapEnemy01);
				// The flick went to the enemy, so no soba was eaten.
				assertEquals(eaten, Setting.eatCount);
				enemyHit = true;
			} else if (Setting.gameCurrentState == Setting.STATE_WAIT && !Setting.existEnemy01 && inBowls() > 0) {
				if (!Setting.haveBomb) {
					// Eats on to move the count towards the enemy and the bomb.
					h.flickUp();
				} else if (inBowls() >= 2) {	// the stock eats every soba in the bowls
					int eaten = Setting.eatCount + inBowls();
					g.findViewById(R.id.game_bomb_stock).performClick();
					h.play(20);
					assertEquals(eaten, Setting.eatCount);
					assertEquals(0, inBowls());
				}
			}
		}
		assertTrue(enemyHit);
		assertEquals(1, Setting.resultUsedBomb);
		assertTrue(sp.getString("ITEM_NEW_LIST", "").startsWith("0,1,0,"));	// the item for 60 eaten

		h.play(1000);
		g.findViewById(R.id.game_pause_button).performClick();
		g.findViewById(R.id.game_pause_yes).performClick();
		h.play(20);	// the game ends
		h.play(2500);
		assertEquals(View.VISIBLE, g.findViewById(R.id.game_result_layout).getVisibility());
		g.findViewById(R.id.giveup_btn).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	@Test
	public void eatCountMovesSpeedAndUnlocksByTotalAndCurrentCount() {
		fresh(0);
		Setting.setGameSpeed(0);
		// Each pair is an eat count and the speed expected after updateEatCount().
		int[][] path = { { 10, 1 }, { 20, 2 }, { 19, 1 }, { 9, 0 } };	// up from 1 and 2, down from 3 and 2
		for (int[] s : path) {
			Setting.eatCount = s[0];
			Setting.updateEatCount();
			assertEquals(s[1], Setting.getGameSpeed());
		}
		Setting.setGameSpeed(2);
		Setting.eatCount = 40;
		Setting.updateEatCount();
		Setting.eatCount = 0;
		Setting.updateEatCount();
		assertEquals(3, Setting.getGameSpeed());	// up from 3; the top level stays
		Setting.setGameSpeed(-1);
		assertEquals(3, Setting.getGameSpeed());
		// 600 is the interval at speed 3.
		assertEquals(600, Setting.intervalTime);

		Setting.totalEatCount = 60;	// records 0-1 and items 0-1: the item effect wins
		Setting.updateEatCount();
		assertTrue(Setting.record[1] && !Setting.record[2] && Setting.item[1] && !Setting.item[2] && !Setting.trick[0]);
		assertEquals(Setting.EFFECT_GET_ITEM, Setting.effectIndex);
		Setting.totalEatCount = 150;	// a trick beats both
		Setting.updateEatCount();
		assertTrue(Setting.itemNew[2] && Setting.trick[1] && !Setting.trick[2]);
		assertEquals(Setting.EFFECT_GET_TRICK, Setting.effectIndex);
		Setting.eatCount = 100;	// current-count records 4 and 21, not 29
		Setting.updateEatCount();
		assertTrue(Setting.recordNew[4] && Setting.record[21] && !Setting.record[29]);
		// lastRecordIndex is the last record earned in this update (21, not 4).
		assertEquals(21, Setting.lastRecordIndex);
		assertEquals(Setting.EFFECT_GET_RECORD, Setting.effectIndex);
		Setting.totalEatCount = 200;	// record 3 still comes after them
		Setting.updateEatCount();
		assertTrue(Setting.record[3]);
		// It is the latest earned record, even when its index is lower than 21.
		assertEquals(3, Setting.lastRecordIndex);
	}

	@Test
	public void touchModeTitlesWallpaperSobaLossAndGameOver() {
		fresh(0);
		Setting.itemEquip[6] = true;
		// The return value is the record earned, or -1 if none was earned.
		assertEquals(9, Setting.chkTouchModeRecord(8));
		assertEquals(-1, Setting.chkTouchModeRecord(8));	// held already
		Setting.itemEquip[5] = true;
		assertEquals(-1, Setting.chkTouchModeRecord(10));	// another item on
		Setting.itemEquip[6] = false;
		assertEquals(13, Setting.chkTouchModeRecord(10));
		Setting.itemEquip[5] = false;
		Setting.itemEquip[2] = true;
		assertEquals(-1, Setting.chkTouchModeRecord(2));	// the crown missing
		Setting.itemEquip[13] = true;
		assertEquals(26, Setting.chkTouchModeRecord(2));
		assertTrue(Setting.recordNew[26]);

		Setting.wall01 = Setting.wallNew01 = false;
		Arrays.fill(Setting.record, true);
		Setting.record[0] = false;
		// The wallpaper needs every record, record 0 included.
		Setting.chkWallpaper();
		assertFalse(Setting.wall01);
		Setting.record[0] = true;
		Setting.chkWallpaper();
		assertTrue(Setting.wall01 && Setting.wallNew01);

		Setting.eatCount = 7;
		// Each call takes up to five off eatCount and returns how many it took.
		assertEquals(5, Setting.reduceSoba());
		assertEquals(2, Setting.reduceSoba());	// only the two left
		assertEquals(0, Setting.eatCount);

		// The game is over only when every bowl holds a soba.
		Arrays.fill(Setting.currentSoba, true);
		assertTrue(Setting.isGameOver());
		Setting.currentSoba[3] = false;
		assertFalse(Setting.isGameOver());
	}
}
