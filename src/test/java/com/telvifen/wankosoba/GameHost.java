package com.telvifen.wankosoba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The game screen as a new process opens it (its splash loaded the sounds), with the GL thread's part done by the test. */
final class GameHost {
	final GameActivity activity;
	final LAppView view;

	private GameHost(GameActivity activity, LAppView view) {
		this.activity = activity;
		this.view = view;
	}

	static GameHost open() throws Exception {
		// Static game state is reset so that the screen opens as it would in a new process.
		Setting.gameCurrentState = Setting.STATE_INIT;
		LAppMotionDelegate.motionArr_mid.clear();
		LAppMotionDelegate.motionArr_mtag.clear();
		LAppMotionDelegate.motionArr_mmtag.clear();
		SoundManager.load(RuntimeEnvironment.getApplication());
		ShadowChoreographer.setPaused(true);	// else each layout pass moves the clock and the game's 10 ms loop never idles
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));	// the first layout pass
		GameHost host = new GameHost(game, Host.surface(game));
		Host.frames(host.view, 10);	// the model fades in
		host.play(20);
		return host;
	}

	/** Lets ms pass in steps of the game screen's 10 ms loop, then draws a few frames. */
	void play(long ms) throws Exception {
		// The time is rounded up to whole 10 ms steps: play(15) idles 20 ms.
		for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		Host.frames(view, 3);
	}

	void flickUp() {
		// A flick 150 px straight up from the view's centre.
		Touches.swipe(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f - 150, true);
	}

	void tap() {
		Touches.tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}
}
