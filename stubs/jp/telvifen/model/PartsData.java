/*
 * Stand-in for the rendering engine (the real one can't be had): one part of a model, its id and its
 * draw data.
 */
package jp.telvifen.model;

import java.util.ArrayList;

public class PartsData {
	private String partsId;
	private ArrayList drawDataList = new ArrayList();

	public PartsData(String partsId) {
		this.partsId = partsId;
	}

	/** toString() is the id */
	public Object getPartsID() {
		return partsId;
	}

	public ArrayList getDrawDataList() {
		return drawDataList;
	}
}
