/*
 * Reads a model settings file into a JSONObject once, and the getters answer from it. Shared
 * helpers find arrays, their entries and string fields, so any level being missing ends in null or
 * 0 rather than an exception. Motions are looked up by group name inside the "motions" object and
 * then by position within the group.
 */
package jp.evvetix.utils.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model settings read from a JSON file:
 * <pre>
 * { "name": ..., "model": file, "textures": [file, ...], "physics": file, "pose": file,
 *   "expressions": [{"name", "file"}, ...], "layout": {"width": 2, "center_x": 0, ...},
 *   "hit_areas": [{"name", "id"}, ...], "init_params": [{"id", "value"}, ...],
 *   "init_parts_visible": [{"id", "value"}, ...],
 *   "motions": {group: [{"file", "sound", "fade_in", "fade_out"}, ...], ...} }
 * </pre>
 * File paths are relative to the settings file's folder.
 */
public class ModelSettingJson implements ModelSetting {

	private final JSONObject json;

	public ModelSettingJson(InputStream in) throws IOException {
		json = LoadUtil.readJson(in);
	}

	private int count(String key) {
		// 0 both when the key is missing and when its value is not an array.
		JSONArray a = json.optJSONArray(key);
		return a == null ? 0 : a.length();
	}

	private JSONObject item(JSONArray a, int no) {
		// A missing array or entry, or an entry that is not an object, gives null.
		return a == null ? null : a.optJSONObject(no);
	}

	/** entry no of the array key */
	private JSONObject item(String key, int no) {
		return item(json.optJSONArray(key), no);
	}

	private String field(JSONObject o, String key) {
		// null both for a missing object and for a missing field.
		return o == null ? null : o.optString(key, null);
	}

	/** field of each entry of the array key; null when there is none */
	private String[] fields(String key, String field) {
		JSONArray a = json.optJSONArray(key);
		// A missing or empty array gives null, not an empty array.
		if (a == null || a.length() == 0) return null;
		String[] s = new String[a.length()];
		// With no field given, the entries are plain strings, as for "textures"; an entry that is
		// not an object gives a null field.
		for (int i = 0; i < s.length; i++) s[i] = field == null ? a.optString(i, null) : field(a.optJSONObject(i), field);
		return s;
	}

	private JSONArray group(String name) {
		JSONObject motions = json.optJSONObject("motions");
		return motions == null ? null : motions.optJSONArray(name);
	}

	private JSONObject motion(String name, int no) {
		return item(group(name), no);
	}

	public String getModelName() {
		return json.optString("name", null);
	}

	public String getModelFile() {
		return json.optString("model", null);
	}

	public String[] getTextureFiles() {
		return fields("textures", null);
	}

	public String[] getExpressionNames() {
		return fields("expressions", "name");
	}

	public String[] getExpressionFiles() {
		return fields("expressions", "file");
	}

	public String getPhysicsFile() {
		return json.optString("physics", null);
	}

	public String getPoseFile() {
		return json.optString("pose", null);
	}

	public boolean getLayout(Map<String, Float> map) {
		JSONObject layout = json.optJSONObject("layout");
		// Without a layout object, map is left as it was.
		if (layout == null) return false;
		for (Iterator<String> keys = layout.keys(); keys.hasNext();) {
			String key = keys.next();
			// Every key of the layout is copied; a value that is not a number becomes NaN.
			map.put(key, (float) layout.optDouble(key));
		}
		return true;
	}

	public int getInitParamNum() {
		return count("init_params");
	}

	public String getInitParamID(int no) {
		return field(item("init_params", no), "id");
	}

	public float getInitParamValue(int no) {
		// A missing "value" reads as 0.
		return (float) item("init_params", no).optDouble("value", 0);
	}

	public int getInitPartsVisibleNum() {
		return count("init_parts_visible");
	}

	public String getInitPartsVisibleID(int no) {
		return field(item("init_parts_visible", no), "id");
	}

	public float getInitPartsVisibleValue(int no) {
		return (float) item("init_parts_visible", no).optDouble("value", 0);
	}

	public String[] getMotionGroupNames() {
		JSONObject motions = json.optJSONObject("motions");
		ArrayList<String> names = new ArrayList<String>();
		// The names come in whatever order the JSON object's keys iterate; with no "motions" the
		// result is an empty array.
		if (motions != null) for (Iterator<String> keys = motions.keys(); keys.hasNext();) names.add(keys.next());
		return names.toArray(new String[0]);
	}

	public int getMotionNum(String name) {
		JSONArray group = group(name);
		// An unknown group has 0 motions.
		return group == null ? 0 : group.length();
	}

	public String getMotionFile(String name, int no) {
		return field(motion(name, no), "file");
	}

	public int getMotionFadeIn(String name, int no) {
		JSONObject motion = motion(name, no);
		// A missing entry or field gives 0 ms.
		return motion == null ? 0 : motion.optInt("fade_in", 0);
	}

	public int getMotionFadeOut(String name, int no) {
		JSONObject motion = motion(name, no);
		return motion == null ? 0 : motion.optInt("fade_out", 0);
	}

	public String getMotionSound(String name, int no) {
		return field(motion(name, no), "sound");
	}

	public int getHitAreasNum() {
		return count("hit_areas");
	}

	public String getHitAreaName(int no) {
		return field(item("hit_areas", no), "name");
	}

	public String getHitAreaID(int no) {
		return field(item("hit_areas", no), "id");
	}
}
