/*
 * Keeps the wanko soba game's shared state in static fields: per-game counters, one-shot flags
 * that other code sets and polls, and unlock arrays for records, items and tricks. reset,
 * resetMessage and resetGame clear a game's counters and flags. init rebuilds the lastRecordIndex,
 * lastItemIndex and lastTrickIndex scan positions from the unlock arrays. init must run before
 * updateEatCount, because with the static default of 0 the item and trick scans would start at
 * index 1. updateEatCount runs after the eat counts change; it steps the speed level and awards
 * unlocks by comparing counts with ascending threshold tables.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import jp.telvifen.util.UtSystem;

/**
 * ワンコそばのゲーム設定クラス
 */
public class Setting {

	
	/**
	 * The model shown: 0 the touch model, 1 the game model.
	 */
	public static int CHAR_NUM;

	public static final int VIEW_MODE_TOP = 0;
	public static final int VIEW_MODE_TOUCH = 1;
	public static final int VIEW_MODE_GAME = 2;

	public static final int STATE_INIT = 0;
	public static final int STATE_WAIT_FOR_START = 1;
	public static final int STATE_START = 2;
	public static final int STATE_SOBA_IN = 3;
	public static final int STATE_SOBA_OUT = 4;
	public static final int STATE_GAME_OVER = 5;
	public static final int STATE_RETRY = 6;
	public static final int STATE_WAIT = 7;
	public static final int STATE_OUCH = 8;
	public static final int STATE_END = 9;
	public static final int STATE_PAUSE = 10;
	public static final int STATE_GET_RECORD = 11;
	public static final int STATE_BOMB = 12;
	public static final int STATE_NONE = 13;
	public static final int STATE_TO_GAME_OVER = 14;
	public static final int STATE_HOW_TO_PLAY = 15;

	/**
	 * updateEatCount writes EFFECT_GET_RECORD, EFFECT_GET_ITEM and EFFECT_GET_TRICK into
	 * effectIndex together with setting flgEffect.
	 */
	public static final int EFFECT_START = 0;
	public static final int EFFECT_OUCH = 1;
	public static final int EFFECT_GET_ITEM = 2;
	public static final int EFFECT_GET_RECORD = 3;
	public static final int EFFECT_GET_TRICK = 4;
	public static final int EFFECT_BOMB = 5;

	public static final int MOTION_TAG_START = 0;	// 開始
	public static final int MOTION_TAG_GAMEOVER = 1;	// 終了
	public static final int MOTION_TAG_SOBA_IN_01 = 2;	// ソバ
	public static final int MOTION_TAG_SOBA_IN_02 = 3;
	public static final int MOTION_TAG_SOBA_IN_03 = 4;
	public static final int MOTION_TAG_SOBA_IN_04 = 5;
	public static final int MOTION_TAG_SOBA_IN_05 = 6;
	public static final int MOTION_TAG_SOBA_IN_06 = 7;
	public static final int MOTION_TAG_SOBA_OUT_01 = 8;
	public static final int MOTION_TAG_SOBA_OUT_02 = 9;
	public static final int MOTION_TAG_SOBA_OUT_03 = 10;
	public static final int MOTION_TAG_SOBA_OUT_04 = 11;
	public static final int MOTION_TAG_SOBA_OUT_05 = 12;
	public static final int MOTION_TAG_SOBA_OUT_06 = 13;
	public static final int MOTION_TAG_OUCH = 14;
	public static final int MOTION_TAG_BOMB = 15;
	public static final int MOTION_TAG_ATACK_ENEMY_01 = 16;
	public static final int MOTION_TAG_BLOWDOWN_ENEMY_01 = 17;

	public static final int MOTION_MGR_TAG_MAIN = 0;
	public static final int MOTION_MGR_TAG_ENEMY = 1;
	public static final int MOTION_MGR_TAG_SOBA_IN = 2;
	public static final int MOTION_MGR_TAG_SOBA_OUT = 3;
	public static final int MOTION_MGR_TAG_BG = 4;

