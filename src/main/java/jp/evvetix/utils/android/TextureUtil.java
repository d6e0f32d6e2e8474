package jp.evvetix.utils.android;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtil {

	public static int loadTexture(GL10 gl, Bitmap bitmap) {
		return loadTexture(gl, bitmap, false);
	}

	/**
	 * Uploads the bitmap into a new GL texture, with each halved mipmap level down to 1x1 when
	 * mipmap is true, and returns the texture number.
	 */
	public static int loadTexture(GL10 gl, Bitmap bitmap, boolean mipmap) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mipmap ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// A 256x64 bitmap gets levels 1 to 8: 128x32 ... 2x1, 1x1.
		for (int level = 1; mipmap && (w > 1 || h > 1); level++) {
			w = Math.max(1, w / 2);
			h = Math.max(1, h / 2);
			// Each level scales from the full bitmap, which stays with the caller.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, scaled, 0);
			scaled.recycle();
		}
		return ids[0];
	}
}
