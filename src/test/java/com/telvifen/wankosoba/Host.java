package com.telvifen.wankosoba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.shadows.ShadowSoundPool;

import host.NoOpGL10;

/** Does for the tests what Android's GL thread does for LAppView: drives its renderer with the stand-in GL10. */
final class Host {
	/**
	 * One GL10 is shared by every frame of every test.
	 */
	static final GL10 GL = NoOpGL10.create();

	private Host() {}

	/** The SoundPool that SoundManager.load made, whose plays Robolectric records. */
	static ShadowSoundPool sounds() throws ReflectiveOperationException {
		// soundPool is static, so it is read with a null receiver.
		Field f = SoundManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(null));
	}

	static LAppView glView(View v) {
		if (v instanceof LAppView) return (LAppView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				LAppView found = glView(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	static GLSurfaceView.Renderer renderer(LAppView view) throws ReflectiveOperationException {
		// mRenderer is GLSurfaceView's own field. Reading it lets the test call the renderer on
		// the main thread.
		Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
		f.setAccessible(true);
		return (GLSurfaceView.Renderer) f.get(view);
	}

	/** Creates the surface at the view's size (the model loads on the first frame after it), then draws frames. */
	static LAppView surface(Activity activity) throws ReflectiveOperationException {
		// glView searches depth first and returns the first LAppView it finds, or null.
		LAppView view = glView(activity.getWindow().getDecorView());
		GLSurfaceView.Renderer r = renderer(view);
		// Created, then sized, then drawn: the order in which the GL thread calls the renderer.
		r.onSurfaceCreated(GL, null);
		r.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
		frames(view, 2);
		return view;
	}

	static void frames(LAppView view, int n) throws ReflectiveOperationException {
		GLSurfaceView.Renderer r = renderer(view);
		for (int i = 0; i < n; i++) {
			r.onDrawFrame(GL);
			// Idling after each frame runs whatever that frame posted before the next frame is
			// drawn.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
