/*
 * Stand-in for the rendering engine (the real one can't be had): a swappable part read from a parts
 * file (its draw data), put into a model's part with replacePartsData.
 */
package jp.telvifen.avatar;

import java.util.ArrayList;

import jp.telvifen.model.PartsData;

public class AvatarPartsItem {
	private ArrayList drawDataList = new ArrayList();

	public ArrayList getDrawDataList() {
		return drawDataList;
	}

	/** the part's draw data becomes this item's */
	public void replacePartsData(PartsData data) {
		data.getDrawDataList().clear();
		data.getDrawDataList().addAll(drawDataList);
	}
}
