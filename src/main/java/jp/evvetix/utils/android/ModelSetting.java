package jp.evvetix.utils.android;

import java.util.Map;

/**
 * A model's settings. Missing entries give null (names, files), 0 (counts, fades), false
 * (layout) or an empty array (motion groups).
 */
public interface ModelSetting {

	String getModelName();

	String getModelFile();

	/**
	 * null, not empty, when absent; check before taking the length.
	 */
	String[] getTextureFiles();

	String[] getExpressionNames();

	/**
	 * Same order as getExpressionNames: entry i of each is one expression.
	 */
	String[] getExpressionFiles();

	String getPhysicsFile();

	String getPoseFile();

	/**
	 * Puts the layout values (width, height, x, y, center_x, center_y, top, bottom, left,
	 * right) that the settings give into map; false when they give no layout.
	 */
	boolean getLayout(Map<String, Float> map);

	int getInitParamNum();

	/**
	 * no runs from 0 to getInitParamNum() - 1.
	 */
	String getInitParamID(int no);

	float getInitParamValue(int no);

	int getInitPartsVisibleNum();

	String getInitPartsVisibleID(int no);

	float getInitPartsVisibleValue(int no);

	String[] getMotionGroupNames();

	int getMotionNum(String name);

	/**
	 * no runs from 0 to getMotionNum(name) - 1.
	 */
	String getMotionFile(String name, int no);

	int getMotionFadeIn(String name, int no);

	int getMotionFadeOut(String name, int no);

	String getMotionSound(String name, int no);

	int getHitAreasNum();

	String getHitAreaName(int no);

	String getHitAreaID(int no);
}
