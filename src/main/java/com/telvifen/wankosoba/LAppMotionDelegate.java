/*
 * Holds a current motion id, motion tag and motion-manager tag in static fields. Through
 * onCompleteMotion, it reacts when a tagged model motion ends by updating the shared game state in
 * Setting and the model's saved parameters. Because the fields are static, the constructors and
 * setters all write the same three values, and the last call wins for every instance. A finished
 * noodle-arrival motion marks that noodle present and shows it. A finished noodle-taking motion
 * raises the score flag and hides it, and other tags move the game between wait, retry and enemy
 * states.
 */
package com.telvifen.wankosoba;

import java.util.ArrayList;

import jp.telvifen.ALive2DModel;
import jp.telvifen.motion.MotionQueueManager;

public class LAppMotionDelegate
{

	/**
	 * These are static even though the constructors set them: a new instance overwrites the values
	 * that every earlier instance reads.
	 */
	public static int mid;	//モーションID
	public static int mtag;	//モーションタグ
	public static int mmtag;	//モーションマネージャータグ

	public static ArrayList<Integer> motionArr_mid = new ArrayList<Integer>();

	public static ArrayList<Integer> motionArr_mtag = new ArrayList<Integer>();

	public static ArrayList<Integer> motionArr_mmtag = new ArrayList<Integer>();

	/**
	* コンストラクタ
	* モーションIDとタグを設定
	*/
	public LAppMotionDelegate(int motionID, int motionTag, int motionManagerTag) {
		mid = motionID;
		mtag = motionTag;
		mmtag = motionManagerTag;
	}

	/**
	* コンストラクタ
	* モーションIDとタグを設定
	*/
	public LAppMotionDelegate(int motionID, int motionTag) {
		// Without a manager tag, Setting.MOTION_MGR_TAG_MAIN is used.
		mid = motionID;
		mtag = motionTag;
		mmtag = Setting.MOTION_MGR_TAG_MAIN;
	}

	public static void setMotionID(int motionID) {
		mid = motionID;
		return;
	}

	public static void setMotionManagerTag(int motionManagerTag) {
		mmtag = motionManagerTag;
	}

	public static void setMotionTag(int motionTag) {
		mtag = motionTag;
	}

	public static int getMotionID() {
		return mid;
	}

	public static int getMotionManagerTag() {
		return mmtag;
	}

	public static int getMotionTag() {
		return mtag;
	}

