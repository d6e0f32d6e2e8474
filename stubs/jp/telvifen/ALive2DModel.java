/*
 * Stand-in for the rendering engine (the real one can't be had): a model's parameters, part opacities,
 * canvas and hit-area geometry as plain stored values. Every drawable id resolves to a stable index
 * whose points span the whole canvas (the models are placeholder art). Drawing draws nothing.
 */
package jp.telvifen;

import java.util.HashMap;

import jp.telvifen.model.ModelImpl;
import jp.telvifen.model.PartsData;

public abstract class ALive2DModel {
	protected float canvasWidth = 1000, canvasHeight = 1000;
	private HashMap<String, Float> params = new HashMap<String, Float>();
	private HashMap<String, Float> savedParams = new HashMap<String, Float>();
	private HashMap<String, Float> partsOpacity = new HashMap<String, Float>();
	private HashMap<String, Integer> drawIndex = new HashMap<String, Integer>();
	private ModelImpl modelImpl = new ModelImpl();

	public void setParamFloat(String id, float v) {
		params.put(id, v);
	}

	public float getParamFloat(String id) {
		Float v = params.get(id);
		return v == null ? 0 : v;
	}

	/** moves the value towards v by weight (1 sets it) */
	public void setParamFloat(String id, float v, float weight) {
		float old = getParamFloat(id);
		setParamFloat(id, old + (v - old) * weight);
	}

	public void addToParamFloat(String id, float v, float weight) {
		setParamFloat(id, getParamFloat(id) + v * weight);
	}

	public void multParamFloat(String id, float mult, float weight) {
		setParamFloat(id, getParamFloat(id) * (1 + (mult - 1) * weight));
	}

	public void saveParam() {
		savedParams = new HashMap<String, Float>(params);
	}

	public void loadParam() {
		params = new HashMap<String, Float>(savedParams);
	}

	public void setPartsOpacity(String partsId, float v) {
		if (partsOpacity.put(partsId, v) == null) modelImpl.getPartsDataList().add(new PartsData(partsId));
	}

	public float getPartsOpacity(String partsId) {
		Float v = partsOpacity.get(partsId);
		return v == null ? 0 : v;
	}

	public void update() {
	}

	public void draw() {
	}

	public int getDrawDataIndex(String drawId) {
		Integer i = drawIndex.get(drawId);
		if (i == null) drawIndex.put(drawId, i = drawIndex.size());
		return i;
	}

	public float[] getTransformedPoints(int drawIndex) {
		return new float[] { 0, 0, canvasWidth, 0, canvasWidth, canvasHeight, 0, canvasHeight };
	}

	public float getCanvasWidth() {
		return canvasWidth;
	}

	public float getCanvasHeight() {
		return canvasHeight;
	}

	public ModelImpl getModelImpl() {
		return modelImpl;
	}
}
