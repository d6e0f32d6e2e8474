/*
 * Drives one Live2D model in an Android OpenGL ES view. It loads the model's settings JSON, mesh,
 * textures, expressions, physics, pose and motions, and then each frame runs either a touch/idle
 * mode or a soba-eating game before the model is updated and drawn. load must run first, because
 * it fills modelSetting and modelHomeDir, which every motion and hit-test call reads. Game state
 * lives in static fields of Setting and LAppMotionDelegate: handlers such as sobaIn, eatSoba and
 * bomb change that state and start motions on five motion managers, and updateGame polls the
 * queued motion ids each frame. Parameters are restored with loadParam, driven by motions and
 * stored with saveParam, and per-frame drag and acceleration offsets are added after the save.
 */
package com.telvifen.wankosoba;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.evvetix.live2d.L2DBaseModel;
import jp.evvetix.live2d.L2DExpressionMotion;
import jp.evvetix.live2d.L2DModelMatrix;
import jp.evvetix.live2d.L2DMotionManager;
import jp.evvetix.live2d.L2DPhysics;
import jp.evvetix.live2d.L2DPose;
import jp.evvetix.live2d.L2DTargetPoint;
import jp.evvetix.utils.android.AccelHelper;
import jp.evvetix.utils.android.BufferUtil;
import jp.evvetix.utils.android.FileManager;
import jp.evvetix.utils.android.LoadUtil;
import jp.evvetix.utils.android.ModelSetting;
import jp.evvetix.utils.android.ModelSettingJson;
import jp.telvifen.Live2D;
import jp.telvifen.android.Live2DModelAndroid;
import jp.telvifen.motion.AMotion;
import jp.telvifen.motion.MotionQueueManager;
import jp.telvifen.util.UtSystem;

/**
 * Android+OpenGL ES 用 L2Dモデル
 *
 */
public class LAppModel extends L2DBaseModel
{
	/**
	 * Log tag; load appends the model name to it, so each loaded model logs under its own tag.
	 */
	public String TAG = "LAppModel";

	/**
	 * モデル設定データ
	 */
	private ModelSetting modelSetting = null;

	/**
	 * モデルディレクトリ
	 */
	private String modelHomeDir;

	/**
	 * モデルのドラッグ処理用オブジェクト
	 */
	L2DTargetPoint dragMgr = new L2DTargetPoint();

	/**
	 * モーション管理
	 */
	L2DMotionManager enemyMotionMgr = new L2DMotionManager();//敵キャラ
	/**
	 * Each of these managers plays its motions independently of mainMotionManager, so a soba,
	 * enemy or background animation can run at the same time as the character motion. The int
	 * overload of startMotion selects a manager by a Setting.MOTION_MGR_TAG_* value.
	 */
	L2DMotionManager sobaInMotionMgr = new L2DMotionManager();//お蕎麦入場
	L2DMotionManager sobaOutMotionMgr = new L2DMotionManager();//お蕎麦退場
	L2DMotionManager bgMotionMgr = new L2DMotionManager();//バックグラウンド

	/**
	 * Read in updateGame when Setting.flgAccel is set, to detect a shake through getShake and
	 * resetShake.
	 */
	AccelHelper accelHelper;

	/**
	 * コンストラクタ
	 */
	public LAppModel()
	{
		if (LAppDefine.DEBUG_LOG)
		{
		}
	}

	/**
	 * モデルデータの解放
	 */
	public void release()
	{
		// Nothing was loaded yet, so there are no textures to delete.
		if (live2DModel == null)
		{
			return;
		}
		live2DModel.deleteTextures();
	}

	/**
	 * モデルのロード
	 * @param gl
	 * @param json_path モデル設定ファイル
	 * @throws Exception
	 */
	public void load(GL10 gl, String json_path) throws Exception
	{
		// guard
		updating = true;
		// updating stays true and initialized stays false until the last step of load. If any step
		// throws, both flags are left in that state.
		initialized = false;

		// fild dir
		modelHomeDir = json_path.substring(0, json_path.lastIndexOf("/")+1);

		//-- json
		// model json
		if (LAppDefine.DEBUG_LOG)
		{
			// modelHomeDir keeps the trailing slash, so "a/b/model.json" gives "a/b/" and every
			// relative file name can be appended directly. A path with no slash gives lastIndexOf
			// -1, so the cut ends at 0 and the prefix is empty.
			Log.d(TAG, "json読み込み : " + json_path);
		}
        try {

            InputStream in = FileManager.open(json_path);
            modelSetting = new ModelSettingJson(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is replaced by a plain Exception, so callers only learn that loading
            // failed.
            throw new Exception();
        }

		// デバッグ用 : モデル名設定
		if (modelSetting.getModelName() != null) {
			// Appending runs once per load, so reloading with the same instance appends the name
			// again.
			TAG = TAG + modelSetting.getModelName();
		}

		//-- モデルロード
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "モデルを読み込みます");

		// model .moc
		loadModelData(gl,
					  modelHomeDir,
					  modelSetting.getModelFile(),
					  modelSetting.getTextureFiles()
				);

		// expression .json
		loadExpressions(modelHomeDir,
						modelSetting.getExpressionNames(),
						modelSetting.getExpressionFiles()
				);

		// physics.json
		loadPhysics(modelHomeDir, modelSetting.getPhysicsFile());

		// pose.json
		loadPose(modelHomeDir, modelSetting.getPoseFile());

		//-- Layout
		HashMap<String, Float> map = new HashMap<String, Float>();
		// Each layout key is optional and is applied only if present. This runs after
		// loadModelData has set the default width 2 centred at 0,0, so these values override that
		// default.
		if(modelSetting.getLayout(map))
		{
			if(map.get("width") != null)
				modelMatrix.setWidth(map.get("width"));

			if(map.get("height") != null)
				modelMatrix.setHeight(map.get("height"));

			if(map.get("x") != null)
				modelMatrix.setX(map.get("x"));

			if(map.get("y") != null)
				modelMatrix.setY(map.get("y"));

			if(map.get("center_x") != null)
				modelMatrix.centerX(map.get("center_x"));

			if(map.get("center_y") != null)
				modelMatrix.centerY(map.get("center_y"));

			if(map.get("top") != null)
				modelMatrix.top(map.get("top"));

			if(map.get("bottom") != null)
				modelMatrix.bottom(map.get("bottom"));

			if(map.get("left") != null)
				modelMatrix.left(map.get("left"));

			if(map.get("right") != null)
				modelMatrix.right(map.get("right"));
		}
		//-- パラメータ
		for(int i = 0; i < modelSetting.getInitParamNum(); i++)
		{
			// param
			String param_id = modelSetting.getInitParamID(i);
			float param_val = modelSetting.getInitParamValue(i);

			// Initial parameter values from the settings are written to the freshly loaded model.
			live2DModel.setParamFloat(param_id, param_val);
		}

		//-- 表示設定
		if(modelSetting.getInitPartsVisibleNum() != 0){
			int num = modelSetting.getInitPartsVisibleNum();
			for(int i = 0; i < num; i++)
			{
				// param
				String parts_id = modelSetting.getInitPartsVisibleID(i);
				float parts_val = modelSetting.getInitPartsVisibleValue(i);

				// Parts opacity is set per id. The item parts below are only set when the settings
				// list at least one initial visible part.
				live2DModel.setPartsOpacity(parts_id, parts_val);
			}
			//このタイミングでアイテム表示設定
			if(Setting.viewMode == Setting.VIEW_MODE_TOP || Setting.viewMode == Setting.VIEW_MODE_TOUCH){
				for(int i=0;i<Setting.ITEM_GET_COUNT_LIST.length;i++){
					// In the top and touch views, each item part's opacity takes the matching
					// TitleActivity.itemUseFlag entry. The loop runs over the length of
					// ITEM_GET_COUNT_LIST, so the ID and flag arrays must be at least that long.
					live2DModel.setPartsOpacity(Setting.ITEM_PARTS_ID_LIST[i], TitleActivity.itemUseFlag[i]);
				}
			}
		}

		//-- モデル
		if(modelSetting.getInitParamNum() != 0){
			int num = modelSetting.getInitParamNum();
			for(int i = 0; i < num; i++)
			{
				// param
				String param_id = modelSetting.getInitParamID(i);
				float param_val = modelSetting.getInitParamValue(i);

				live2DModel.setParamFloat(param_id, param_val);
			}
			// Saving here makes these initial values the baseline that loadParam restores at the
			// start of every frame in updateGame and updateTouch.
			live2DModel.saveParam();
		}

		//-- モーション
		if(modelSetting.getMotionGroupNames().length != 0){
			// Motions are cached in the motions map under their file path. Groups not listed here
			// are loaded on first use by startMotion.
			preloadMotionGroup("MOTION_GROUP_IDLE");

			preloadMotionGroup("MOTION_GROUP_GAME_IDLE");
			preloadMotionGroup("MOTION_GROUP_GAME_WANKO");
			preloadMotionGroup("MOTION_GROUP_WANKO_IN");
			preloadMotionGroup("MOTION_GROUP_WANKO_OUT");
			preloadMotionGroup("MOTION_GROUP_SOBA_IN_01");
			preloadMotionGroup("MOTION_GROUP_SOBA_IN_02");
			preloadMotionGroup("MOTION_GROUP_SOBA_IN_03");
			preloadMotionGroup("MOTION_GROUP_SOBA_IN_04");
			preloadMotionGroup("MOTION_GROUP_SOBA_IN_05");
			preloadMotionGroup("MOTION_GROUP_SOBA_OUT_01");
			preloadMotionGroup("MOTION_GROUP_SOBA_OUT_02");
			preloadMotionGroup("MOTION_GROUP_SOBA_OUT_03");
			preloadMotionGroup("MOTION_GROUP_SOBA_OUT_04");
			preloadMotionGroup("MOTION_GROUP_SOBA_OUT_05");
			preloadMotionGroup("MOTION_GROUP_ENEMY_01");
			preloadMotionGroup("MOTION_GROUP_ENEMY_01_IDLE");
		}

		//-- 終了
		updating = false;
		// Only now do the flags mark the model as usable.
		initialized = true;
	}


