/*
 * Owns the Live2D models and the view that draws them, and passes lifecycle, touch and sensor
 * events on to them. Model loading is deferred: changeModel only sets a flag. The next update
 * call, which receives the GL handle, then releases the old models and loads the one chosen by
 * Setting.CHAR_NUM. createView must come before onResume, onPause, onSurfaceChanged, update or
 * getViewMatrix, since each of them uses the view without a null check.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.evvetix.live2d.L2DViewMatrix;
import jp.telvifen.Live2D;

/**
* LAppModelクラスなど管理し、LAppViewクラスでの処理に関わる
* Live2D Cubism SDK 側から非同期に必ず一回呼ばれる関数をここで定義する
*/
public class LAppLive2DManager {


	public static final String TAG = "SampleLive2DManager" ;

	private ArrayList<LAppModel> models; // 管理するモデル
	private LAppView  view;              // 画像を配置・描画するクラス

	/**
	 * Live2D.init() runs here, before update creates any LAppModel.
	 */
	public LAppLive2DManager() {
		// SDK初期化
		Live2D.init();

		// 初期化
		models = new ArrayList<LAppModel>();

	}

	// モデルの解放。自分で確保したメモリは自分で解放する。
	public void releaseModel() {
		// Each model is released before the list is cleared, so none is dropped while still
		// holding what it allocated.
		for (int i = 0; i < models.size(); i++) {
			models.get(i).release();
		}
		models.clear();
	}

	/**
	* Viewの更新をここで行う
	*/
	public void update(GL10 gl) {
		//Viewの更新
		view.update();

		//モデルの設定
		if(reloadFlg) {
			// Cleared before loading, so a failed load is not retried on every later frame.
			reloadFlg = false;
			try {
				// 0 loads the touch-screen model and 1 the game model, each as the single model at
				// index 0; any other value loads nothing and keeps the current models.
				switch(Setting.CHAR_NUM) {
				case 0:
					//通常はわんこの表示
					releaseModel();
					models.add(new LAppModel());
					models.get(0).load(gl, "live2d/wanko/wanko_touch.json");
					models.get(0).feedIn();
					break;
				case 1:
					//ゲーム時はわんこの表示設定
					releaseModel();
					models.add(new LAppModel());
					models.get(0).load(gl, "live2d/wanko/wanko_game.json");
					models.get(0).feedIn();
					break;
				default:
					// Parameter Character Num Error ----
				}
			} catch (Exception e) {
				// Any exception while releasing or loading is treated as fatal and leads to
				// TouchActivity.exit().
				Log.e(TAG, "モデルの読み込みに失敗しました。アプリケーションを終了します。");
				TouchActivity.exit();
			}
		}

	}

	// 指定番号のモデルを取得。Modelクラスの更新処理から必要
	public LAppModel getModel(int no) {
		// Returns null for an index past the end; a negative index is not checked and makes the
		// list throw.
		if(no >= models.size()) return null;
		return models.get(no);
	}
	
	// モデル数の取得
	public int getModelNum() {
		return models.size();
	}


	/**
	* Viewの生成
	*/
	public LAppView createView(Activity context) {
		// Drops any earlier view first; the new view gets this manager and starts the
		// accelerometer.
		releaseView();
		view = new LAppView(this,context);
		view.startAccel(context);  // 加速度開始
		return view;
	}

	void releaseView() { view = null; }

	/**
	* Surfaceが有効になったことを通知する。
	*/
	public void onResume() {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG,"onResume");
		view.onResume();
	}

	/**
	* Surfaceが無効になったことを通知する。
	*/
	public void onPause() {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG,"onPause");
		view.onPause();
	}

	/**
	* Surfaceのサイズが変更されたことを通知する。
	*/
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "onSurfaceChanged " + width + " "+height);
		view.setupView(width,height);    // Viewの変換行列の初期化
		// With no model loaded yet, this only requests one; it is loaded on the next update, not
		// here.
		if(getModelNum() == 0) changeModel();  //モデル生成
	}

	//モデルの変更
	private boolean reloadFlg;										//モデルリロード処理
	/**
	 * Increased by each changeModel call, starting from -1 so that the first request makes it 0.
	 */
	public static int modelCount = -1;								//読み込むモデルをカウント
	public void changeModel() {
		reloadFlg = true;
		modelCount++;
	}

	/**
	* シングルタップ通知 ビュー座標を渡す。
	*/
	public boolean tapEvent(float viewX, float viewY) {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "tapEvent view x:"+viewX+" y:"+viewY);
		return true;
	}

	/**
	* フリックイベント通知 ビュー座標を渡す。
	*/
	public void flickEvent(float viewX, float viewY) {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "flick x:"+viewX+" y:"+viewY);
		for (int i = 0; i < models.size(); i++) {
			// Only models whose "head" area contains the flick point start the flick_head motion.
			if(models.get(i).hitTest("head",viewX,viewY)) {
				if (LAppDefine.DEBUG_LOG) Log.d(TAG, "顔をフリックした");
				models.get(i).startRandomMotion("flick_head", 2);
			}
		}

	}
	/**
	* 画面の最大化イベント通知
	*/
	public void maxScaleEvent() {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "画面の最大化イベント");
		for (int i = 0; i < models.size(); i++) {
			models.get(i).startRandomMotion("pinch_in", 2);
		}
	}

	/**
	* 画面の最小化イベント通知
	*/
	public void minScaleEvent() {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "画面の最小化イベント");
		for (int i = 0; i < models.size(); i++) {
			models.get(i).startRandomMotion("pinch_out", 2);
		}
	}
	
	/**
	* シェイクイベント通知
	*/
	public void shakeEvent() {
		if (LAppDefine.DEBUG_LOG) Log.d(TAG, "シェイクイベント");
		for (int i = 0; i < models.size(); i++) {
			models.get(i).startRandomMotion("shake", 3);
		}
	}
	
	/**
	* 加速度の設定をモデルへ通知
	*/
	public void setAccel(float x,float y,float z) {
		for (int i = 0; i < models.size(); i++) models.get(i).setAccel(x,y,z);
	}
	public void setDrag(float x,float y) {
		for (int i = 0; i < models.size(); i++) models.get(i).setDrag(x,y);
	}

	/**
	* 座標変換で使用するビュー行列を取得する
	*/
	public L2DViewMatrix getViewMatrix() { return view.getViewMatrix(); }
}
