package jp.evvetix.live2d;

import jp.telvifen.ALive2DModel;
import jp.telvifen.motion.AMotion;
import jp.telvifen.motion.MotionQueueManager;

/**
 * A motion queue with priorities (0 none, 1 idle, 2 normal, 3 force): a motion is started only
 * when its priority is above both the playing motion's and the one reserved for starting.
 */
public class L2DMotionManager extends MotionQueueManager {

	private int currentPriority;	// 再生中のモーションの優先度
	private int reservePriority;	// 再生予定のモーションの優先度

	/**
	 * Reserves the start of a motion; false while a motion of the same or a higher priority is
	 * playing or reserved.
	 */
	public boolean reserveMotion(int priority) {
		// Callers skip updateParam once the queue is finished, so a finished motion frees its priority here too.
		if (isFinished()) currentPriority = 0;
		// Equal priority is refused: with 2 playing, 2 fails and 3 succeeds.
		if (priority <= reservePriority || priority <= currentPriority) return false;
		reservePriority = priority;
		return true;
	}

	public void setReservePriority(int priority) {
		reservePriority = priority;
	}

	/**
	 * Starts the motion (ending the ones playing) at that priority and returns its id.
	 */
	public int startMotionPrio(AMotion motion, int priority) {
		// A reservation at another priority stays in place.
		if (priority == reservePriority) reservePriority = 0;
		currentPriority = priority;
		return startMotion(motion, false);
	}

	@Override
	public boolean updateParam(ALive2DModel model) {
		boolean updated = super.updateParam(model);
		// Back to 0 once the queue empties, so an idle motion can start again.
		if (isFinished()) currentPriority = 0;
		return updated;
	}
}
