package jp.evvetix.live2d;

import java.util.HashMap;

import jp.telvifen.android.Live2DModelAndroid;
import jp.telvifen.motion.AMotion;

/**
 * What every model of the app holds: the engine model, its placement, its motions and
 * expressions, physics and pose, its fade (alpha), its load state and the input it follows.
 */
public class L2DBaseModel {

	/**
	 * Both are null until set, so getLive2DModel may return null.
	 */
	protected Live2DModelAndroid live2DModel = null;
	protected L2DModelMatrix modelMatrix = null;

	/**
	 * Separate queues, so an expression keeps playing while main motions start and end.
	 */
	protected L2DMotionManager mainMotionManager = new L2DMotionManager();
	protected L2DMotionManager expressionManager = new L2DMotionManager();
	protected HashMap<String, AMotion> expressions = new HashMap<String, AMotion>();
	protected HashMap<String, AMotion> motions = new HashMap<String, AMotion>();

	protected L2DPhysics physics;
	protected L2DPose pose;

	/**
	 * Opacity 0..1; accAlpha is added each frame by the subclass's draw.
	 */
	protected float alpha = 1;
	protected float accAlpha = 0;

	/**
	 * updating is true while a load runs; initialized once a load has finished.
	 */
	protected boolean updating = false;
	protected boolean initialized = false;

	protected float dragX, dragY;			// ドラッグの向き -1..1
	protected float accelX, accelY, accelZ;	// 加速度

	public Live2DModelAndroid getLive2DModel() {
		return live2DModel;
	}

	public void setDrag(float x, float y) {
		dragX = x;
		dragY = y;
	}

	public void setAccel(float x, float y, float z) {
		accelX = x;
		accelY = y;
		accelZ = z;
	}

	/**
	 * A model may be updated and drawn only when it is initialized and not updating.
	 */
	public boolean isInitialized() {
		// LAppView checks both flags before each update and draw.
		return initialized;
	}

	public boolean isUpdating() {
		return updating;
	}
}
