/*
 * Checks L2DMotionManager's priority rules with one short motion loaded from text. A reserved or
 * playing priority refuses further reservations at its level or below. Raising the reserve
 * priority lets a start at that priority through. The manager frees itself once the motion ends on
 * the main-looper clock.
 */
package jp.evvetix.live2d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.telvifen.motion.AMotion;
import jp.telvifen.motion.Live2DMotion;

@RunWith(RobolectricTestRunner.class)
public class L2DMotionManagerTest {
	@Test
	public void prioritiesReserveRefuseForceAndFreeOnceTheMotionEnds() throws Exception {
		AMotion motion = Live2DMotion.loadMotion(new ByteArrayInputStream("P=0,1,2\n".getBytes()));	// 100 ms
		L2DMotionManager m = new L2DMotionManager();
		assertTrue(m.reserveMotion(2));
		assertFalse(m.reserveMotion(2));	// reserved
		m.startMotionPrio(motion, 2);
		assertFalse(m.reserveMotion(2));	// playing
		assertFalse(m.reserveMotion(1));
		// The reserve priority has to be raised to the start priority before the start, or the
		// playing motion would block it.
		m.setReservePriority(3);	// priority 3 forces its way in, as LAppModel.startMotion does
		int id = m.startMotionPrio(motion, 3);
		assertFalse(m.isFinished(id));
		assertFalse(m.reserveMotion(2));
		// 150 ms of main-looper time runs past the motion's end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(m.isFinished(id));
		assertTrue(m.reserveMotion(1));	// freed with no updateParam: callers skip it once the queue is finished
	}
}
