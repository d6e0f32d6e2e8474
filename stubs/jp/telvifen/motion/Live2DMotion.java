/*
 * Stand-in for the rendering engine (the real one can't be had): a motion read from the stand-in's
 * plain text motion file.
 *
 * Motion file (UTF-8 text, blank lines and '#' lines ignored):
 *   $fps=30                 frames per second (default 30); other "$..." lines are ignored
 *   PARAM_ID=v0,v1,v2,...   one value per frame for that parameter
 * Length in ms = (most values on any PARAM line) * 1000 / fps; a blank file is a motion of length 0.
 * While playing, each parameter takes its value at the current frame (linear between frames, held
 * at its last value), blended with the model's value by the fade weight.
 */
package jp.telvifen.motion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jp.telvifen.ALive2DModel;

public class Live2DMotion extends AMotion {
	private float fps = 30;
	private int frames;
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<float[]> values = new ArrayList<float[]>();

	public static Live2DMotion loadMotion(InputStream in) throws IOException {
		Live2DMotion m = new Live2DMotion();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null;) {
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.isEmpty() || line.startsWith("#") || eq < 0) continue;
			String key = line.substring(0, eq).trim(), val = line.substring(eq + 1).trim();
			try {
				if (key.equals("$fps")) {
					m.fps = Float.parseFloat(val);
				} else if (!key.startsWith("$")) {
					String[] s = val.split(",");
					float[] v = new float[s.length];
					for (int i = 0; i < s.length; i++) v[i] = Float.parseFloat(s[i].trim());
					m.ids.add(key);
					m.values.add(v);
					m.frames = Math.max(m.frames, v.length);
				}
			} catch (NumberFormatException e) {
				throw new IOException("bad motion line: " + line, e);
			}
		}
		return m;
	}

	@Override
	public int getDurationMSec() {
		return (int) (frames * 1000 / fps);
	}

	@Override
	public void updateParamExe(ALive2DModel model, long elapsedMSec, float weight) {
		float f = elapsedMSec * fps / 1000;
		for (int i = 0; i < ids.size(); i++) {
			float[] v = values.get(i);
			int k = Math.min((int) f, v.length - 1);
			float value = k + 1 < v.length ? v[k] + (v[k + 1] - v[k]) * (f - k) : v[k];
			model.setParamFloat(ids.get(i), value, weight);
		}
	}
}
