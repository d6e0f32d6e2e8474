/*
 * Stand-in for the rendering engine (the real one can't be had): a piece of a part's draw data.
 */
package jp.telvifen.draw;

public interface IDrawData {
	/** 2 = texture draw data (DDTexture) */
	int getType();
}