	/**
	* 終了モーションの時に呼び出す
	*/
	public static void onCompleteMotion(ALive2DModel model, MotionQueueManager motion, int motionTag) {
		//モーションのタグによって次のモーションを設定する
		switch(motionTag) {
		// Start and bomb share this branch, and a paused game stays paused; tags with no case here
		// fall out of the switch with no effect.
		case Setting.MOTION_TAG_START:
		case Setting.MOTION_TAG_BOMB:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//待機モーション終了時、ゲーム終了状態でなければ状態を更新する
			if(Setting.gameCurrentState != Setting.STATE_PAUSE) Setting.gameCurrentState = Setting.STATE_WAIT;
			break;
		// Sets the retry state unconditionally, even when paused, and raises flgResultView.
		case Setting.MOTION_TAG_GAMEOVER:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//結果表示へ移る処理
			Setting.gameCurrentState = Setting.STATE_RETRY;
			Setting.flgResultView = true;
			break;

		// Every SOBA_IN case follows one pattern for noodle n: currentSoba[n-1] becomes true,
		// blockSobaIn is cleared and PARAM_SOBA_0n is set to 0; only the index and parameter name
		// differ.
		case Setting.MOTION_TAG_SOBA_IN_01:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//手前の麺が出てきたとき
			Setting.currentSoba[0] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			// loadParam restores the values stored by the last saveParam, the change is applied on
			// top, and saveParam stores the result, so later loadParam calls carry the new value.
			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_01", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_01--------------");
			break;
		// Noodle 2 uses index 1 of currentSoba; in each arrival case the index is the tag's number
		// minus one.
		case Setting.MOTION_TAG_SOBA_IN_02:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//右から迫ってくる麺のコールバック処理
			Setting.currentSoba[1] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_02", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_02--------------");
			break;
		case Setting.MOTION_TAG_SOBA_IN_03:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//左奥から迫ってくる麺のコールバック処理
			Setting.currentSoba[2] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_03", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_03--------------");
			break;
		case Setting.MOTION_TAG_SOBA_IN_04:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//右奥から迫ってくる麺のコールバック処理
			Setting.currentSoba[3] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_04", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_04--------------");
			break;
		case Setting.MOTION_TAG_SOBA_IN_05:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//左から迫ってくる麺のコールバック処理
			Setting.currentSoba[4] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_05", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_05--------------");
			break;
		case Setting.MOTION_TAG_SOBA_IN_06:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//正面から迫ってくる麺のコールバック処理
			Setting.currentSoba[5] = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaIn = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_06", 0.0f); // 麺を表示状態へ
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_IN_06--------------");
			break;
		// Every SOBA_OUT case mirrors an arrival: flgUpdateScore is raised, blockSobaOut is
		// cleared, PARAM_SOBA_0n goes to 1 and PARAM_CHOPSTICKS_Y is set to 30.
		case Setting.MOTION_TAG_SOBA_OUT_01:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//手前の麺を取る処理のコールバック処理前方向
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_01", 1.0f); // 麺を非表示状態へ
			// The chopstick change sits in the same load/save pair as the noodle, so both are
			// stored together.
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_01--------------");
			break;
		case Setting.MOTION_TAG_SOBA_OUT_02:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//右から迫ってくる麺を取る処理のコールバック処理

			//スコア更新フラグをONへ
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_02", 1.0f); // 麺を非表示状態へ
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_02--------------");
			break;
		case Setting.MOTION_TAG_SOBA_OUT_03:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//左奥から迫ってくる麺を取る処理のコールバック処理右方向

			//スコア更新フラグをONへ
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_03", 1.0f); // 麺を非表示状態へ
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_03--------------");
			break;
		case Setting.MOTION_TAG_SOBA_OUT_04:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//右奥から迫ってくる麺を取る処理のコールバック処理左方向

			//スコア更新フラグをONへ
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_04", 1.0f); // 麺を非表示状態へ
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_04--------------");
			break;
		case Setting.MOTION_TAG_SOBA_OUT_05:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//左から迫ってくる麺を取る処理のコールバック処理

			//スコア更新フラグをONへ
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_05", 1.0f); // 麺を非表示状態へ
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_05--------------");
			break;
		case Setting.MOTION_TAG_SOBA_OUT_06:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//正面から迫ってくる麺を取る処理のコールバック処理

			//麺の個数を変える処理
			Setting.flgUpdateScore = true;

			//アニメーションフラグをFALSEへ
			Setting.blockSobaOut = false;

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_SOBA_06", 1.0f); // 麺を非表示状態へ
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam(); // 状態を保存

			Setting.trace("--------------MOTION_TAG_SOBA_OUT_06--------------");
			break;
        // Like the start and bomb branch, this moves to WAIT unless paused, and it also puts
        // PARAM_CHOPSTICKS_Y back to 30 as the noodle-taking cases do.
        case Setting.MOTION_TAG_OUCH:
			//////////////////////////////////////////////////////////////////////////////////////////////////////////////
			// ゲームポーズ時の処理

			if(Setting.gameCurrentState != Setting.STATE_PAUSE) Setting.gameCurrentState = Setting.STATE_WAIT;
			//箸を元に戻す
			model.loadParam();
			model.setParamFloat("PARAM_CHOPSTICKS_Y", 30.0f); //箸を表示状態へに変更
			model.saveParam();
			break;
		// Lowers the counter by one for each finished attack motion, with no lower bound in this
		// method.
		case Setting.MOTION_TAG_ATACK_ENEMY_01:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//敵のライフを減らす
			Setting.enemy01Life--;

			break;
		// Resets the enemy's expression and blow-up parameters to 0 and saves them; the life
		// counter is left as it is.
		case Setting.MOTION_TAG_BLOWDOWN_ENEMY_01:
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			//敵の表情を元に戻す

			model.loadParam(); // 表情を読み込み
			model.setParamFloat("PARAM_ENEMY_01_EXPLESSION", 0.0f);
			model.setParamFloat("PARAM_ENEMY_01_BLOWUP", 0.0f);
			model.saveParam(); // 状態を保存

			break;
		}

	}

}
