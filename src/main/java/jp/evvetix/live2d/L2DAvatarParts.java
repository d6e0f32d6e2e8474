/*
 * Holds one swappable avatar part: its ID, number, loaded parts data and the texture slots that
 * L2DAvatarUtil fills and binds.
 */
package jp.evvetix.live2d;

import jp.telvifen.avatar.AvatarPartsItem;

public class L2DAvatarParts{

	public String partsID;
	public int partsNo;

	public L2DAvatarTexture[] textures;

	// パーツ毎のデータ
	public AvatarPartsItem partsData;

	public L2DAvatarParts(String partsID, int partsNo) {
		this.partsID = partsID;
		this.partsNo = partsNo;
	}

	/**
	 * partsNo stays 0 with this constructor.
	 */
	public L2DAvatarParts(String partsID) {
		this.partsID = partsID;
	}

}
