package jp.evvetix.live2d;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import jp.evvetix.utils.android.LoadUtil;

/**
 * A model's physics settings, read from its physics JSON file.
 */
public class L2DPhysics {

	/**
	 * Held as read; only the JSON syntax is checked when loading.
	 */
	private final JSONObject json;

	private L2DPhysics(JSONObject json) {
		this.json = json;
	}

	public static L2DPhysics load(InputStream in) throws IOException {
		return new L2DPhysics(LoadUtil.readJson(in));
	}
}
