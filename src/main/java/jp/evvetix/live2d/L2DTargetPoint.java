package jp.evvetix.live2d;

/**
 * The point the face looks at (-1..1 each way). It follows the target set by a drag smoothly:
 * each update covers a fixed share of the distance left.
 */
public class L2DTargetPoint {

	private static final float EASE = 0.2f;	// 1フレームで近づく割合

	private float targetX, targetY;
	private float faceX, faceY;

	public void set(float x, float y) {
		targetX = x;
		targetY = y;
	}

	public void update() {
		// Covers 20% of the gap per update: from 0 toward 1 it reads 0.2, 0.36, 0.488, never quite
		// arriving.
		faceX += (targetX - faceX) * EASE;
		faceY += (targetY - faceY) * EASE;
	}

	public float getX() {
		return faceX;
	}

	public float getY() {
		return faceY;
	}
}
