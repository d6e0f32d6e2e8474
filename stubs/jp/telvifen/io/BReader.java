/*
 * Stand-in for the rendering engine (the real one can't be had): reads the stand-in's binary parts
 * files. All numbers are big-endian (java.io.DataInputStream).
 *
 * readObject reads an AvatarPartsItem encoded as:
 *   int drawDataCount, then for each texture draw data (DDTexture):
 *   int textureNo, int colorType (-1 = none; else kept as option data under the null key as an Integer),
 *   int numPoints, numPoints x (float u, float v)
 * A whole parts file (see L2DAvatarUtil.loadAvatarParts): byte 'b', byte 'k', byte 'p', byte formatVersion,
 * int (ignored), the object, int partsNo, int end marker -2004318072 (0x88888888).
 */
package jp.telvifen.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.telvifen.avatar.AvatarPartsItem;
import jp.telvifen.draw.DDTexture;

public class BReader {
	private DataInputStream in;

	public BReader(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	/** kept only: the stand-in has one encoding for every version */
	public void setFormatVersion(int version) {
	}

	public Object readObject() throws IOException {
		AvatarPartsItem item = new AvatarPartsItem();
		for (int n = in.readInt(); n > 0; n--) {
			int textureNo = in.readInt(), colorType = in.readInt();
			float[] uv = new float[in.readInt() * 2];
			for (int i = 0; i < uv.length; i++) uv[i] = in.readFloat();
			DDTexture tex = new DDTexture(textureNo, uv);
			if (colorType >= 0) tex.setOptionData(null, colorType);
			item.getDrawDataList().add(tex);
		}
		return item;
	}
}
