/*
 * Positions and scales a model drawn on a canvas of fixed width and height, using the parent
 * matrix's translate and scale. Edge and center placement subtract the canvas size times the
 * current scale, so set the size before placing.
 */
package jp.evvetix.live2d;

public class L2DModelMatrix extends L2DMatrix44{

	private float width;// キャンバスサイズ
	private float height;// キャンバスサイズ

	public L2DModelMatrix(float w, float h) {

		width = w;
		height = h;
	}

	public void setPosition(float x, float y) {
		translate(x, y);
	}

	public void setCenterPosition(float x, float y) {
		float w = width * getScaleX();
		float h = height * getScaleY();
		translate(x - w / 2, y - h / 2);
	}

	public void top(float y) {
		setY(y);
	}

	public void bottom(float y) {
		float h = height * getScaleY();
		translateY(y - h);
	}

	public void left(float x) {
		setX(x);
	}

	public void right(float x) {
		float w = width * getScaleX();
		translateX(x - w);
	}

	public void centerX(float x) {
		float w = width * getScaleX();
		translateX(x - w / 2);
	}

	public void centerY(float y) {
		float h = height * getScaleY();
		translateY(y - h / 2);
	}

	public void setX(float x) {
		translateX(x);
	}

	public void setY(float y) {
		translateY(y);
	}

	public void setHeight(float h) {

		// Uniform scale: for example, h 2 on a canvas height of 1000 gives 0.002 for x and -0.002
		// for y, which flips the model vertically.
		float scaleX = h / height;

		float scaleY = -scaleX;// モデルが上下反転している場合は、

		scale(scaleX, scaleY);
	}

	public void setWidth(float w) {
		float scaleX1 = w / width;
		float scaleY1 = -scaleX1;
		scale(scaleX1, scaleY1);
	}

}