	public static final int LIMIT_DANGER = 4;
	public static final int LOST_SOBA = 5;


	
	public static final int ENEMY_01_APPAER_LIMIT = 5;
	public static final int ENEMY_01_LIFE_LV_1 = 2;
	public static final int ENEMY_01_LIFE_LV_2 = 5;
	public static final int ENEMY_01_LIFE_LV_3 = 8;
	public static final int ENEMY_01_LIFE_LV_4 = 10;
	
	public static final int BOMB_APPAER_MIN = 1;
	
	public static final int MOTION_INDEX_WANKO_GAME_START = 0;
	public static final int MOTION_INDEX_WANKO_GAME_OVER = 1;
	public static final int MOTION_INDEX_WANKO_BOMB = 2;
	public static final int MOTION_INDEX_WANKO_OUCH = 3;
	
	public static final int MOTION_INDEX_BG_IN = 0;
	public static final int MOTION_INDEX_BG_OUT = 1;
	public static final int MOTION_INDEX_BG_IN_2 = 2;
	
	public static final int MOTION_INDEX_E01_IN = 0;
	public static final int MOTION_INDEX_E01_HIT = 1;
	public static final int MOTION_INDEX_E01_OUT = 2;
	public static final int MOTION_INDEX_E01_BLOWUP = 3;
	public static final int MOTION_INDEX_E01_BLOWDOWN = 4;
	
	public static final String MOTION_GROUP_IDLE = "idle";
	public static final String MOTION_GROUP_TAP = "tap";
	public static final String MOTION_GROUP_TAP_BOWL = "tap_bowl";
	public static final String MOTION_GROUP_WANKO_IN = "wanko_in";
	public static final String MOTION_GROUP_WANKO_OUT = "wanko_out";
	public static final String MOTION_GROUP_SOBA_IN_01 = "soba_in_01";
	public static final String MOTION_GROUP_SOBA_IN_02 = "soba_in_02";
	public static final String MOTION_GROUP_SOBA_IN_03 = "soba_in_03";
	public static final String MOTION_GROUP_SOBA_IN_04 = "soba_in_04";
	public static final String MOTION_GROUP_SOBA_IN_05 = "soba_in_05";
	public static final String MOTION_GROUP_SOBA_IN_06 = "soba_in_06";
	public static final String MOTION_GROUP_SOBA_OUT_01 = "soba_out_01";
	public static final String MOTION_GROUP_SOBA_OUT_02 = "soba_out_02";
	public static final String MOTION_GROUP_SOBA_OUT_03 = "soba_out_03";
	public static final String MOTION_GROUP_SOBA_OUT_04 = "soba_out_04";
	public static final String MOTION_GROUP_SOBA_OUT_05 = "soba_out_05";
	public static final String MOTION_GROUP_SOBA_OUT_06 = "soba_out_06";
	public static final String MOTION_GROUP_SHAKE = "shake";
	public static final String MOTION_GROUP_BG = "bg";
	public static final String MOTION_GROUP_ENEMY_01 = "enemy_01";
	public static final String MOTION_GROUP_ENEMY_01_IDLE = "enemy_01_idle";
	public static final String MOTION_GROUP_ENEMY_01_IDLE_EASY = "enemy_01_idle_easy";
	public static final String MOTION_GROUP_GAME_WANKO = "wanko";
	public static final String MOTION_GROUP_GEI = "gei";
	public static final String MOTION_GROUP_GAME_IDLE = "game_idle";
	
	public static final String HIT_AREA_BOWL = "bowl";
	public static final String HIT_AREA_SOBA = "soba";
	public static final String HIT_AREA_ENEMY_01 = "enemy_01";
	
	public static final String PARAM_SOBA_01 = "PARAM_SOBA_01";
	public static final String PARAM_SOBA_02 = "PARAM_SOBA_02";
	public static final String PARAM_SOBA_03 = "PARAM_SOBA_03";
	public static final String PARAM_SOBA_04 = "PARAM_SOBA_04";
	public static final String PARAM_SOBA_05 = "PARAM_SOBA_05";
	public static final String PARAM_SOBA_06 = "PARAM_SOBA_06";
	public static final String PARAM_BG_EFFECT = "PARAM_BG_EFFECT";
	public static final String PARAM_ENEMY_01_EXPLESSION = "PARAM_ENEMY_01_EXPLESSION";
	public static final String PARAM_ENEMY_01_BLOWUP = "PARAM_ENEMY_01_BLOWUP";
	public static final String PARAM_CHOPSTICKS_X = "PARAM_CHOPSTICKS_X";
	public static final String PARAM_CHOPSTICKS_Y = "PARAM_CHOPSTICKS_Y";
	
	

