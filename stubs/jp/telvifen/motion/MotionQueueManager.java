/*
 * Stand-in for the rendering engine (the real one can't be had): the queue of playing motions.
 * Starting a motion replaces (ends) the entries already in the queue. An entry is finished once its
 * motion's length has passed on the app's clock (UtSystem), or when it was replaced or stopped.
 */
package jp.telvifen.motion;

import java.util.ArrayList;

import jp.telvifen.ALive2DModel;
import jp.telvifen.util.UtSystem;

public class MotionQueueManager {
	private static int nextId = 0;
	private ArrayList<Entry> entries = new ArrayList<Entry>();

	private static class Entry {
		int id;
		AMotion motion;
		long start;

		boolean finished(long now) {
			int d = motion.getDurationMSec();
			return d >= 0 && now - start >= d;
		}
	}

	public int startMotion(AMotion motion, boolean autoDelete) {
		entries.clear();
		Entry e = new Entry();
		e.id = nextId++;
		e.motion = motion;
		e.start = UtSystem.getUserTimeMSec();
		entries.add(e);
		return e.id;
	}

	public boolean updateParam(ALive2DModel model) {
		long now = UtSystem.getUserTimeMSec();
		boolean applied = false;
		for (int i = 0; i < entries.size();) {
			Entry e = entries.get(i);
			if (e.finished(now)) {
				entries.remove(i);
				continue;
			}
			long t = now - e.start;
			int d = e.motion.getDurationMSec(), in = e.motion.getFadeIn(), out = e.motion.getFadeOut();
			float w = in > 0 ? Math.min(1, (float) t / in) : 1;
			if (d >= 0 && out > 0) w *= Math.min(1, (float) (d - t) / out);
			e.motion.updateParamExe(model, t, w);
			applied = true;
			i++;
		}
		return applied;
	}

	public boolean isFinished() {
		long now = UtSystem.getUserTimeMSec();
		for (Entry e : entries) if (!e.finished(now)) return false;
		return true;
	}

	public boolean isFinished(int id) {
		long now = UtSystem.getUserTimeMSec();
		for (Entry e : entries) if (e.id == id) return e.finished(now);
		return true;
	}

	public void stopAllMotions() {
		entries.clear();
	}
}