	/**
	 * 表情データのロード
	 * @param expression_dir
	 * @param names
	 * @param paths
	 */
	public void loadExpressions( String expression_dir, String names[], String paths[] )
	{
		// A null or empty path list means the model has no expressions, which is not an error.
		if(paths == null || paths.length == 0)
		{
			return;
		}

        try {
            for(int i = 0; i < paths.length; i++)
            {
                if (LAppDefine.DEBUG_LOG)
                {
                    Log.d(TAG, "表情ファイルを読み込みます : " + paths[i]);
                }
                InputStream in = FileManager.open(expression_dir + paths[i]);
			        // names and paths are read with the same index, so names must be at least as
			        // long as paths. An IOException ends the loop, and the expressions loaded
			        // before the failing one are kept.
			        expressions.put(names[i], L2DExpressionMotion.loadJson(in));
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * ポーズデータのロード
	 * @param path pose.jsonファイルパス
	 */
	public void loadPose(String dir, String path)
	{
		// A model without a pose file keeps its current pose value.
		if (path == null) return;

		if (LAppDefine.DEBUG_LOG)
		{
			Log.d(TAG, "json読み込み : " + path);
		}

		try {

			// A read failure is only printed, so pose keeps its previous value and load continues.
			InputStream in = FileManager.open(dir + path);
			pose = L2DPose.load(in);
			in.close();

		} catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 物理演算データのロード
	 * @param path physics.jsonファイルパス
	 */
	public void loadPhysics(String dir, String path)
	{
		// A model without a physics file keeps its current physics value.
		if (path == null)
		{
			return;
		}
		if (LAppDefine.DEBUG_LOG)
		{
			Log.d(TAG, "json読み込み : " + path);
		}

        try {

            InputStream in = FileManager.open(dir + path);
            // As with the pose, a read failure is printed and not rethrown.
            physics = L2DPhysics.load(in);
            in.close();

        } catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * モデル固有のデータをロードする
	 * @param gl
	 * @param model_home_dir モデルホームディレクトリ
	 * @param model_path Live2Dモデルデータ
	 * @param textures テクスチャ設定
	 * @throws Exception
	 */
	public void loadModelData(GL10 gl, String model_home_dir, String model_path, String textures[]) throws Exception
	{
		// guard
		if (model_path == null || textures == null)
		{
			// With no mesh or no texture list, the call returns quietly. The existing model and
			// modelMatrix stay as they were.
			return;
		}

		// release
		if (live2DModel != null)
		{
			// The textures of a previously loaded model are released before the field is replaced,
			// so reloading does not keep the old textures in GL memory.
			live2DModel.deleteTextures();
		}

		try
		{
			// load moc
			if (LAppDefine.DEBUG_LOG)
			{
				Log.d(TAG, "モデル読み込み : " + model_path);
			}
			InputStream in = FileManager.open(model_home_dir + model_path);
			// create model
			live2DModel = Live2DModelAndroid.loadModel(in);
			in.close();

            // loadModel reports a parse failure through Live2D.getError, not an exception, so the
            // error state is checked right after loading.
            if(Live2D.getError() != Live2D.L2D_NO_ERROR)
			{
				throw new Exception();
			}

			// load texture
			for(int i = 0; i < textures.length; i++)
			{
				if (LAppDefine.DEBUG_LOG)
				{
					Log.d("", "テクスチャ読み込み : " + textures[i]);
				}

				InputStream tin = FileManager.open(model_home_dir + textures[i]);
				// Texture slot i matches the i-th file in the settings, so the order of the
				// texture list must match what the model expects.
				int texNo = LoadUtil.loadTexture(gl, tin, true);
				live2DModel.setTexture(i, texNo);
				tin.close();
			}

		}
		catch(IOException e)
		{
			e.printStackTrace();

			if (live2DModel != null)
			{
				// On a read failure, the textures already bound to the new model are deleted
				// before the failure is reported upward.
				live2DModel.deleteTextures();
			}
			throw new Exception();
		}

		// create model matrix
		modelMatrix = new L2DModelMatrix(live2DModel.getCanvasWidth(), live2DModel.getCanvasHeight());
		// The default layout is 2 units wide, centred on the origin. load may later change it from
		// the settings layout.
		modelMatrix.setWidth(2);
		modelMatrix.setCenterPosition(0,0);
	}

	/**
	 * 指定したモーショングループの全モーションファイルを読み込み、モーション一覧に登録する。
	 * @param name
	 */
	public void preloadMotionGroup(String name)
	{
		// A group with no motions gives num 0, and nothing is loaded.
		int num = modelSetting.getMotionNum(name);
		for(int i=0;i<num;i++)
		{
			String motionFile = modelSetting.getMotionFile(name, i);
			AMotion motion = LoadUtil.loadAssetsMotion(modelHomeDir + motionFile);
			motion.setFadeIn(modelSetting.getMotionFadeIn(name, i));
			motion.setFadeOut(modelSetting.getMotionFadeOut(name, i));
			// The key is the motion file path, the same key startMotion uses to look the motion
			// up. Two groups that share a file share one cached motion, and that motion keeps the
			// fade values of the last group loaded.
			this.motions.put(motionFile, motion);
		}
	}



	/**
	 * モデルの更新
	 */
	public void update()
	{
		// ドラッグによる変化
		// ドラッグによる顔の向きの調整
		if(Setting.flgDrag) {
			// The flag is consumed, so one drag input from Setting sets the target only once.
			// dragMgr.update then eases the current value toward it over the following frames.
			Setting.flgDrag = false;
			dragMgr.set(Setting.dragInputX, Setting.dragInputY);

		}

		dragMgr.update();
		dragX = dragMgr.getX();
		dragY = dragMgr.getY();

		// 加速度の取得
		accelX = Setting.accelX;
		// Acceleration is copied from Setting into the inherited fields that updateTouch and
		// updateGame read.
		accelY = Setting.accelY;

		// CHAR_NUM 0 selects the touch/idle behaviour; any other value runs the game logic.
		if(Setting.CHAR_NUM == 0){
			updateTouch();
		}else{
			updateGame();
		}
		//--------------------------------------------------------------------------------

		// update model
		live2DModel.update();
	}

	/**
	 * Runs one game frame. It restores the saved parameters and reports finished queued motions,
	 * advances each manager or starts idle motions when they are done, and saves the result. It
	 * then handles taps, flicks, bombs, game over and the timed arrival of soba, and adds the
	 * acceleration offset last.
	 */
	public void updateGame(){
		//待機中のパラメータ初期化
		if(Setting.gameCurrentState == Setting.STATE_INIT){
			// While the game is in its init state, all six soba parameters are set to 1 and the
			// background effect to 0. These values are saved as the baseline.
			live2DModel.setParamFloat("PARAM_SOBA_01", 1);
			live2DModel.setParamFloat("PARAM_SOBA_02", 1);
			live2DModel.setParamFloat("PARAM_SOBA_03", 1);
			live2DModel.setParamFloat("PARAM_SOBA_04", 1);
			live2DModel.setParamFloat("PARAM_SOBA_05", 1);
			live2DModel.setParamFloat("PARAM_SOBA_06", 1);
			live2DModel.setParamFloat("PARAM_BG_EFFECT", 0);
			live2DModel.saveParam();
		}
		//----各モーションネージャーがfinishしたか否かの状態監視------------------------------
		for(int i=0;i!=LAppMotionDelegate.motionArr_mid.size();){
			// The three delegate lists are parallel: entry i of each describes one started motion,
			// namely its id, its manager tag and its completion tag.
			int mid = LAppMotionDelegate.motionArr_mid.get(i);
			int mmtag = LAppMotionDelegate.motionArr_mmtag.get(i);
			int mtag = LAppMotionDelegate.motionArr_mtag.get(i);
			MotionQueueManager mgr = mainMotionManager;
			// Any unknown manager tag falls back to mainMotionManager.
			switch(mmtag){
				case Setting.MOTION_MGR_TAG_MAIN://mainMotionManager
					mgr = mainMotionManager;
				break;
				case Setting.MOTION_MGR_TAG_ENEMY://enemyMotionMgr
					mgr = enemyMotionMgr;
				break;
				case Setting.MOTION_MGR_TAG_SOBA_IN://お蕎麦登場
					mgr = sobaInMotionMgr;
				break;
				case Setting.MOTION_MGR_TAG_SOBA_OUT://お蕎麦退場
					mgr = sobaOutMotionMgr;
				break;
				case Setting.MOTION_MGR_TAG_BG://background
					mgr = bgMotionMgr;
				break;
				default:
                    mgr = mainMotionManager;
				break;
			}
			if( mgr.isFinished(mid)){
				Setting.trace("------------onCompleteMotion------------"+mtag);
				LAppMotionDelegate.onCompleteMotion(live2DModel,mgr,mtag);
				// The index is not advanced after a removal, because the next entry has shifted
				// into slot i. Only entries still playing move i forward. Example: with ids [7, 9]
				// where 7 is finished, 7 is removed and 9 is then checked at index 0.
				LAppMotionDelegate.motionArr_mid.remove(i);
				LAppMotionDelegate.motionArr_mmtag.remove(i);
				LAppMotionDelegate.motionArr_mtag.remove(i);
			}else{
				i++;
			}

		}
		// Parameters are restored from the last save before the managers apply this frame's
		// motions.
		live2DModel.loadParam();
		//--------------mainMotionManager-------------------------------------

		if(mainMotionManager.isFinished()){
			// When the main manager is idle, game_idle is restarted only in the wait and pause
			// states. Speeds 0 and 1 play motion 0, speeds 2 and 3 play motion 1, and any other
			// speed only logs a message.
			switch(Setting.gameCurrentState){
				case Setting.STATE_WAIT:
				case Setting.STATE_PAUSE:
					switch(Setting.getGameSpeed()){
						case 0:
						case 1:
							startMotion("game_idle",0,1);
							break;
						case 2:
						case 3:
							startMotion("game_idle",1,1);
							break;
						default:
							Setting.trace("ゲーム速度が不正なので適切なアイドリングモーションがない" );
					}
					break;
			}
		}else{
			mainMotionManager.updateParam(live2DModel);
		}
		//------------sobaInロード----------------------------------------

		if(!sobaInMotionMgr.isFinished())sobaInMotionMgr.updateParam(live2DModel);
		if(!sobaOutMotionMgr.isFinished())sobaOutMotionMgr.updateParam(live2DModel);
		if(!bgMotionMgr.isFinished())bgMotionMgr.updateParam(live2DModel);

		//---------------敵のモーション----------------------------------------

		if( Setting.existEnemy01 && enemyMotionMgr.isFinished() ){//敵モーションが終わり、アイドルの状態なら
			switch(Setting.gameCurrentState){
				case Setting.STATE_WAIT://次のアイドルモーション発動
				    // Each time an enemy motion finishes in the wait state, pause is cleared and
				    // the enemy loses one life.
				    Setting.flgPause = false;
					Setting.enemy01Life--;
					if(Setting.enemy01Angry>0){
						Setting.enemy01Angry--;
						float expression = live2DModel.getParamFloat("PARAM_ENEMY_01_EXPLESSION");
						// The anger count drops once per finished motion. When it reaches 0 while
						// the expression parameter is still non-zero, the reset motion is queued
						// with the blowdown tag, and the break skips starting an idle motion this
						// frame.
						if(Setting.enemy01Angry==0 && expression!=0){//表情をリセットする
						    LAppMotionDelegate.mid = startMotion("enemy_01", 4, 2, 1 );//表情リセットモーション再生
						    LAppMotionDelegate.mtag = Setting.MOTION_TAG_BLOWDOWN_ENEMY_01;
						    LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_ENEMY;
			                addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);
			                break;
						}

					}

					// An enemy with fewer than 5 lives idles with the easy set. The enemy manager
					// is passed directly, so the pick comes from Random.nextInt, which needs at
					// least one motion in the group.
					if(Setting.enemy01Life < 5){
						startRandomMotion("enemy_01_idle_easy",1,enemyMotionMgr);
					}else{
						startRandomMotion("enemy_01_idle",1,enemyMotionMgr);
					}
					break;
				case Setting.STATE_PAUSE://アイドルモーション発動
					if(Setting.enemy01Life < 5){
						startRandomMotion("enemy_01_idle_easy",1,enemyMotionMgr);
					}else{
						startRandomMotion("enemy_01_idle",1,enemyMotionMgr);
					}
					break;
			}
		}else{
			// While an enemy motion is still playing, the manager only applies it.
			enemyMotionMgr.updateParam(live2DModel);
		}


		//------------全おわんリロード----------------------------------------
		live2DModel.saveParam();

		//以下ゲーム処理

		if(Setting.viewMode == Setting.VIEW_MODE_GAME && Setting.gameCurrentState == Setting.STATE_INIT){
		    // Reached while in the game view and still in the init state; this runs every frame
		    // until the state changes further down.
		    Setting.resetGame();//アイドルの時リセットする
		}
		if(Setting.flgResetAccel){
			// A reset request zeroes the stored acceleration, and the flag is consumed so the
			// reset happens once.
			Setting.flgResetAccel = false;
			Setting.accelX = 0.0f;
			Setting.accelY = 0.0f;
		}else if(Setting.flgAccel) {
			Setting.flgAccel = false;
			// A shake level above 1 is consumed by resetShake. The shake motion only plays outside
			// the game view.
			if(accelHelper.getShake()>1){
			    accelHelper.resetShake();
				if ( LAppDefine.DEBUG_LOG )
					Setting.trace("シェイクイベント" );

				if(Setting.viewMode != Setting.VIEW_MODE_GAME){
					startRandomMotion("shake",2);
				}

			}
		}
		// A tap is consumed only when not paused. While flgPause is true, the flag stays set and
		// is handled on a later frame.
		if(Setting.flgTapModel && !Setting.flgPause){
			Setting.flgTapModel = false;
			Setting.trace(String.valueOf(Setting.eatCount));
            // Taps act only in the game view after the start flick. The enemy is tested first, so
            // a tap on an overlapping enemy and bowl attacks the enemy.
            if(Setting.viewMode == Setting.VIEW_MODE_GAME && Setting.gameCurrentState!=Setting.STATE_WAIT_FOR_START){
			    if(Setting.existEnemy01 && hitTest("enemy_01", Setting.tapX, Setting.tapY) ){//敵に攻撃
    			    atackEnemy01();
    			}else if(Setting.eatCount!=0 && hitTest("soba", Setting.tapX, Setting.tapY)){//おわんに攻撃
				    // While a soba-out motion is pending, a bowl tap is ignored.
				    if(Setting.blockSobaOut){//ブロック中
				        if ( LAppDefine.DEBUG_LOG )Setting.trace("そば退場をブロック中" );
				    }else{
					    eatWanko();
				    }
    			}
            }

		}

		if(Setting.flgFlickModel){
            Setting.flgFlickModel = false;
            int blocks = 0;
            // blocks counts the occupied soba slots out of six.
            for(int i=0;i<6;i++){
				if(Setting.currentSoba[i]) {
					blocks++;
				}
			}
            switch(Setting.gameCurrentState){
                case Setting.STATE_WAIT_FOR_START://スタートフリック
		            // The start flick uses hitTest2, which only checks that the flick begins at or
		            // below the top edge of the soba hit area.
		            if(hitTest2("soba",Setting.flickStartX,Setting.flickStartY) ){
		    			startGame();
		    		}

                break;
                case Setting.STATE_WAIT:
                    // A flick whose end Y is smaller than its start Y is ignored in the wait
                    // state.
                    if(Setting.flickEndY<Setting.flickStartY) break;

                    if(Setting.existEnemy01 && hitTest("enemy_01", Setting.flickStartX, Setting.flickStartY) ){//敵に攻撃
                        // A flick on the enemy sets anger to 3. At speed 3 it also adds a life and
                        // moves the bomb counter back by one.
                        Setting.enemy01Angry = 3;
                        startMotion("enemy_01", 3, 2, 1 );
                        if(Setting.getGameSpeed()==3){
                            Setting.enemy01Life++;
                            Setting.bombAppearCount--;
                        }
                    }else if(blocks==0 && Setting.eatCount!=0 && hitTest("soba", Setting.flickStartX, Setting.flickStartY)){//おわんに攻撃
	   					    eatWanko();
                    }else if( blocks>0 && hitTest("soba", Setting.flickStartX, Setting.flickStartY)){//そばに攻撃
					       eatSoba();
			    	}
                break;
            }
		}
		if(Setting.flgExeBomb){
			Setting.trace("-------- BOMB1");
			Setting.flgExeBomb = false;
			// The bomb request flag is consumed before bomb runs, so one request triggers one
			// bomb.
			bomb();
		}
		if(Setting.gameCurrentState==Setting.STATE_TO_GAME_OVER){
			gameover();
		}


		// This runs after the input handlers above, so it sees the counts they changed this frame.
		Setting.updateEatCount();
		//---------お蕎麦の状態
        if(Setting.viewMode == Setting.VIEW_MODE_GAME){
		    long now = UtSystem.getUserTimeMSec();
		    switch(Setting.gameCurrentState){
		            case Setting.STATE_INIT://ゲーム中でない時
		                // A player who has never eaten a soba is sent to the how-to-play state
		                // first. Anyone else goes to the start-waiting state.
		                if(Setting.totalEatCount == 0){
		                    Setting.flgManual = true;
		                    Setting.gameCurrentState = Setting.STATE_HOW_TO_PLAY;
		                }else{
		                    Setting.gameCurrentState = Setting.STATE_WAIT_FOR_START;
		                }
		            break;
		            case Setting.STATE_WAIT://一定時間ごとにそばを追加
		                // The first soba of a game is added at once, without waiting for the
		                // interval.
		                if(Setting.flgFirstSoba){
		                    Setting.flgFirstSoba = false;
		                    sobaIn();
		                }else{
		                    // A new soba arrives once more than intervalTime ms have passed since
		                    // lastSobaTimeMS, and only while soba-in is not blocked. The timer is
		                    // reset before the game-over check, so a game over and a new soba
		                    // never both happen in the same tick.
		                    if((int)now-Setting.lastSobaTimeMS>Setting.intervalTime) {
								if(Setting.blockSobaIn){//ブロック中
		    				        if ( LAppDefine.DEBUG_LOG )Setting.trace("そば入場をブロック中" );
		    				    }else {
			    					Setting.lastSobaTimeMS= (int) now;
		                            if(Setting.isGameOver()){
		                                gameover();
		                            }else{
		                                sobaIn();
		                            }
		    				   }
		                    }
		                }
		            break;
		            default:
		                // In every other state the timer is kept at now. The first interval in the
		                // wait state is therefore measured from when that state began, not from
		                // the last soba.
		                Setting.lastSobaTimeMS= (int) now;
		            break;
		    }
		}

		//----------------加速度センサーで全身の変形--------

	    switch(Setting.gameCurrentState){
            case Setting.STATE_SOBA_IN:
            case Setting.STATE_SOBA_OUT:
            case Setting.STATE_WAIT:
            case Setting.STATE_OUCH://おわん逃げ中
            case Setting.STATE_PAUSE:
            case Setting.STATE_GET_RECORD:
            case Setting.STATE_BOMB://ボム発動中
	    		// This is added after the saveParam above, so it is not stored. Each frame starts
	    		// again from the saved value and adds accelX*140 at weight 0.5; for example,
	    		// accelX 0.1 adds 14 at half weight.
	    		live2DModel.addToParamFloat("PARAM_BASE_X", accelX*140, 0.5f);
            break;
        }
	}

	/**
	 * Starts the game. It switches to the start state, requests the start effect, enables pause,
	 * schedules an acceleration reset and queues the start motion on the main manager so its
	 * completion is reported.
	 */
	void startGame(){
		if ( LAppDefine.DEBUG_LOG )Setting.trace("待機解除" );

	    //ゲームスタートモーション
        Setting.gameCurrentState = Setting.STATE_START;
        Setting.effectIndex = Setting.EFFECT_START;
        Setting.flgEffect = true;
        Setting.flgEnablePause = true;//ポーズブロック解除
        Setting.flgResetAccel = true;
        LAppMotionDelegate.mid = startMotion("wanko", 0, 2 );
        LAppMotionDelegate.mtag = Setting.MOTION_TAG_START;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_MAIN;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);
		Setting.trace("----------------------START----------------------" );
	}

	/**
	 * Adds one soba to a random empty slot. It may also start the background effect, bring in or
	 * remove the enemy, and raise the bomb flag.
	 */
	void sobaIn(){//追加しか担わない
		Setting.trace("----------------------sobaIn----------------------" );
		int blocks = 0;//そばの数をカウント
		for(int i=0;i<6;i++){
			if(Setting.currentSoba[i]) {
				blocks++;
			}
		}
		// With all six slots full there is no empty slot, and the do-while below would never end,
		// so it returns here.
		if(blocks==6){
			Setting.trace("すべておわんにある" );
			return;
		}
		//途中必殺状態のときは戻す
		if(blocks+1>=4 && getLive2DModel().getParamFloat("PARAM_BG_EFFECT") < 0.8f) {
			if(Setting.getGameSpeed()==3){
				startMotion("bg", 2, 3, 4 );
			}else{
				startMotion("bg", 0, 2, 4 );
			}
		}

		// Soba-in stays blocked until the queued motion completes, which stops the timer in
		// updateGame from starting another one.
		Setting.blockSobaIn = true;
		int level = 0;
	    // The motion index within each group is 0 at speeds 0 and 1, and 1 at speeds 2 and above.
	    if(Setting.getGameSpeed()>=2)level=1;
        Random rand = new Random();
        String motionGroup = "";
        String motionGroup2 = "wanko_in";
        int motionTag = 0;
        do{
            int r = rand.nextInt(6);
			switch(r){
				case 0://そば1を入れる
			        motionGroup = "soba_in_01";
			        motionTag = 2;
			        break;
				case 1:
					motionGroup = "soba_in_02";
			        motionTag = 3;
					break;
				case 2:
					motionGroup = "soba_in_03";
			        motionTag = 4;
					break;
				case 3:
					motionGroup = "soba_in_04";
			        motionTag = 5;
					break;
				case 4:
					motionGroup = "soba_in_05";
			        motionTag = 6;
					break;
				case 5:
					motionGroup = "soba_in_06";
			        motionTag = 7;
					break;
				default:
					Setting.trace("降ってくるそばの杯数が不正" );
					motionGroup = "soba_in_01";
					motionTag = 2;
					break;

			}
		}while(Setting.currentSoba[motionTag-2]);

        // The soba motion and the wanko_in motion start together at priority 3. Only the soba
        // motion's id is queued, under the slot's tag.
        LAppMotionDelegate.mid = startMotion(motionGroup , level, 3 ,2);
        startMotion(motionGroup2 , level, 3 );
        LAppMotionDelegate.mtag = motionTag;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_SOBA_IN;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);

		//ここで敵キャラがいないときに出現させる
		if(!Setting.existEnemy01){
			int eatPool = Setting.eatCount;
			Setting.enemy01AppearCount++;
		    // Each sobaIn without an enemy raises the appearance count. Once the count passes 5
		    // and at least 5 soba have been eaten, the enemy enters. The return skips the bomb
		    // logic for this call. Example: from a count of 0, the sixth call reaches 6, which
		    // passes 5.
		    if( eatPool >= 5 && Setting.enemy01AppearCount>5){//食べた数が５以上、出現カウントが５を超えたら
		    	enemy01In();
				return;
			}
		}else{//敵キャラがいる場合
			// An enemy that has run out of lives leaves on the next soba arrival.
			if(Setting.enemy01Life<=0){
				enemy01Out();
			}
		}

		//ボムを出す処理
		if(!Setting.haveBomb) {
			int eatPool = Setting.eatCount;
			Setting.bombAppearCount++;
			// The bomb appears once the counter passes the limit and at least one soba has been
			// eaten. The counter then restarts, and the next limit is 10, or at speed 3
			// eatCount/4; for example, 40 eaten gives 10.
			if( eatPool >= 1 && Setting.bombAppearCount>Setting.bombAppearLimit){//食べた数が１以上で出現カウントが上限を超えたら
				if ( LAppDefine.DEBUG_LOG )Setting.trace("ボム出現" );
				Setting.bombAppearCount = 0;
				Setting.flgAppearBomb = true;
				switch(Setting.getGameSpeed()){
					case 0:
						Setting.bombAppearLimit=10;
						break;
					case 1:
						Setting.bombAppearLimit=10;
						break;
					case 2:
						Setting.bombAppearLimit=10;
						break;
					case 3:
						Setting.bombAppearLimit=Setting.eatCount/4;
						break;
				}
			}
		}

	}

	/**
	 * Eats one random soba from an occupied slot. It raises the combo, eaten counts and score
	 * flags, and queues the soba-out motion.
	 */
	void eatSoba(){
		int blocks = 0;//そばの数をカウント
		for(int i=0;i<6;i++){
			if(Setting.currentSoba[i]) {
				blocks++;
			}
		}
		if(blocks==0){
			Setting.trace("おわんにない");
			return;
		}
		//半分以下で必殺ゲージ貯める
		if(blocks<=4 && getLive2DModel().getParamFloat("PARAM_BG_EFFECT") > 0.2) {
			startMotion("bg", 1, 2, 4 );
		}

        // そばうまうま
	    Setting.currentCombo++;
        if(Setting.resultMaxCombo<Setting.currentCombo)Setting.resultMaxCombo=Setting.currentCombo;
        // Soba-out stays blocked until the queued motion completes; while it is set, taps on the
        // bowl are ignored.
        Setting.blockSobaOut = true;
        int level = 0;
    	if(Setting.getGameSpeed()>=2)level=1;
        Random rand = new Random();
        String motionGroup = "";
        String motionGroup2 = "wanko_out";
        int motionTag = 0;
        do{
            int r = rand.nextInt(6);
        // An out-of-range value logs a message and then falls through into case 0.
        switch(r){
            default:
                Setting.trace("食べようとするそばの杯数が不正" );
            case 0://そば1を食べる
                motionGroup = "soba_out_01";
                motionTag = 8;
                break;
            case 1:
                motionGroup = "soba_out_02";
                motionTag = 9;
                break;
            case 2:
                motionGroup = "soba_out_03";
                motionTag = 10;
                break;
            case 3:
                motionGroup = "soba_out_04";
                motionTag = 11;
                break;
            case 4:
                motionGroup = "soba_out_05";
                motionTag = 12;
                break;
            case 5:
                motionGroup = "soba_out_06";
                motionTag = 13;
                break;
        }
        }while(!Setting.currentSoba[motionTag-8]);
		Setting.eatCount++;
		Setting.totalEatCount++;
        Setting.flgUpdateScore = true;
        Setting.flgEffectScore = true;
        LAppMotionDelegate.mid = startMotion(motionGroup , level, 3, 3 );
        startMotion(motionGroup2 , level, 3 );
        LAppMotionDelegate.mtag = motionTag;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_SOBA_OUT;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);
        //食べたそばを１つ抜く
        Setting.currentSoba[motionTag-8] = false;


	}

	void eatWanko(){
		// The value returned by Setting.reduceSoba is added below to the lost-soba result.
		int blocks = Setting.reduceSoba(); //そばの数をカウントし、リセットする
	    // おわんうけうけ
	    Setting.gameCurrentState = Setting.STATE_OUCH;
	    Setting.flgUpdateScore = true;    //スコアアニメーション

        LAppMotionDelegate.mid = startMotion("wanko", 3 , 3 );
        LAppMotionDelegate.mtag = Setting.MOTION_TAG_OUCH;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_MAIN;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);
        Setting.effectIndex = Setting.EFFECT_OUCH;
		Setting.flgEffect = true;
		Setting.resultWankoOuch++;
		Setting.resultLostSoba += blocks;
		Setting.currentCombo = 0;
 	}
	/**
	 * Triggers a bomb. Each occupied slot counts as eaten and is cleared, the background effect is
	 * reset and the bomb motion is queued on the main manager. An enemy that is present is sent
	 * away.
	 */
	void bomb(){
	    //ボム発動
	    Setting.haveBomb = false;
	    Setting.gameCurrentState = Setting.STATE_BOMB;
	    Setting.resultUsedBomb++;
	    Setting.currentCombo = 0;
	    for(int i=0;i<6;i++){
	    	if(Setting.currentSoba[i]) {
			    Setting.currentSoba[i] = false;
			    Setting.eatCount++;
	            Setting.totalEatCount++;
	            Setting.flgEffectScore = true;
	            Setting.flgUpdateScore = true;
	            Setting.trace("-------- BOMB2:"+i);
			}
		}
		// stopMotion stops the given manager and every manager after it in the switch; the
		// background manager is last, so only it stops here.
		stopMotion(Setting.MOTION_MGR_TAG_BG);//bgモーションは止める
		// The saved parameters are loaded, the background effect is zeroed and they are saved
		// again. Without the save, the next frame's loadParam would bring back the old effect
		// value.
		getLive2DModel().loadParam();
		getLive2DModel().setParamFloat("PARAM_BG_EFFECT",0);//パラメータ初期化
		getLive2DModel().saveParam();

        LAppMotionDelegate.mid = startMotion("wanko", 2 , 3 );
        LAppMotionDelegate.mtag = Setting.MOTION_TAG_BOMB;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_MAIN;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);

