package jp.evvetix.live2d;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import jp.evvetix.utils.android.TextureUtil;
import jp.telvifen.android.Live2DModelAndroid;
import jp.telvifen.avatar.AvatarPartsItem;
import jp.telvifen.draw.DDTexture;
import jp.telvifen.draw.IDrawData;
import jp.telvifen.io.BReader;
import jp.telvifen.model.PartsData;
import jp.telvifen.util.UtDebug;

public class L2DAvatarUtil{

	private static final String DDTEXTURE_OPTION_BK_OPTION_COLOR = null;

	/**
	 * Reads a parts file: three signature bytes, a format version, a skipped int, the parts
	 * object, the parts number, then an end marker; returns null on a bad signature, bad
	 * end marker or any exception.
	 */
	public static AvatarPartsItem loadAvatarParts(InputStream is, int[] partsNo) {
		try {
			BReader br = new BReader(is);

			byte version_of_model = br.readByte();
			byte version_of_engine = br.readByte();
			byte version_of_model_data = br.readByte();

			int formatVersion = br.readByte();
			// The format version is set before readObject so the object is decoded for that
			// version.
			br.setFormatVersion(formatVersion);

			if (version_of_model == 'b' && version_of_model_data == 'p' && version_of_engine == 'k') {
			} else {
				UtDebug.error("loaded file is not live2d parts\n");
				return null;
			}

			// This int is read and discarded only to keep the stream position aligned.
			br.readInt();

			AvatarPartsItem part = (AvatarPartsItem) br.readObject();
			// 作った番号を返す
			int no = br.readInt();
			if(partsNo != null && partsNo.length>0){
				// The number is always read; it is handed back only when the caller passes a
				// non-empty array.
				partsNo[0] = no;
			}


			// EOFチェック
			if (br.readInt() != -2004318072) {
				UtDebug.error("EOF check error\n");
				return null;
			}

			return part;
		} catch (Exception e) {
			UtDebug.error("read parts error ");
		}

		return null;
	}

	/**
	 * partsTextureパーツにテクスチャとして画像を貼り付ける。
	 * 事前にcreateTexturesInfoでテクスチャ情報を設定する必要がある。
	 */
	public static void setPartsTexture(GL10 gl, Live2DModelAndroid model, L2DAvatarParts partsTexture) {

		// Maps a parts-local texture number to a model texture number.
		HashMap< Integer, Integer > modelTextureList = new HashMap< Integer, Integer >();

		// テクスチャ番号を採番（タイプ2がテクスチャ）
		ArrayList drawDatas = partsTexture.partsData.getDrawDataList();
		for ( int i=0; i < drawDatas.size(); i++ ) {

			if( ((IDrawData) drawDatas.get(i)).getType() == 2 ){

				DDTexture tex = (DDTexture)drawDatas.get(i);

				if (tex == null) {
					UtDebug.error("DrawDataのタイプが一致しません。");
					continue;
				}

				int textureNo = tex.getTextureNo();
				// Each parts texture number gets one model number, in whatever order they come.
				if (!modelTextureList.containsKey(textureNo)) {
					// テクスチャはモデルデータに含まれる者とは別の番号になる、また前用モデルのテクスチャとも番号がずれる
					modelTextureList.put(textureNo, model.generateModelTextureNo());
				}
				// Overwrites the draw data's number with the model number, so calling this twice
				// on the same parts remaps the already-mapped numbers.
				tex.setTextureNo( modelTextureList.get(textureNo) );
			}
		}

		// モデルテクスチャ番号と一致するようにとりあえずテクスチャ登録
		for ( int i = 0; i < partsTexture.textures.length; i++ ) {
			// Every partsTextureNo must already be a key in the map, or unboxing its null throws.
			partsTexture.textures[i].modelTextureNo 
				= modelTextureList.get( partsTexture.textures[i].partsTextureNo);
		}


		// 実際にテクスチャを当てはめる
		for ( int i = 0; i < partsTexture.textures.length; i++ ) {

			// With no resized texture from convertTextureSize, the source bitmap is uploaded as
			// is.
			if (partsTexture.textures[i].texture == null ) {
				partsTexture.textures[i].texture = partsTexture.textures[i].src;
			}
			int new_color_tex_idx = TextureUtil.loadTexture(gl, partsTexture.textures[i].texture);

			model.setTexture( partsTexture.textures[i].modelTextureNo, new_color_tex_idx);
		}
	}

