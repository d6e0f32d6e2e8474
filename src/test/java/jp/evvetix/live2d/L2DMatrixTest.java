/*
 * Plain JUnit checks of three Live2D helpers: L2DModelMatrix mapping a 1000 by 500 canvas into
 * view space, L2DViewMatrix clamping zoom while keeping the pinch point fixed, and L2DTargetPoint
 * easing toward a set target.
 */
package jp.evvetix.live2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class L2DMatrixTest {
	private static final float E = 1e-5f;

	@Test
	public void modelMatrixPlacesTheFlippedCanvasAndInvertsBack() {
		L2DModelMatrix m = new L2DModelMatrix(1000, 500);
		// A width of 2 over 1000 canvas units gives a scale of 0.002, and the 500-unit height then
		// spans 1.
		m.setWidth(2);	// 1 high: canvas y runs down, view y up
		m.setCenterPosition(0.3f, -0.2f);
		// The canvas centre (500, 250) lands on the centre position that was just set.
		assertEquals(0.3f, m.transformX(500), E);
		assertEquals(-0.2f, m.transformY(250), E);
		m.left(-1);
		m.top(0.5f);
		assertEquals(-1, m.transformX(0), E);
		assertEquals(0.5f, m.transformY(0), E);
		m.right(1);
		m.bottom(-0.5f);
		assertEquals(1, m.transformX(1000), E);
		assertEquals(-0.5f, m.transformY(500), E);
		// A height of 2 over 500 gives a scale of 0.004, so canvas y 0 maps to 1 and canvas y 500
		// maps to -1 around the centre.
		m.setHeight(2);
		m.centerX(0);
		m.centerY(0);
		assertEquals(0, m.transformX(500), E);
		assertEquals(1, m.transformY(0), E);
		assertEquals(-1, m.transformY(500), E);
		assertEquals(123, m.invertTransformX(m.transformX(123)), 1e-3f);
		assertEquals(77, m.invertTransformY(m.transformY(77)), 1e-3f);
	}

	@Test
	public void viewZoomStaysWithinItsLimitsAroundThePinchPoint() {
		L2DViewMatrix v = new L2DViewMatrix();
		v.setMaxScale(2);
		v.setMinScale(0.8f);
		// The request is ten times larger, but the scale is clamped to the maximum of 2.
		v.adjustScale(0.5f, 0.25f, 10);
		assertEquals(2, v.getScaleX(), E);
		assertEquals(0.5f, v.transformX(0.5f), E);	// what was under the fingers stays there
		assertEquals(0.25f, v.transformY(0.25f), E);
		float x = v.invertTransformX(-1), y = v.invertTransformY(1);
		// Scaling 2 by 0.01 would give 0.02, which is clamped to 0.8. The points x and y, taken
		// before the change, must still map to -1 and 1.
		v.adjustScale(-1, 1, 0.01f);
		assertEquals(0.8f, v.getScaleY(), E);
		assertEquals(-1, v.transformX(x), E);
		assertEquals(1, v.transformY(y), E);
	}

	@Test
	public void targetPointEasesToTheTargetWithoutJumpOrOvershoot() {
		L2DTargetPoint p = new L2DTargetPoint();
		p.set(1, -1);
		p.update();
		// The first update moves only part of the way, less than half.
		assertTrue(p.getX() > 0 && p.getX() < 0.5f);
		assertEquals(-p.getX(), p.getY(), E);
		for (int i = 0; i < 60; i++) {
			float last = p.getX();
			p.update();
			// Each step neither goes back nor passes the target of 1.
			assertTrue(p.getX() >= last && p.getX() <= 1);
		}
		assertEquals(1, p.getX(), 0.01f);
	}
}
