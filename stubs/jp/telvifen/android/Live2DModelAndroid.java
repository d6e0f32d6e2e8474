/*
 * Stand-in for the rendering engine (the real one can't be had): a model loaded from the stand-in's
 * plain text model file, with its texture numbers.
 *
 * Model file (UTF-8 text, blank lines and '#' lines ignored): a blank file is a model with a
 * 1000 x 1000 canvas; an optional line "$canvas=W,H" sets the canvas; other lines are ignored.
 * A stream that can't be read (or a bad $canvas) gives null and Live2D.getError() reports it.
 */
package jp.telvifen.android;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import jp.telvifen.ALive2DModel;
import jp.telvifen.Live2D;

public class Live2DModelAndroid extends ALive2DModel {
	private HashMap<Integer, Integer> textures = new HashMap<Integer, Integer>();
	private int nextTextureNo = 0;
	private GL10 gl;

	public static Live2DModelAndroid loadModel(InputStream in) {
		Live2DModelAndroid model = new Live2DModelAndroid();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.startsWith("$canvas=")) {
					String[] wh = line.substring(8).split(",");
					model.canvasWidth = Float.parseFloat(wh[0].trim());
					model.canvasHeight = Float.parseFloat(wh[1].trim());
				}
			}
		} catch (Exception e) {
			Live2D.setError(Live2D.L2D_ERROR_LOAD_MODEL);
			return null;
		}
		Live2D.setError(Live2D.L2D_NO_ERROR);
		return model;
	}

	public void setTexture(int textureNo, int glTextureId) {
		textures.put(textureNo, glTextureId);
		if (textureNo >= nextTextureNo) nextTextureNo = textureNo + 1;
	}

	public int generateModelTextureNo() {
		return nextTextureNo++;
	}

	public void deleteTextures() {
		if (gl != null && !textures.isEmpty()) {
			int[] ids = new int[textures.size()];
			int i = 0;
			for (int id : textures.values()) ids[i++] = id;
			gl.glDeleteTextures(ids.length, ids, 0);
		}
		textures.clear();
		nextTextureNo = 0;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}
}
