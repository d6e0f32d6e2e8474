/*
 * Stand-in for the rendering engine (the real one can't be had): a model's data, its list of parts.
 */
package jp.telvifen.model;

import java.util.ArrayList;

public class ModelImpl {
	private ArrayList partsDataList = new ArrayList();

	/** PartsData of each part */
	public ArrayList getPartsDataList() {
		return partsDataList;
	}
}
