package jp.evvetix.live2d;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import jp.evvetix.utils.android.LoadUtil;

/**
 * A model's pose settings, read from its pose JSON file.
 */
public class L2DPose {

	/**
	 * Held as read; load rejects only malformed JSON.
	 */
	private final JSONObject json;

	private L2DPose(JSONObject json) {
		this.json = json;
	}

	public static L2DPose load(InputStream in) throws IOException {
		return new L2DPose(LoadUtil.readJson(in));
	}
}
