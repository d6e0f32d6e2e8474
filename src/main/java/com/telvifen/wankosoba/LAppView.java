/*
 * Renders the loaded models in a GLSurfaceView and turns touch and accelerometer input into game
 * input, writing values and flags into Setting and passing events to LAppLive2DManager. Taps and
 * flings go from pixels through deviceToScreen and then back through the pinch-zoomed viewMatrix,
 * while drags use plain screen-normalized values. Pinches zoom viewMatrix around the fingers'
 * midpoint, and each frame multiplies that matrix into the modelview. setupView builds ratio and
 * deviceToScreen from the screen size. startAccel must run before onResume, update or any frame,
 * since all of them use accelHelper.
 */
package com.telvifen.wankosoba;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.evvetix.live2d.L2DMatrix44;
import jp.evvetix.live2d.L2DViewMatrix;
import jp.evvetix.utils.android.AccelHelper;

/**
 * モデルを描画する GLSurfaceView。タッチと加速度をゲームの入力（Setting）と LAppLive2DManager へ渡す。
 * 座標は 3 段階: デバイス（ピクセル）→ スクリーン（横 -1..1、y は上向き）→ ビュー（ピンチの拡大を戻したもの）。
 */
public class LAppView extends GLSurfaceView {
	private final LAppLive2DManager delegate;
	private final L2DMatrix44 deviceToScreen = new L2DMatrix44();
	private final L2DViewMatrix viewMatrix = new L2DViewMatrix();
	private final GestureDetector gesture;
	private AccelHelper accelHelper;
	/**
	 * Set when a second finger lands and cleared only at the next first-finger down, so a fling
	 * ending a gesture that had two fingers is dropped.
	 */
	private float pinchDistance;	// 2本指の間の距離（0 ならピンチしていない）
	/**
	 * Until setupView runs, 1 gives a square projection.
	 */
	private float ratio = 1;		// 画面の縦/横

