package jp.evvetix.live2d;

/**
 * 4x4 matrix in OpenGL's column-major order. The 2D transforms use its scale (x: 0, y: 5) and
 * its translation (x: 12, y: 13): a point x maps to x * scaleX + translateX.
 */
public class L2DMatrix44 {

	protected float[] tr = new float[16];

	public L2DMatrix44() {
		// Starts as identity: scale 1, no translation.
		tr[0] = tr[5] = tr[10] = tr[15] = 1;
	}

	/**
	 * The values as glMultMatrixf takes them.
	 */
	public float[] getArray() {
		// The backing array itself; writing into it changes the matrix.
		return tr;
	}

	/**
	 * translate, translateX, translateY and scale set the values (they do not add to them).
	 */
	public void translate(float x, float y) {
		tr[12] = x;
		tr[13] = y;
	}

	public void translateX(float x) {
		tr[12] = x;
	}

	public void translateY(float y) {
		tr[13] = y;
	}

	public void scale(float scaleX, float scaleY) {
		tr[0] = scaleX;
		tr[5] = scaleY;
	}

	public float getScaleX() {
		return tr[0];
	}

	public float getScaleY() {
		return tr[5];
	}

	public float transformX(float src) {
		return tr[0] * src + tr[12];
	}

	public float transformY(float src) {
		return tr[5] * src + tr[13];
	}

	public float invertTransformX(float src) {
		// Inverse of transformX: scale 2 and translation 0.5 map 1 to 2.5 and back; a zero scale
		// divides by zero.
		return (src - tr[12]) / tr[0];
	}

	public float invertTransformY(float src) {
		return (src - tr[13]) / tr[5];
	}
}
