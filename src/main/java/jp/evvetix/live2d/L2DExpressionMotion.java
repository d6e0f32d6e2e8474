package jp.evvetix.live2d;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.evvetix.utils.android.LoadUtil;
import jp.telvifen.ALive2DModel;
import jp.telvifen.motion.AMotion;

/**
 * An expression: it keeps changing parameters until it is replaced. Its JSON file holds
 * "fade_in"/"fade_out" (ms) and "params": [{"id", "value", "calc"}], where calc is "add" (the
 * default: adds value), "mult" (multiplies by value) or "set" (sets value), each by the fade weight.
 */
public class L2DExpressionMotion extends AMotion {

	private final ArrayList<String> ids = new ArrayList<String>();
	private final ArrayList<String> calcs = new ArrayList<String>();
	private final ArrayList<Float> values = new ArrayList<Float>();

	public static L2DExpressionMotion loadJson(InputStream in) throws IOException {
		JSONObject json = LoadUtil.readJson(in);
		L2DExpressionMotion motion = new L2DExpressionMotion();
		// Missing fades read as 0 ms.
		motion.setFadeIn(json.optInt("fade_in", 0));
		motion.setFadeOut(json.optInt("fade_out", 0));
		JSONArray params = json.optJSONArray("params");
		// No "params" array gives an expression that changes nothing.
		for (int i = 0; params != null && i < params.length(); i++) {
			JSONObject param = params.optJSONObject(i);
			motion.ids.add(param.optString("id"));
			// Any calc other than "mult" or "set", including a misspelt or differently cased one,
			// adds.
			motion.calcs.add(param.optString("calc", "add"));
			motion.values.add((float) param.optDouble("value", 0));
		}
		return motion;
	}

	@Override
	public void updateParamExe(ALive2DModel model, long elapsedMSec, float weight) {
		// ids, calcs and values grow together in loadJson, so index i names one parameter in all
		// three.
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			float value = values.get(i);
			if (calcs.get(i).equals("mult")) {
				model.multParamFloat(id, value, weight);
			} else if (calcs.get(i).equals("set")) {
				model.setParamFloat(id, value, weight);
			} else {
				model.addToParamFloat(id, value, weight);
			}
		}
	}
}