	public LAppView(LAppLive2DManager live2DMgr, Activity activity) {
		super(activity);
		delegate = live2DMgr;
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glEnable(GL10.GL_BLEND);
				// Blending fits colors with premultiplied alpha; with depth testing off, draw
				// order decides which model covers which.
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glEnable(GL10.GL_TEXTURE_2D);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				gl.glViewport(0, 0, width, height);
				delegate.onSurfaceChanged(gl, width, height);
				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadIdentity();
				// x spans -1..1 and y spans -ratio..ratio; ratio is read after the delegate's call
				// returns.
				gl.glOrthof(LAppDefine.VIEW_LOGICAL_LEFT, LAppDefine.VIEW_LOGICAL_RIGHT, -ratio, ratio, 0.5f, -0.5f);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				delegate.update(gl);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				gl.glClearColor(1, 1, 1, 1);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
				// One view matrix zooms every model alike.
				gl.glMultMatrixf(viewMatrix.getArray(), 0);
				for (int i = 0; i < delegate.getModelNum(); i++) {
					LAppModel model = delegate.getModel(i);
					// Models that are loading, or not yet loaded, are skipped this frame.
					if (!model.isInitialized() || model.isUpdating()) continue;
					model.accelHelper = accelHelper;
					model.update();
					model.draw(gl);
				}
			}
		});
		gesture = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report taps, scrolls and
				// flings for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Setting.tapX = toViewX(e.getX());
				Setting.tapY = toViewY(e.getY());
				Setting.flgTapModel = true;
				delegate.tapEvent(Setting.tapX, Setting.tapY);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only one finger drags. Width 1080 and x 810 give 2*810/1080-1 = 0.5; y is
				// flipped so the top edge is 1.
				if (e2.getPointerCount() == 1) drag(2 * e2.getX() / getWidth() - 1, 1 - 2 * e2.getY() / getHeight());
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (pinchDistance != 0) return false;
				Setting.flickStartX = toViewX(e1.getX());
				Setting.flickStartY = toViewY(e1.getY());
				Setting.flickEndX = toViewX(e2.getX());
				Setting.flickEndY = toViewY(e2.getY());
				Setting.flgFlickModel = true;
				delegate.flickEvent(Setting.flickStartX, Setting.flickStartY);
				return true;
			}
		});
		// With long press off, a finger held still keeps producing scrolls.
		gesture.setIsLongpressEnabled(false);
	}

	/** 加速度センサーの準備（onResume で開始、onPause で停止） */
	public void startAccel(Activity activity) {
		accelHelper = new AccelHelper(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		accelHelper.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		accelHelper.stop();
	}

	/**
	 * 画面サイズから座標変換を作る。スクリーンは横が -1..1、縦が画面の比率に合わせた範囲。
	 */
	public void setupView(int width, int height) {
		ratio = (float) height / width;
		viewMatrix.setMaxScale(LAppDefine.VIEW_MAX_SCALE);
		viewMatrix.setMinScale(LAppDefine.VIEW_MIN_SCALE);
		// ピクセルをスクリーン座標へ（y は反転）
		deviceToScreen.scale(2f / width, -2f / width);
		// L2DMatrix44 sets rather than adds, so a later call replaces these values.
		deviceToScreen.translate(LAppDefine.VIEW_LOGICAL_LEFT, ratio);
	}

	/**
	 * 毎フレーム: 加速度とシェイクをモデルへ渡す。
	 */
	public void update() {
		// Scale 1 and translation 0 restore the unzoomed view, since the matrix setters overwrite.
		if (Setting.flgChangeViewMatrix) {	// 新しいゲーム: ピンチの拡大を戻す
			Setting.flgChangeViewMatrix = false;
			viewMatrix.scale(1, 1);
			viewMatrix.translate(0, 0);
		}
		// At least two shake readings must pile up since the last reset; resetting makes one burst
		// raise one event.
		if (accelHelper.getShake() > 1) {
			accelHelper.resetShake();
			delegate.shakeEvent();
		}
		delegate.setAccel(accelHelper.getAccelX(), accelHelper.getAccelY(), accelHelper.getAccelZ());
		Setting.accelX = accelHelper.getAccelX();
		Setting.accelY = accelHelper.getAccelY();
		Setting.flgAccel = true;
	}

	public L2DViewMatrix getViewMatrix() {
		return viewMatrix;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gesture.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pinchDistance = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The baseline distance from which each move's zoom ratio is measured.
			pinchDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) pinch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing or cancelling sends the drag back to 0,0.
			drag(0, 0);	// 指を離したら正面へ戻る
			break;
		}
		return true;
	}

	private void drag(float x, float y) {
		Setting.dragInputX = x;
		Setting.dragInputY = y;
		Setting.flgDrag = true;
		delegate.setDrag(x, y);
	}

	private void pinch(MotionEvent event) {
		float d = distance(event);
		// Limit states are read before zooming, so the events fire once on reaching a limit, not
		// on every move at it.
		boolean max = viewMatrix.isMaxScale(), min = viewMatrix.isMinScale();
		// The midpoint of the first two fingers, in screen coordinates, is the zoom center; a
		// distance from 200 to 220 px zooms by 1.1.
		viewMatrix.adjustScale(deviceToScreen.transformX((event.getX(0) + event.getX(1)) / 2),
				deviceToScreen.transformY((event.getY(0) + event.getY(1)) / 2), d / pinchDistance);
		// The new distance becomes the baseline, so each move zooms by its own step.
		pinchDistance = d;
		if (!max && viewMatrix.isMaxScale()) delegate.maxScaleEvent();
		if (!min && viewMatrix.isMinScale()) delegate.minScaleEvent();
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private float toViewX(float deviceX) {
		// Pixel to screen, then the view zoom undone, so a tap lands on the model as drawn.
		return viewMatrix.invertTransformX(deviceToScreen.transformX(deviceX));
	}

	private float toViewY(float deviceY) {
		return viewMatrix.invertTransformY(deviceToScreen.transformY(deviceY));
	}
}