	/**
	 * Speed levels index the four-entry arrays SPEED_THRETHOLD_LIST and INTERVAL_LIST, so they
	 * must stay within 0 to 3.
	 */
	public static final int GAME_SPEED_LEVEL_1 = 0;
	public static final int GAME_SPEED_LEVEL_2 = 1;
	public static final int GAME_SPEED_LEVEL_3 = 2;
	public static final int GAME_SPEED_LEVEL_4 = 3;
	/**
	 * setGameSpeed clamps with the literal 3, which equals this value, so the two must change
	 * together.
	 */
	public static final int MAX_GAME_SPEED_LEVEL = GAME_SPEED_LEVEL_4;

	/**
	 * reset copies this into enemy01EncountLimit at the start of each game.
	 */
	public static final int ENEMY_01_APPAER_MIN = 5;
	public static final int ENEMY_01_EASY_LIMIT = 5;
	/**
	 * reset copies only BOMB_APPAER_LV_1 into bombAppearLimit; the three levels currently hold the
	 * same value.
	 */
	public static final int BOMB_APPAER_LV_1 = 10;
	public static final int BOMB_APPAER_LV_2 = 10;
	public static final int BOMB_APPAER_LV_3 = 10;
	public static final int BOMB_PENALTY = 1;
	public static final int ENEMY_01_PENALTY = 1;

	public static final int PRIORITY_NONE = 0;
	public static final int PRIORITY_IDLE = 1;
	public static final int PRIORITY_NORMAL = 2;
	public static final int PRIORITY_FORCE = 3;
	

	/**
	 * updateEatCount and init loop to these counts and index the threshold tables with them.
	 * ITEM_GET_COUNT_LIST must therefore hold 16 entries, TRICK_GET_COUNT_LIST 13 and
	 * RECORD_GET_COUNT_LIST 32, as they do.
	 */
	public static final int MAX_ITEM = 16;
	public static final int MAX_TRICK = 13;
	public static final int MAX_RECORD = 32;

	/**
	 * Number of currentSoba slots; isGameOver needs every one of them set.
	 */
	public static final int MAX_SOBA = 6;

	public static final int WALL_INDEX_01 = 31;
	/**
	 * chkWallpaper sets this once all records are held; while it is true, chkWallpaper returns at
	 * once on every later call.
	 */
	public static boolean wall01;
	public static boolean wallNew01;

	// Item
	public static final int[] ITEM_GET_COUNT_LIST = {30,60,150,350,550,750,950,1210,1400,1600,1750,1950,2100,2260,2300,2600};

	/**
	 * Sixteen entries, the same count as MAX_ITEM and ITEM_ID_LIST.
	 */
	public static final String[] ITEM_PARTS_ID_LIST = {
		"PARTS_01_ITEM_02",
		"PARTS_01_ITEM_01",
		"PARTS_01_ITEM_03",
		"PARTS_01_ITEM_05",
		"PARTS_01_ITEM_06",
		"PARTS_01_ITEM_07",
		"PARTS_01_ITEM_09",
		"PARTS_01_ITEM_04",
		"PARTS_01_ITEM_08",
		"PARTS_01_ITEM_13",
		"PARTS_01_ITEM_11",
		"PARTS_01_ITEM_15",
		"PARTS_01_ITEM_14",
		"PARTS_01_ITEM_10",
		"PARTS_01_ITEM_16",
		"PARTS_01_ITEM_12",
	};

	public static final String[] ITEM_ID_LIST = {
		"soba1",
		"tanpopo",
		"hige",
		"soba2",
		"ribon",
		"ahuro",
		"mayuge",
		"hoshi",
		"soba3",
		"boushi",
		"soba4",
		"akaboushi",
		"soba5",
		"oukan",
		"soba6",
		"mikan",
	};
	
	
	
	/**
	 * updateEatCount sets this when it awards an item and reset clears it, so it tells whether the
	 * current game earned any item.
	 */
	public static boolean resultGetItem;

