package jp.evvetix.utils.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import jp.telvifen.motion.AMotion;
import jp.telvifen.motion.Live2DMotion;

public class LoadUtil {

	/**
	 * Decodes an image and uploads it as a GL texture; returns the texture number.
	 */
	public static int loadTexture(GL10 gl, InputStream in, boolean mipmap) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		// decodeStream returns null for data it cannot decode.
		if (bitmap == null) throw new IOException("not an image");
		int texNo = TextureUtil.loadTexture(gl, bitmap, mipmap);
		// The texture holds its own copy, so the bitmap is freed at once.
		bitmap.recycle();
		return texNo;
	}

	/**
	 * Reads a motion file from the assets; null when it can't be read.
	 */
	public static AMotion loadAssetsMotion(String path) {
		try {
			InputStream in = FileManager.open(path);
			AMotion motion = Live2DMotion.loadMotion(in);
			in.close();
			return motion;
		} catch (IOException e) {
			e.printStackTrace();
			// Callers must handle null.
			return null;
		}
	}

	/**
	 * Reads a whole UTF-8 JSON file; a syntax error is reported as an IOException.
	 */
	public static JSONObject readJson(InputStream in) throws IOException {
		try {
			// Reads to the end; the caller keeps ownership of the stream.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
