package jp.evvetix.live2d;

/**
 * The view's matrix: it maps view coordinates to the screen rectangle, moved and zoomed by the
 * user within its limits. Rectangles are given left, right, bottom, top with y up (top > bottom).
 */
public class L2DViewMatrix extends L2DMatrix44 {

	private float screenLeft, screenRight, screenBottom, screenTop;	// 画面に見える範囲
	private float maxLeft, maxRight, maxBottom, maxTop;				// 移動できる範囲
	private float maxScale = 1, minScale = 1;

	/**
	 * Moves the view by (shiftX, shiftY), but never so far that the screen shows anything
	 * outside the max screen rectangle.
	 */
	public void adjustTranslate(float shiftX, float shiftY) {
		if (tr[0] * maxLeft + tr[12] + shiftX > screenLeft) shiftX = screenLeft - tr[0] * maxLeft - tr[12];
		if (tr[0] * maxRight + tr[12] + shiftX < screenRight) shiftX = screenRight - tr[0] * maxRight - tr[12];
		if (tr[5] * maxTop + tr[13] + shiftY < screenTop) shiftY = screenTop - tr[5] * maxTop - tr[13];
		if (tr[5] * maxBottom + tr[13] + shiftY > screenBottom) shiftY = screenBottom - tr[5] * maxBottom - tr[13];
		tr[12] += shiftX;
		tr[13] += shiftY;
	}

	/**
	 * Zooms by scale around the point (cx, cy) (screen coordinates); the resulting scale stays
	 * between the min and max scale.
	 */
	public void adjustScale(float cx, float cy, float scale) {
		float target = Math.max(minScale, Math.min(maxScale, tr[0] * scale));
		scale = target / tr[0];
		tr[12] = cx + (tr[12] - cx) * scale;
		tr[13] = cy + (tr[13] - cy) * scale;
		tr[5] *= scale;
		tr[0] = target;
	}

	public void setScreenRect(float left, float right, float bottom, float top) {
		screenLeft = left;
		screenRight = right;
		screenBottom = bottom;
		screenTop = top;
	}

	public void setMaxScreenRect(float left, float right, float bottom, float top) {
		maxLeft = left;
		maxRight = right;
		maxBottom = bottom;
		maxTop = top;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public boolean isMaxScale() {
		return getScaleX() >= maxScale;
	}

	public boolean isMinScale() {
		return getScaleX() <= minScale;
	}
}
