/*
 * Stand-in for the rendering engine (the real one can't be had): textured draw data, i.e. a texture
 * number, its (u, v) points and its option data.
 */
package jp.telvifen.draw;

import java.util.HashMap;

public class DDTexture implements IDrawData {
	private int textureNo;
	private float[] uvMap;
	private HashMap<String, Object> options = new HashMap<String, Object>();

	public DDTexture(int textureNo, float[] uvMap) {
		this.textureNo = textureNo;
		this.uvMap = uvMap;
	}

	public int getType() {
		return 2;
	}

	public int getTextureNo() {
		return textureNo;
	}

	public void setTextureNo(int no) {
		textureNo = no;
	}

	public Object getOptionData(String key) {
		return options.get(key);
	}

	public void setOptionData(String key, Object value) {
		options.put(key, value);
	}

	/** interleaved u, v of each point */
	public float[] getUvMap() {
		return uvMap;
	}

	public int getNumPoints() {
		return uvMap.length / 2;
	}
}