	// Record
	public static final int[] RECORD_GET_COUNT_LIST = {
		10, 50, 100, 200, -1,
		400, 500, 600, 700, -1,
		900, 1000, 1100, -1,
		1250, 1350, 1450, 1500, 1550, 1650,
		1700, -1, 1900, 2000, 2050, 2150,
		-1, 2350, 2400, -1, 2800, 3000
	};

	/**
	 * These per-game thresholds are compared with eatCount, not totalEatCount; entry i awards the
	 * record at RECORD_GET_CURRENT_INDEX_LIST[i]. The values must stay ascending, because the scan
	 * stops at the first unmet one.
	 */
	public static final int[] RECORD_GET_CURRENT_COUNT_LIST = {
		50, 100, 120
	};

	/**
	 * Slots 4, 21 and 29 hold -1 in RECORD_GET_COUNT_LIST, so only this table awards them. This
	 * array must be at least as long as RECORD_GET_CURRENT_COUNT_LIST, whose length drives the
	 * loop.
	 */
	public static final int[] RECORD_GET_CURRENT_INDEX_LIST = {
		4, 21, 29
	};

	/**
	 * Works like resultGetItem for records, set by updateEatCount and cleared by reset;
	 * chkTouchModeRecord awards records without touching it.
	 */
	public static boolean resultGetRecord;

	// Trick
	public static final int[] TRICK_GET_COUNT_LIST = {
		80, 90, 250, 450, 460, 650, 850, 1050, 1150, 1300, 1850, 2200, 2500
	};

	/**
	 * Set by the trick scan in updateEatCount and cleared by reset.
	 */
	public static boolean resultGetTrick;

	/**
	 * Unlock flags indexed like the threshold tables; init derives the scan start indexes from
	 * them.
	 */
	public static boolean[] item = new boolean[MAX_ITEM];
	public static boolean[] trick = new boolean[MAX_TRICK];
	/**
	 * updateEatCount and chkTouchModeRecord set these markers alongside each newly awarded record
	 * or item.
	 */
	public static boolean[] recordNew = new boolean[MAX_RECORD];

	/**
	 * chkTouchModeRecord reads this and requires an exact set of equipped items.
	 */
	public static boolean[] itemEquip = new boolean[MAX_ITEM];
	public static boolean[] itemNew = new boolean[MAX_ITEM];

	/**
	 * reset clears every slot; isGameOver reports true only when all six are set.
	 */
	public static boolean[] currentSoba = new boolean[MAX_SOBA];
	public static boolean[] record = new boolean[MAX_RECORD];


	public static int bombAppearLimit;
	public static int enemy01EncountLimit;
	public static int nowSoundFlag = 1;

	/**
	 * reset sets this from UtSystem.getUserTimeMSec, cast to int.
	 */
	public static int lastSobaTimeMS;
	
	public static float accelInputX;
	public static float accelInputY;
	public static float accelInputZ;
	
	public static float accelX;
	public static float accelY;
	
	
	public static boolean flgFirstSoba;
	public static boolean flgDrag;
	public static float dragInputX;
	public static float dragInputY;
	public static boolean flgShake;
	
	public static boolean flgAccel;
	public static boolean flgEffect;
	public static boolean flgTapModel;		// タップモデル演出フラグ
	public static boolean flgFlickModel;	// フリックモデル演出フラグ
	public static boolean flgGetBomb;
	public static boolean flgAppearBomb;
	public static boolean flgUpdateScore;
	public static boolean flgEffectScore;
	public static boolean flgLoadModel;

	public static boolean flgChkTapMotion;
	public static boolean flgEnablePause;
	public static boolean flgChangeViewMatrix;
	
	public static boolean flgResultView;
	public static boolean flgGameoverView;
	public static boolean flgPause;
	public static boolean flgResetAccel;
	public static boolean flgExeBomb;
	public static boolean flgBestRecord;
	public static boolean flgInitGameUI;
	public static boolean flgTouchMove;
	public static float flickStartX;
	public static float flickStartY;
	public static float flickEndX;
	public static float flickEndY;
	public static boolean flgManual;

