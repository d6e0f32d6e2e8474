/*
 * Stand-in for the rendering engine (the real one can't be had): a motion with its fade times.
 */
package jp.telvifen.motion;

import jp.telvifen.ALive2DModel;

public abstract class AMotion {
	private int fadeIn, fadeOut;

	public void setFadeIn(int msec) {
		fadeIn = msec;
	}

	public void setFadeOut(int msec) {
		fadeOut = msec;
	}

	public int getFadeIn() {
		return fadeIn;
	}

	public int getFadeOut() {
		return fadeOut;
	}

	/** length in ms; -1 = plays until stopped (expressions) */
	public int getDurationMSec() {
		return -1;
	}

	/** called by MotionQueueManager.updateParam each frame: ms since the entry started, fade weight 0..1 */
	public abstract void updateParamExe(ALive2DModel model, long elapsedMSec, float weight);
}