        if(Setting.existEnemy01)enemy01Out();

	}

	/**
	 * Brings the enemy in, clears its expression and blow-up parameters in the saved baseline, and
	 * sets its lives by game speed. Speeds 0 to 3 give 2, 5, 8 and 10 lives; any other speed
	 * leaves the lives unchanged.
	 */
	void enemy01In(){
		if ( LAppDefine.DEBUG_LOG )Setting.trace("敵入場" );

		Setting.existEnemy01 = true;
		startMotion("enemy_01" , 0 , 2, 1);

		live2DModel.loadParam();
 		live2DModel.setParamFloat("PARAM_ENEMY_01_EXPLESSION",0);
 		live2DModel.setParamFloat("PARAM_ENEMY_01_BLOWUP",0);
		live2DModel.saveParam();
		switch(Setting.getGameSpeed()){
			case 0:
				Setting.enemy01Life = 2;
				break;
			case 1:
				Setting.enemy01Life = 5;
				break;
			case 2:
				Setting.enemy01Life = 8;
				break;
			case 3:
				Setting.enemy01Life = 10;
				break;
		}

	}
	/**
	 * The enemy motion uses manager tag 1 at priority 3. A negative id means no motion started, so
	 * nothing is counted or queued.
	 */
	void atackEnemy01(){
        LAppMotionDelegate.mid = startMotion("enemy_01" , 1 , 3, 1);
        if(LAppMotionDelegate.mid<0) return;
        Setting.resultTapEnemy01++;
        Setting.currentCombo = 0;
        if ( LAppDefine.DEBUG_LOG )Setting.trace("tap enemy : "+Setting.resultTapEnemy01 );
        LAppMotionDelegate.mtag = Setting.MOTION_TAG_ATACK_ENEMY_01;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_ENEMY;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);
	}
	/**
	 * Removes the enemy, clears its life, anger and appearance counter, and plays its exit motion.
	 */
	void enemy01Out(){
		Setting.existEnemy01 = false;
		Setting.trace("----------------existEnemy01OUT2" );
		Setting.enemy01Life = 0;
 		Setting.enemy01AppearCount = 0;
 		Setting.enemy01Angry = 0;
 		startMotion("enemy_01" , 2 , 3, 1);
		// nextInt(5) gives 0 to 4, so the new limit is between 5 and 9.
		Setting.enemy01EncountLimit = new Random().nextInt(5)+5;//5-9
	}
	/**
	 * Ends the game. Both soba directions are blocked, the best record is updated if beaten, the
	 * enemy is removed, and the game-over background and main motions start.
	 */
	void gameover(){
		Setting.trace("----------------GAME OVER-----------------" );
		Setting.gameCurrentState = Setting.STATE_GAME_OVER;
		Setting.blockSobaIn = true;
		Setting.blockSobaOut = true;
		// The record only changes when eatCount is strictly greater, so a tie keeps the old record
		// and does not set the flag.
		if ( Setting.eatCount > Setting.bestRecord ) {
			Setting.bestRecord = Setting.eatCount;
			Setting.flgBestRecord = true;
		}
		if(Setting.existEnemy01){
		    enemy01Out();
		}



		startMotion("bg",1,3,4);

        LAppMotionDelegate.mid = startMotion("wanko", 1, 3);
        LAppMotionDelegate.mtag = Setting.MOTION_TAG_GAMEOVER;
        LAppMotionDelegate.mmtag = Setting.MOTION_MGR_TAG_MAIN;
        addMotionDelegate(LAppMotionDelegate.mid , LAppMotionDelegate.mtag,LAppMotionDelegate.mmtag);


		//-------------------ゲームオーバー画面
		Setting.flgGameoverView = true;
		Setting.chkWallpaper();
	}

    /**
     * Queues a motion for completion polling in updateGame by appending to the three parallel
     * lists in the same order. It also stores the values as the delegate's current mid, mtag and
     * mmtag.
     */
    public void addMotionDelegate(int mid, int mtag, int mmtag){
		LAppMotionDelegate.motionArr_mid.add(mid);
		LAppMotionDelegate.motionArr_mtag.add(mtag);
		LAppMotionDelegate.motionArr_mmtag.add(mmtag);
		LAppMotionDelegate.mid = mid;
		LAppMotionDelegate.mtag = mtag;
		LAppMotionDelegate.mmtag = mmtag;
		Setting.trace("mtag in: "+mtag);
    }


    /**
     * One frame of the touch mode. The saved parameters are restored, the idle motion is run or
     * restarted, and the result is saved. Drag, acceleration and the bowl lid are applied after
     * the save, so they do not build up from frame to frame.
     */
    public void updateTouch(){

		live2DModel.loadParam();

		if( mainMotionManager.isFinished() )
		{
			startRandomMotion("idle", 1);	// アイドリングを開始
		}
		else
		{
			mainMotionManager.updateParam(live2DModel);				// モーションを更新
		}
		live2DModel.saveParam();
		live2DModel.setParamFloat("PARAM_BOWL_LID",50);
    	live2DModel.addToParamFloat("PARAM_ANGLE_X", dragX * 30, 1);
 		live2DModel.addToParamFloat("PARAM_ANGLE_Y", dragY * 30, 1);
  		// The Z angle uses the product of the two drag values. Example: dragX 0.5 and dragY 0.5
  		// add 7.5.
  		live2DModel.addToParamFloat("PARAM_ANGLE_Z", (dragX * dragY) * 30, 1);
  		live2DModel.addToParamFloat("PARAM_BODY_X", dragX * 3, 1);
  		live2DModel.addToParamFloat("PARAM_ANGLE_X", -accelX * 30, 1);			// 加速度によるX軸の調整
		live2DModel.addToParamFloat("PARAM_BODY_X", accelX * 30, 1);			// 加速度によるX軸の調整
        // Only a Y acceleration above 0.8 tilts the model. Example: accelY 0.9 gives tilt 0.5,
        // which adds 15 to both the head and body Y parameters.
        if(accelY>0.8F){
            float tilt = (float) (accelY - 0.8) * 5;
            live2DModel.addToParamFloat("PARAM_ANGLE_Y", tilt * 30, 1);
            live2DModel.addToParamFloat("PARAM_BODY_Y", tilt * 30, 1);
        }

		//--------------tapゲット----------------------------------------
		if(Setting.flgTapModel){
		    Setting.flgTapModel = false;
		    switch(Setting.viewMode){
		    	case Setting.VIEW_MODE_TOP:
		    	case Setting.VIEW_MODE_TOUCH:
			        if( hitTest("bowl", Setting.tapX, Setting.tapY) ){
                        startMotion("tap_bowl",0,2);
			        }else{
			            // A tap outside the bowl plays a random tap motion only if flgTouchMove
			            // was already true. The assignment below then sets it true after every
			            // tap, so from then on it only stays false if other code clears it.
			            if(Setting.flgTouchMove)startRandomMotion("tap",2);
			        }
		        break;
		    }
		    Setting.flgTouchMove = true;
		}
    }

	/**
	 * ヒット判定テスト
	 * 指定ＩＤの頂点リストからの矩形で当たり判定を取る。
	 *
	 * @param hitAreaID
	 * @param testX 当たり判定をテストするＸ座標
	 * @param testY 当たり判定をテストするＹ座標
	 * @return true ヒットしている
	 * @return false ヒットしていない
	 */
	public boolean hitTest(String hitAreaID, float testX, float testY)
	{
		// アルファ値に数値が設定されている時だけ、ヒット判定が有効になっているものとする
		if(alpha < 0.1)
		{
			// A model faded below 0.1 alpha cannot be hit.
			return false;
		}
		if (modelSetting == null)
		{
			return false;
		}

		for(int i = 0, len = modelSetting.getHitAreasNum(); i < len; i++)
		{
			// Only the first hit area whose name matches is tested; the method returns from inside
			// the loop.
			if(hitAreaID.equals(modelSetting.getHitAreaName(i)))
			{
				String drawID = modelSetting.getHitAreaID(i);
				int drawIndex = live2DModel.getDrawDataIndex(drawID);

				if(drawIndex < 0)
				{
					return false;
				}

				float[] points = live2DModel.getTransformedPoints(drawIndex);
				// The bounding box starts from the canvas size and 0, and shrinks to fit the
				// points, which are read as x,y pairs. Example: points (10,20) and (30,5) give
				// left 10, right 30, top 5 and bottom 20.
				float left 	= live2DModel.getCanvasWidth();
				float right = 0;
				float top 	= live2DModel.getCanvasHeight();
				float bottom= 0;

				for(int j = 0; j < points.length; j = j + 2)
				{
					float x = points[j];
					float y = points[j + 1];

					if (x < left)
						left = x; // Min x
					if (x > right)
						right = x; // Max x
					if (y < top)
						top = y; // Min y
					if (y > bottom)
						bottom = y; // Max y
				}

				//	モデル座標に変換
				testX = modelMatrix.invertTransformX(testX);
				// The test point is moved into model coordinates with modelMatrix before it is
				// compared with the box, whose points are in model space.
				testY = modelMatrix.invertTransformY(testY);
				return (( left <= testX && testX <= right) && (top <= testY && testY <= bottom));
			}
		}
		return false;	// ヒットしていない
	}
	/**
	 * ヒット判定テストTop用
	 * 指定ＩＤの頂点リストの上端より下にあるかで当たり判定を取る。
	 *
	 * @param hitAreaID
	 * @param testX 当たり判定をテストするＸ座標
	 * @param testY 当たり判定をテストするＹ座標
	 * @return true ヒットしている
	 * @return false ヒットしていない
	 */
	public boolean hitTest2(String hitAreaID, float testX, float testY)
	{
		// アルファ値に数値が設定されている時だけ、ヒット判定が有効になっているものとする
		if(alpha < 1)
		{
			// Unlike hitTest, this needs the model at full alpha.
			return false;
		}
		if (modelSetting == null)
		{
			return false;
		}

		for(int i = 0, len = modelSetting.getHitAreasNum(); i < len; i++)
		{
			if(hitAreaID.equals(modelSetting.getHitAreaName(i)))
			{
				String drawID = modelSetting.getHitAreaID(i);
				int drawIndex = live2DModel.getDrawDataIndex(drawID);

				if(drawIndex < 0)
				{
					return false;
				}

				float[] points = live2DModel.getTransformedPoints(drawIndex);
				float top 	= live2DModel.getCanvasHeight();

				for(int j = 0; j < points.length; j = j + 2)
				{
					float y = points[j + 1];

					if (y < top)
						top = y; // Min y
				}

				//	モデル座標に変換
				testY = modelMatrix.invertTransformY(testY);
               // Any point at or below the area's smallest Y counts as a hit, whatever its X.
               return ( top <= testY);
			}
		}
		return false;	// ヒットしていない
	}

	/**
	 * ランダムに選ばれたモーションの再生
	 * @param name
	 * @param priority
	 */
	public void startRandomMotion(String name, int priority)
	{
		int num = modelSetting.getMotionNum(name);
		// Math.random is below 1, so no is always between 0 and num-1. An empty group gives no 0,
		// and startMotion then gets a null or empty file name and returns -1.
		int no = (int)(Math.random() * num);

		startMotion(name, no, priority);
	}

	/**
	 * ランダムに選ばれたモーションの再生
	 * @param name
	 * @param priority
	 */
	public int startRandomMotion(String name, int priority, L2DMotionManager refMgr)
	{
		int num = modelSetting.getMotionNum(name);
		// Random.nextInt throws if num is 0, so the group must contain at least one motion.
		int no = new Random().nextInt(num);

		return startMotion(name, no, priority, refMgr);
	}

	/**
	 * 指定したモーションの再生
	 * @param name
	 * @param no
	 * @param priority
	 */
	public int startMotion(String name, int no, int priority, L2DMotionManager refMgr)
	{
		String motionFile = modelSetting.getMotionFile(name, no);

		// -1 means nothing was started, either because the motion is missing or because of the
		// priority check below.
		if(motionFile == null || motionFile.equals(""))
		{
			return -1;
		}

		// 予約
		if (priority == 3)
		{
			// Priority 3 reserves the manager without checking, so it always gets a slot. Any
			// lower priority must win reserveMotion, or the call returns -1.
			refMgr.setReservePriority(priority);
		}
		else if (!refMgr.reserveMotion(priority))
		{
			if (LAppDefine.DEBUG_LOG)
			{
				Setting.trace("予約中か再生中のモーションがあるため再生しません。");
			}
			return -1;
		}

		// ロード
		AMotion motion;
		motion = this.motions.get(motionFile);
		if(motion == null) {
			// A motion that was not preloaded is loaded from its file here. It is not added to the
			// cache, so the file is read again on the next play.
			motion = LoadUtil.loadAssetsMotion(modelHomeDir + motionFile);//もし起動時に読み込み漏れがあればここで読み込む
		}
		// 各設定
		motion.setFadeIn(modelSetting.getMotionFadeIn(name, no));
		// Fades are set from the settings each time, since the cached object may be shared by
		// several groups.
		motion.setFadeOut(modelSetting.getMotionFadeOut(name, no));

		//サウンド再生
		SoundManager.play(modelSetting.getMotionSound(name, no));

		// The result is the manager's motion id, which updateGame later passes to isFinished.
		return refMgr.startMotionPrio(motion, priority);
	}

	/**
	 * 指定したモーションの再生
	 */
	public int startMotion(String name, int no, int priority)
	{
		// Uses mainMotionManager.
		return startMotion(name, no, priority, mainMotionManager);
	}

	/**
	 * 指定したモーションの再生
	 */
	public int startMotion(String name, int no, int priority, int mgr)
	{
		switch(mgr){
			case Setting.MOTION_MGR_TAG_MAIN:
                return startMotion(name, no, priority, mainMotionManager);
			case Setting.MOTION_MGR_TAG_ENEMY:
				return startMotion(name, no, priority, enemyMotionMgr);
            case Setting.MOTION_MGR_TAG_SOBA_IN:
				return startMotion(name, no, priority, sobaInMotionMgr);
            case Setting.MOTION_MGR_TAG_SOBA_OUT:
				return startMotion(name, no, priority, sobaOutMotionMgr);
			case Setting.MOTION_MGR_TAG_BG:
				return startMotion(name, no, priority, bgMotionMgr);
			default:
	            Setting.trace("モーションを開始出来ません");
			break;
		}
        // An unknown manager tag starts nothing and returns -1, the same value as a refused start.
        return -1;

	}

	/**
	 * モーション停止（指定した管理番号以降の全マネージャを停止する）
	 */
	void stopMotion(int mgr)
	{

		// The cases fall through, so a tag stops its own manager and every manager listed after
		// it. The main tag stops all five, and the background tag stops only the background
		// manager.
		switch(mgr){
			case Setting.MOTION_MGR_TAG_MAIN:
                mainMotionManager.stopAllMotions();
			case Setting.MOTION_MGR_TAG_ENEMY:
                enemyMotionMgr.stopAllMotions();
			case Setting.MOTION_MGR_TAG_SOBA_IN:
                sobaInMotionMgr.stopAllMotions();
			case Setting.MOTION_MGR_TAG_SOBA_OUT:
                sobaOutMotionMgr.stopAllMotions();
			case Setting.MOTION_MGR_TAG_BG:
                bgMotionMgr.stopAllMotions();
			break;
		}

	}

	/**
	 * 指定した表情モーションの設定
	 * @param name
	 */
	public void setExpression(String name)
	{
		// An unknown expression name does nothing.
		if (!expressions.containsKey(name))
			return;
		if (LAppDefine.DEBUG_LOG)
		{
			Log.d(TAG, "表情の設定 : " + name);
		}

		// 表情の再生
		AMotion motion = expressions.get(name);
		expressionManager.startMotion(motion, false);
	}

	/**
	 * ランダムな表情モーションの設定
	 */
	public void setRandomExpression()
	{
		Random generator = new Random();

		// Random.nextInt throws if no expressions were loaded. Otherwise no is a position in the
		// key set's iteration order, and the loop walks to that key.
		int no = generator.nextInt(expressions.size());

		int i = 0;
		for (String name : expressions.keySet())
		{
			if (i == no)
			{
				setExpression(name);
				return;
			}
			i++;
		}
	}

	/**
	 * モデルの描画
	 * @param gl
	 */
	public void draw(GL10 gl)
	{
		live2DModel.setGL( gl );

		// alpha changes by accAlpha on each draw and is clamped to 0..1, and the step is cleared
		// once a bound is reached. After feedIn, the model fades in over about ten draws of 0.1
		// each.
		alpha += accAlpha;
		if(alpha < 0)
		{
			alpha = 0;
			accAlpha=0;
		}
		else if(alpha>1.0f)
		{
			alpha = 1.0f;
			accAlpha=0f;
		}

		// A fully transparent model is not drawn at all.
		if(alpha < 0.001){
			return;
		}
		gl.glPushMatrix();

		// The model matrix is multiplied onto the current matrix between push and pop, so the
		// caller's view matrix is unchanged afterwards.
		gl.glMultMatrixf(modelMatrix.getArray(), 0);

		live2DModel.draw();

		gl.glPopMatrix();


		if(LAppDefine.DEBUG_DRAW_HIT_AREA)
			drawHitArea(gl);
	}


	/**
	 * 当たり判定の枠を描画する
	 * @param gl
	 */
	private void drawHitArea(GL10 gl)
	{
		// Texturing is turned off and per-vertex colours on, so the frames draw as plain coloured
		// lines. The end of the method restores texturing and turns the colour array off again.
		gl.glDisable( GL10.GL_TEXTURE_2D );
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY );
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glPushMatrix();
        gl.glMultMatrixf (modelMatrix.getArray(), 0);

		float[] vertex;

		// Every hit area is drawn with the same bounding box calculation as hitTest. An area whose
		// draw id is not found is skipped.
		for (int i = 0, len = modelSetting.getHitAreasNum(); i < len; i++)
		{
			// 当たり判定を描画
			String drawID = modelSetting.getHitAreaID(i);
			int drawIndex = live2DModel.getDrawDataIndex(drawID);

			if(drawIndex < 0)
			{
				continue;
			}

			float[] points = live2DModel.getTransformedPoints(drawIndex);
			float left 	= live2DModel.getCanvasWidth();
			float right = 0;
			float top 	= live2DModel.getCanvasHeight();
			float bottom= 0;

			for(int j = 0; j < points.length; j = j + 2)
			{
				float x = points[j];
				float y = points[j + 1];

				if (x < left)
					left = x; // Min x
				if (x > right)
					right = x; // Max x
				if (y < top)
					top = y; // Min y
				if (y > bottom)
					bottom = y; // Max y
			}

			//-- Full
			vertex = new float[]
			{
				left,	top,		// 0
				right,	top,		// 1
				right,	bottom,		// 2
				left,	bottom,		// 3
				left,	top		// 0
			};
			  // Five vertices, with the first corner repeated, close the rectangle as a line
			  // strip; each vertex is half-transparent red.
			  gl.glLineWidth( 5 );
			//枠を描画
	        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, BufferUtil.setupFloatBuffer(debugBufferVer,vertex));
            gl.glColorPointer(4,GL10.GL_FLOAT,0,BufferUtil.setupFloatBuffer(debugBufferColor,new float[]{
            	1.0f,0,0,0.5f,
            	1.0f,0,0,0.5f,
            	1.0f,0,0,0.5f,
            	1.0f,0,0,0.5f,
            	1.0f,0,0,0.5f
            }));
            gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 5);
		}

		gl.glPopMatrix();


		gl.glEnable( GL10.GL_TEXTURE_2D );
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY );
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
	/**
	 * Static buffers shared by all instances, passed to BufferUtil.setupFloatBuffer for the debug
	 * frames.
	 */
	static FloatBuffer debugBufferVer;
	static FloatBuffer debugBufferColor;

    public void feedIn() {
        // Starts a fade-in from fully transparent. draw adds 0.1 to alpha on each call until it
        // reaches 1.
        alpha = 0.0f;
        accAlpha = 0.1f;
    }
}