	public static int gameCurrentState;
	/**
	 * Kept private so that it changes only through setGameSpeed, which keeps it within 0 to 3 and
	 * updates intervalTime at the same time.
	 */
	private static int speed;
	public static int effectIndex;

	public static int enemy01Angry;
	public static boolean haveBomb;
	public static int currentCombo;
	/**
	 * Index of the last item awarded, or after init the end of the leading run of held items; -1
	 * means none. The item scan in updateEatCount resumes just after it.
	 */
	public static int lastItemIndex;
	/**
	 * Unlike the item and trick indexes, neither record scan starts from this value.
	 */
	public static int lastRecordIndex;
	/**
	 * Plays the same role for tricks as lastItemIndex does for items.
	 */
	public static int lastTrickIndex;

	public static boolean blockTouch;

	public static float tapX;
	public static float tapY;

	public static int viewMode;

	/**
	 * Soba eaten in the current game. reset zeroes it, reduceSoba lowers it, and updateEatCount
	 * reads it for the speed level and the per-game records.
	 */
	public static int eatCount;
	/**
	 * setGameSpeed writes this from INTERVAL_LIST.
	 */
	public static int intervalTime;
	
	public static int enemy01AppearCount;
	public static int loadModelIndex;
	public static boolean blockSobaIn;
	public static boolean blockSobaOut;
	public static int enemy01Life;



	/**
	 * Cumulative count across games. reset leaves it alone, and updateEatCount compares it with
	 * the item, trick and RECORD_GET_COUNT_LIST thresholds.
	 */
	public static int totalEatCount;
	public static int bestRecord;
	public static boolean existEnemy01;
	public static int bombAppearCount;

	/**
	 * Eat counts at which speed levels 1 to 3 begin. updateEatCount never reads index 0, and the
	 * values must stay ascending.
	 */
	public static int[] SPEED_THRETHOLD_LIST = {
		0, 
		10,
		20,
		40
	};

	/**
	 * setGameSpeed copies one entry per speed level into intervalTime: level 0 gives 1500 and
	 * level 3 gives 600.
	 */
	public static int[] INTERVAL_LIST = {
		1500,
		1200,
		1000,
		600
	};


	public static int resultTapEnemy01;
	public static int resultFlickEnemy01;
	public static int resultMaxCombo;
	public static int resultWankoOuch;
	public static int resultLostSoba;
	public static int resultUsedBomb;

