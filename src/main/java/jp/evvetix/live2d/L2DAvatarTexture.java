/*
 * Holds one part image: its source bitmap, the bitmap to bind, color settings, and its parts and
 * model texture numbers.
 */
package jp.evvetix.live2d;

import android.graphics.Bitmap;

/**
 * Live2D avatarのパーツ入れ替え用に作ったもの
 */
public class L2DAvatarTexture{

	public Bitmap src;
	/**
	 * Left null, src is bound instead.
	 */
	public Bitmap texture;

	public float h = 0;
	public float s = 0;
	public float l = 0;

	/**
	 * テクスチャのカラー方法。
	 */
	public int colorType;

	/**
	 * パーツ内のテクスチャ番号
	 */
	public int partsTextureNo;

	/**
	 * モデル内の（入れ替え予定の）テクスチャ番号
	 * ユニークとは限らない。
	 */
	public int modelTextureNo;



	public int texSize;

}
