package jp.evvetix.live2d;

/**
 * The view's matrix: it maps view coordinates to screen coordinates, zoomed by the user within
 * its scale limits.
 */
public class L2DViewMatrix extends L2DMatrix44 {

	private float maxScale = 1, minScale = 1;

	/**
	 * Zooms by scale around the point (cx, cy) (screen coordinates); the resulting scale stays
	 * between the min and max scale.
	 */
	public void adjustScale(float cx, float cy, float scale) {
		float target = Math.max(minScale, Math.min(maxScale, tr[0] * scale));
		// The factor actually applied after clamping, so the translation matches the final scale.
		scale = target / tr[0];
		// Keeps screen point (cx, cy) fixed: translation 0, cx 0.5, factor 2 gives translation
		// -0.5.
		tr[12] = cx + (tr[12] - cx) * scale;
		tr[13] = cy + (tr[13] - cy) * scale;
		tr[5] *= scale;
		tr[0] = target;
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