	static void updateEatCount() {

		// スピードレベルアップ
		switch (Setting.getGameSpeed()) {
		// Each call moves at most one level, up or down, based on eatCount. At level 1 with
		// eatCount 25, one call gives level 2 and the next call gives level 3. The downward
		// branches matter because reduceSoba can lower eatCount.
		case GAME_SPEED_LEVEL_1 :
			if (SPEED_THRETHOLD_LIST[GAME_SPEED_LEVEL_2] <= Setting.eatCount) {
				Setting.setGameSpeed(GAME_SPEED_LEVEL_2);
			}
			break;
		case GAME_SPEED_LEVEL_2 :
			if (SPEED_THRETHOLD_LIST[GAME_SPEED_LEVEL_3] <= Setting.eatCount) {
				Setting.setGameSpeed(GAME_SPEED_LEVEL_3);
			} else if (SPEED_THRETHOLD_LIST[GAME_SPEED_LEVEL_2] > Setting.eatCount) {
				Setting.setGameSpeed(GAME_SPEED_LEVEL_1);
			}
			break;
		case GAME_SPEED_LEVEL_3 :
			if (SPEED_THRETHOLD_LIST[GAME_SPEED_LEVEL_4] <= Setting.eatCount) {
				Setting.setGameSpeed(GAME_SPEED_LEVEL_4);
			} else if (SPEED_THRETHOLD_LIST[GAME_SPEED_LEVEL_3] > Setting.eatCount) {
				Setting.setGameSpeed(GAME_SPEED_LEVEL_2);
			}
			break;
		// Level 4 has no downward branch, so it holds even if eatCount drops below 40 until
		// setGameSpeed is called again, as reset does.
		case GAME_SPEED_LEVEL_4 :
			break;
		}



		// 累計食べた数（アイテム取得用）で判断
		// 記録
		for (int i = 0; i < Setting.MAX_RECORD; i++) {
			// すでに取得済みなら通過
			if (Setting.record[i]) {
				continue;
			}

			// 対象の記録をまだ取得していなかったら閾値と比較をし判断
			if (Setting.RECORD_GET_COUNT_LIST[i] != -1) {
				// Entries of -1 are skipped without ending the scan; the current-count table and
				// chkTouchModeRecord award those slots. The other thresholds ascend, so the first
				// unmet one ends the scan.
				if (Setting.totalEatCount < Setting.RECORD_GET_COUNT_LIST[i]) {
					break;
				} else {
					// lastRecordIndex names the last award. With totalEatCount 120 and nothing
					// held yet, indexes 0 to 3 (10, 50, 100, 200) give index 0 to 2, then the
					// scan stops at 200.
					Setting.lastRecordIndex = i;
					Setting.record[i] = true;
					Setting.recordNew[i] = true;
					Setting.flgEffect = true;
					Setting.effectIndex = EFFECT_GET_RECORD;
					Setting.resultGetRecord = true;
				}
			}
		}

		// 現在数で判断
		for (int i = 0; i < RECORD_GET_CURRENT_COUNT_LIST.length; i++) {
			// Reads the threshold and the record slot at the same position. With eatCount 100 and
			// none held, slots 4 and 21 are awarded and the scan stops at 120.
			int value = RECORD_GET_CURRENT_COUNT_LIST[i];
			int index = RECORD_GET_CURRENT_INDEX_LIST[i];

			if (Setting.record[index]) {
				continue;
			}

			if (Setting.eatCount < value) {
				break;
			} else {
				// lastRecordIndex can be set here to 4, 21 or 29; the total-count scan starts at 0,
				// so records below it that are still unearned are not skipped.
				Setting.lastRecordIndex = index;
				Setting.record[index] = true;
				Setting.recordNew[index] = true;
				Setting.flgEffect = true;
				Setting.effectIndex = EFFECT_GET_RECORD;
				Setting.resultGetRecord = true;
			}
		}


		// アイテム
		for (int i = Setting.lastItemIndex + 1; i < Setting.MAX_ITEM; i++) {
			// すでに取得済みなら通過
			if (Setting.item[i]) {
				// Held items after a gap are passed over here instead of ending the scan.
				continue;
			}

			// With lastItemIndex -1 and totalEatCount 160, items 0 to 2 (30, 60, 150) are awarded,
			// lastItemIndex becomes 2, and the scan stops at 350.
			if (Setting.totalEatCount < Setting.ITEM_GET_COUNT_LIST[i]) {
				break;
			} else {
				Setting.lastItemIndex = i;
				Setting.item[i] = true;
				Setting.itemNew[i] = true;
				Setting.flgEffect = true;
				// The scans run in the order records, items, tricks, so effectIndex keeps only the
				// last kind set. For example, a record and an item earned in one call leave
				// EFFECT_GET_ITEM.
				Setting.effectIndex = EFFECT_GET_ITEM;
				Setting.resultGetItem = true;
			}
		}




		// トリック
		for (int i = Setting.lastTrickIndex + 1; i < Setting.MAX_TRICK; i++) {
			// すでに取得済みなら通過
			if (Setting.trick[i]) {
				continue;
			}

			// Follows the same resume-and-stop pattern as items, against the ascending
			// TRICK_GET_COUNT_LIST; tricks have no new-marker array.
			if (Setting.totalEatCount < Setting.TRICK_GET_COUNT_LIST[i]) {
				break;
			} else {
				Setting.lastTrickIndex = i;
				Setting.trick[i] = true;
				Setting.flgEffect = true;
				Setting.effectIndex = EFFECT_GET_TRICK;
				Setting.resultGetTrick = true;
			}
		}
	}