	/**
	 * パーツのテクスチャ情報を作成する。
	 * あとでsetPartsTextureで画像を貼り付けること
	 * @param parts パーツデータ
	 * @param partsTextureCount partsテクスチャ数
	 * @return テクスチャ情報
	 */
	public static L2DAvatarTexture[] createTexturesInfo(AvatarPartsItem parts, int partsTextureCount) {

		// Slots that no draw data refers to keep default values, with partsTextureNo 0.
		L2DAvatarTexture[] textures = new L2DAvatarTexture[partsTextureCount];
		for (int i = 0; i < textures.length; i++) {
			textures[i] = new L2DAvatarTexture();
		}

		ArrayList drawDatas = parts.getDrawDataList();

		for ( int i = 0; i < drawDatas.size(); i++ ) {

			if( ((IDrawData) drawDatas.get(i)).getType() == 2 ){

				DDTexture tex = (DDTexture)drawDatas.get(i);

				int partsTextureNo = tex.getTextureNo();
				Object colorType = tex.getOptionData(DDTEXTURE_OPTION_BK_OPTION_COLOR);

				// Numbers outside 0..partsTextureCount-1 are logged and skipped.
				if ( 0 <= partsTextureNo && partsTextureNo < partsTextureCount ) {

					textures[partsTextureNo].partsTextureNo = partsTextureNo;
					if(colorType != null){
						textures[partsTextureNo].colorType = (Integer)colorType;
					}
					continue;
				}
				UtDebug.error("想定外のパーツテクスチャ番号　: {0}", partsTextureNo);
			}
		}
		return textures;
	}

	/**
	 * 元となる画像より大きな2の累乗の正方形にぴったりと合う大きさにする。
	 */
	public static void convertTextureSize(L2DAvatarParts parts) {

		for (int i = 0; i < parts.textures.length; i++) {

			Bitmap textureData = parts.textures[i].src;

			// ２の累乗に直す
			int size;

			int w = textureData.getWidth();
			int h = textureData.getHeight();

			// The longer side decides the square size.
			int side_size = (w > h) ? w : h;

			// ぴったり入る大きさを算出する
			size = 2;
			int j;
			// Tries sizes 2, 4, ... up to 4096; for example a 600x300 image stops at 1024.
			for (j = 0; j < 12; j++, size *= 2) {
				if (w == size && h == size) {
					parts.textures[i].texSize = textureData.getWidth();// 元が一致している
					// -1 marks an image already square at a power of two, so it is used without
					// copying or changing UVs.
					size = -1;
					break;
				}
				if (side_size <= size) {
					break;
				}
			}
			if (size < 0) {
				continue;
			}
			// 収まる大きさが無ければ以降のテクスチャも処理しない
			if (j >= 12) {
				return;
			}

			// 実際にサイズを変更する
			parts.textures[i].texSize = size;

			// Only the draw data of this image is rescaled, from its own size.
			setPartsTextureSize(parts.partsData, parts.textures[i].partsTextureNo, w, h, size);

			int[] pixels = new int[size * size];
			// The stride is size, so the image lands in the top-left corner and the rest stays
			// transparent zero.
			textureData.getPixels(pixels, 0, size, 0, 0,
					textureData.getWidth(), textureData.getHeight());

			Bitmap temp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			temp.setPixels(pixels, 0, size, 0, 0, size, size);

			parts.textures[i].texture = temp;
		}
	}

	/**
	 * イメージの大きさをリサイズしたのでメッシュのUVも修正する。
	 */
	private static void setPartsTextureSize(AvatarPartsItem parts, int partsTextureNo, int srcWidth, int srcHeight, int newSize) {

		ArrayList drawDatas = parts.getDrawDataList();
		for (int j = 0; j < drawDatas.size(); j++) {
			if( ((IDrawData) drawDatas.get(j)).getType() != 2 ){
				continue;
			}
			DDTexture texture = (DDTexture) drawDatas.get(j);
			if( texture.getTextureNo() != partsTextureNo ){
				continue;
			}

			// uvmapを変更
			float[] uvmap = texture.getUvMap();
			int num_point = texture.getNumPoints();

			// The image fills only its top-left srcWidth x srcHeight of the new square; for example
			// 600x300 in 1024 scales u by 600/1024 and v by 300/1024.
			float scaleU = (float) srcWidth / newSize, scaleV = (float) srcHeight / newSize; // 拡大縮小率

			for (int i = 0; i < num_point; i++) {
				// The UV map holds interleaved (u, v) pairs, two floats per point.
				int idx = i << 1;
				uvmap[idx] *= scaleU;
				uvmap[idx + 1] *= scaleV;
			}
		}
	}

	public static void setAvatarParts(Live2DModelAndroid model, String partsID, AvatarPartsItem part) {

		ArrayList datas = model.getModelImpl().getPartsDataList();

		for ( int i = 0; i < datas.size(); i++ ) {

			PartsData data = (PartsData) datas.get(i);

			// Only the first matching parts ID is replaced.
			if (partsID.equals(data.getPartsID().toString())) {
				part.replacePartsData(data);
				return;
			}
		}
		UtDebug.error("一致するパーツが見つかりませんでした。");
	}

}