	/**
	 * Resets the per-game counters, enemy and bomb limits, results and speed. It leaves the unlock
	 * arrays, totalEatCount, bestRecord and the flg flags as they are.
	 */
	public static void reset() {

		
		
		Setting.lastSobaTimeMS = (int)UtSystem.getUserTimeMSec();
		
		for (int i = 0; i < Setting.MAX_SOBA; i++) {
			Setting.currentSoba[i] = false;
		}

		Setting.eatCount = 0;
		Setting.blockSobaIn = false;
		Setting.blockSobaOut = false;
		Setting.enemy01AppearCount = 0;
		Setting.existEnemy01 = false;
		Setting.trace("----------------existEnemy01OUT1");
		Setting.enemy01EncountLimit = Setting.ENEMY_01_APPAER_MIN;
		Setting.enemy01Life = 0;
		Setting.enemy01Angry = 0;
		Setting.haveBomb = false;
		Setting.bombAppearLimit = Setting.BOMB_APPAER_LV_1;
		Setting.currentCombo = 0;
		
		Setting.resultFlickEnemy01 = 0;
		Setting.resultMaxCombo = 0;
		Setting.resultTapEnemy01 = 0;
		Setting.resultWankoOuch = 0;
		Setting.resultLostSoba = 0;
		Setting.resultUsedBomb = 0;
		
		Setting.resultGetRecord = false;
		Setting.resultGetItem = false;
		Setting.resultGetTrick = false;
		// This also sets intervalTime to INTERVAL_LIST[0], which is 1500.
		Setting.setGameSpeed(0);

	}

	/**
	 * Awards a record slot that holds -1 in RECORD_GET_COUNT_LIST when count matches and exactly
	 * the required items are equipped. Count 8 with only item 6 gives record 9, count 10 with only
	 * item 5 gives 13, and count 2 with items 2 and 13 and nothing else gives 26. It returns the
	 * record index, or -1 when nothing is awarded or the record is already held. Unlike
	 * updateEatCount, it sets no effect flags and does not change lastRecordIndex.
	 */
	static int chkTouchModeRecord(int count) {
		boolean flgItemGet = true;

		if (count == 8 && Setting.record[9] == false) {
			if (Setting.itemEquip[6] == false) {
				flgItemGet = false;
			}

			if (flgItemGet) {
				// Any other equipped item cancels the award.
				for (int i = 0; i < Setting.MAX_ITEM; i++) {
					if (i == 6) {
						continue;
					}

					if (Setting.itemEquip[i]) {
						flgItemGet = false;
						break;
					}
				}

				if (flgItemGet) {
					Setting.record[9] = true;
					Setting.recordNew[9] = true;
					return 9;
				}
			}
		} else if (count == 10 && Setting.record[13] == false) {
			if (Setting.itemEquip[5] == false) {
				flgItemGet = false;
			}

			if (flgItemGet) {
				for (int i = 0; i < Setting.MAX_ITEM; i++) {
					if (i == 5) {
						continue;
					}

					if (Setting.itemEquip[i]) {
						flgItemGet = false;
						break;
					}
				}

				if (flgItemGet) {
					Setting.record[13] = true;
					Setting.recordNew[13] = true;
					return 13;
				}
			}
		} else if (count == 2 && Setting.record[26] == false) {
			// The empty branch is the passing case: items 2 and 13 must both be equipped.
			if (Setting.itemEquip[2] && Setting.itemEquip[13]) {
			} else {
				flgItemGet = false;
			}

			if (flgItemGet) {
				for (int i = 0; i < Setting.MAX_ITEM; i++) {
					if (i == 2 || i == 13) {
						continue;
					}

					if (Setting.itemEquip[i]) {
						flgItemGet = false;
						break;
					}
				}

				if (flgItemGet) {
					Setting.record[26] = true;
					Setting.recordNew[26] = true;
					return 26;
				}
			}
		}
		return -1;
	}

	/**
	 * Clears the one-shot flags that code polls; flgTouchMove is not among those cleared here.
	 */
	public static void resetMessage() {
		Setting.flgLoadModel = false;
		Setting.flgChkTapMotion = false;
		Setting.flgChangeViewMatrix = false;
		Setting.flgResultView = false;
		Setting.flgGameoverView = false;
		Setting.flgPause = false;
		Setting.flgEffect = false;
		Setting.flgTapModel = false;
		Setting.flgFlickModel = false;
		Setting.flgShake = false;
		Setting.flgDrag = false;
		Setting.flgAccel = false;
		Setting.flgUpdateScore = false;
		Setting.flgEffectScore = false;
		Setting.flgEnablePause = false;
		Setting.flgResetAccel = false;
		Setting.flgFirstSoba = false;
		Setting.flgGetBomb = false;
		Setting.flgExeBomb = false;
		Setting.flgAppearBomb = false;
		Setting.flgBestRecord = false;
		Setting.flgInitGameUI = false;
		Setting.flgManual = false;
	}

	/**
	 * Sets each last index to the end of the leading run of held entries. With records 0, 1, 2 and
	 * 5 held, lastRecordIndex becomes 2; if entry 0 is not held, the value stays -1.
	 */
	static void init() {
		Setting.resetMessage();

		Setting.lastRecordIndex = -1;
		Setting.lastItemIndex = -1;
		Setting.lastTrickIndex = -1;

		for (int i = 0; i < Setting.MAX_RECORD; i++) {
			if (Setting.record[i] == false) {
				break;
			}

			Setting.lastRecordIndex = i;
		}

		Setting.trace("INIT lastRecordIndex: " + Setting.lastRecordIndex);

		for (int i = 0; i < Setting.MAX_ITEM; i++) {
			if (Setting.item[i] == false) {
				break;
			}

			Setting.lastItemIndex = i;
		}

		for (int i = 0; i < Setting.MAX_TRICK; i++) {
			if (Setting.trick[i] == false) {
				break;
			}

			Setting.lastTrickIndex = i;
		}
	}

	/**
	 * Returns false at the first slot that is not set.
	 */
	public static boolean isGameOver() {
		for (int i = 0; i < Setting.MAX_SOBA; i++) {
			if (Setting.currentSoba[i] == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Any value outside 0 to 3, negative ones included, becomes 3, so setGameSpeed(-1) selects the
	 * fastest level with interval 600.
	 */
	static void setGameSpeed(int speed) {
		Setting.speed = speed;

		if (Setting.speed < 0 || 3 < Setting.speed) {
			Setting.speed = 3;
		}

		Setting.intervalTime = Setting.INTERVAL_LIST[Setting.speed];
	}

	static int getGameSpeed() {
		return Setting.speed;
	}

	/**
	 * Removes up to five from eatCount and returns how many were removed. eatCount 12 becomes 7
	 * and the call returns 5. eatCount 3 goes to -2, is clamped to 0, and the call returns 5 - 2 =
	 * 3.
	 */
	static int reduceSoba() {
		final int num = 5;

		Setting.eatCount -= num;

		if (Setting.eatCount < 0) {
			int reduce = Setting.eatCount * -1;
			Setting.eatCount = 0;
			return num - reduce;
		}

		return num;
	}


	/**
	 * Starts the next activity, finishes the current one, then sets the fade animations.
	 * overridePendingTransition must follow startActivity or finish to apply, and System.gc only
	 * requests a collection.
	 */
	public static void setActivityTransition(Intent intent, Activity act) {
		act.startActivity(intent);
		act.finish();
		act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		System.gc();
	}
	
	/**
	 * Logs under the tag "trace" only when LAppDefine.DEBUG_LOG is true.
	 */
	public static void trace(String message){
		if (LAppDefine.DEBUG_LOG) {
			Log.d("trace", message);
		}
	}
	
	

	/**
	 * Scans from the last record slot down and stops at the first missing one, so wall01 and
	 * wallNew01 are set only when all 32 records are held.
	 */
	public static void chkWallpaper() {
		if (Setting.wall01) {
			return;
		}

		boolean flgFull = true;

		for (int i = (Setting.MAX_RECORD - 1); i >= 0; i--) {
			if (Setting.record[i] == false) {
				flgFull = false;
				break;
			}
		}

		if (flgFull) {
			Setting.wall01 = true;
			Setting.wallNew01 = true;
		}
	}

	/**
	 * reset and resetMessage must run first, because resetMessage would otherwise clear the four
	 * flags set after it.
	 */
	public static void resetGame() {
		Setting.reset();
		Setting.trace("----------------existEnemy01OUT1 1");
		resetMessage();
		Setting.flgUpdateScore = true;
		Setting.flgFirstSoba = true;
		Setting.flgChangeViewMatrix = true;
		Setting.flgInitGameUI = true;
	}
}
