/*
 * Builds parts files in memory in the layout loadAvatarParts reads and runs them through the
 * avatar-parts steps in order. The steps are: load, createTexturesInfo, convertTextureSize (which
 * pads each bitmap into a power-of-two square and rescales the UVs), setPartsTexture (which
 * uploads through a proxy GL10) and setAvatarParts. The proxy records glGenTextures and
 * glDeleteTextures calls, so the test can see which GL texture ids the model ends up holding.
 */
package jp.evvetix.live2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.telvifen.android.Live2DModelAndroid;
import jp.telvifen.avatar.AvatarPartsItem;
import jp.telvifen.draw.DDTexture;
import jp.telvifen.draw.IDrawData;
import jp.telvifen.model.PartsData;

/** A parts file is loaded, its texture fitted to a power of two, uploaded and swapped into the model. */
@RunWith(RobolectricTestRunner.class)
public class L2DAvatarUtilTest {

	/** A texture draw data for each number given (colour type 3, two UV points), parts number 7. */
	private static byte[] partsFile(int endMarker, int... textureNos) throws IOException {
		// The layout is a header, a version byte, an int, the draw-data count, then for each
		// texture its number, colour type and UV count followed by the UV floats, and finally the
		// parts number and an end marker.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("bkp");
		out.writeByte(1);
		out.writeInt(0);
		out.writeInt(textureNos.length);
		for (int no : textureNos) {
			out.writeInt(no);
			out.writeInt(3);
			out.writeInt(2);
			// The two UV points (0.5, 0.5) and (1, 1) give easy numbers once they are scaled.
			for (float f : new float[] { 0.5f, 0.5f, 1, 1 }) out.writeFloat(f);
		}
		out.writeInt(7);
		out.writeInt(endMarker);
		return bytes.toByteArray();
	}

	@Test
	public void partsAreLoadedFittedUploadedAndSwappedIn() throws Exception {
		int[] partsNo = new int[1];
		// With 0 as the end marker the load gives null; the item test below needs 0x88888888.
		assertNull(L2DAvatarUtil.loadAvatarParts(new ByteArrayInputStream(partsFile(0, 0)), partsNo));
		AvatarPartsItem item = L2DAvatarUtil.loadAvatarParts(new ByteArrayInputStream(partsFile(0x88888888, 0)), partsNo);
		// The parts number 7, written just before the marker, comes back through the one-slot
		// array.
		assertEquals(7, partsNo[0]);

		L2DAvatarParts parts = new L2DAvatarParts("PARTS_01_ITEM_02", partsNo[0]);
		parts.partsData = item;
		// One texture slot is made, and it takes colour type 3 from the file.
		parts.textures = L2DAvatarUtil.createTexturesInfo(item, 1);
		assertEquals(3, parts.textures[0].colorType);

		// 600x300 goes into the top left of a 1024 square: u shrinks by 600/1024, v by 300/1024.
		parts.textures[0].src = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		// The larger side, 600, rounds up to 1024. U values scale by 600/1024 and v values by
		// 300/1024, so 0.5 becomes 300/1024 and 150/1024, and 1 becomes 600/1024 and 300/1024.
		L2DAvatarUtil.convertTextureSize(parts);
		assertEquals(1024, parts.textures[0].texture.getWidth());
		DDTexture tex = (DDTexture) item.getDrawDataList().get(0);
		assertArrayEquals(new float[] { 300 / 1024f, 150 / 1024f, 600 / 1024f, 300 / 1024f }, tex.getUvMap(), 1e-6f);

		// GL gives texture id 42; deleting the model's textures shows what it holds.
		ArrayList<Integer> deleted = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, args) -> {
			// Every texture generated through this proxy receives id 42.
			if (m.getName().equals("glGenTextures")) ((int[]) args[1])[0] = 42;
			if (m.getName().equals("glDeleteTextures")) for (int id : (int[]) args[1]) deleted.add(id);
			return null;
		});
		Live2DModelAndroid model = Live2DModelAndroid.loadModel(new ByteArrayInputStream(new byte[0]));
		// Model slot 0 already holds GL texture 5, so the parts texture has to take slot 1.
		model.setTexture(0, 5);
		model.setPartsOpacity("PARTS_01_ITEM_02", 1);
		L2DAvatarUtil.setPartsTexture(gl, model, parts);
		// Both the draw data and the texture info point at slot 1, the first slot that was free.
		assertEquals(1, tex.getTextureNo());
		assertEquals(1, parts.textures[0].modelTextureNo);
		model.setGL(gl);
		model.deleteTextures();
		// The delete call lists 5 and then 42, so the model holds both the old texture and the
		// uploaded one.
		assertEquals(Arrays.asList(5, 42), deleted);

		L2DAvatarUtil.setAvatarParts(model, "PARTS_01_ITEM_02", item);
		// The loaded draw-data instance itself, not a copy, ends up in the named parts.
		assertSame(tex, ((PartsData) model.getModelImpl().getPartsDataList().get(0)).getDrawDataList().get(0));
	}

	@Test
	public void eachTextureIsFittedAloneWhateverTheOrderOfItsNumberOrOtherDrawData() throws Exception {
		// The file gives texture numbers 1 and then 0, and a null partsNo array is accepted.
		AvatarPartsItem item = L2DAvatarUtil.loadAvatarParts(new ByteArrayInputStream(partsFile(0x88888888, 1, 0)), null);
		// Inserting a lambda draw data at index 1 leaves the textures at indexes 0 and 2, so
		// fitting must skip other kinds and match each texture by its number.
		item.getDrawDataList().add(1, (IDrawData) () -> 1);	// draw data of another kind
		L2DAvatarParts parts = new L2DAvatarParts("PARTS_01_ITEM_02", 7);
		parts.partsData = item;
		parts.textures = L2DAvatarUtil.createTexturesInfo(item, 2);
		parts.textures[0].src = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
		parts.textures[1].src = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		L2DAvatarUtil.convertTextureSize(parts);
		DDTexture tex1 = (DDTexture) item.getDrawDataList().get(0), tex0 = (DDTexture) item.getDrawDataList().get(2);
		// Texture 0 is 256 by 128, which fits a 256 square: u 0.5 stays 0.5, v 0.5 becomes 0.25,
		// and the point (1, 1) becomes (1, 0.5).
		assertArrayEquals(new float[] { 0.5f, 0.25f, 1, 0.5f }, tex0.getUvMap(), 1e-6f);
		// Texture 1 is 300 by 300, which rounds up to 512, so 0.5 becomes 150/512 and 1 becomes
		// 300/512.
		assertArrayEquals(new float[] { 150 / 512f, 150 / 512f, 300 / 512f, 300 / 512f }, tex1.getUvMap(), 1e-6f);

		// This proxy returns null for every call, so nothing is recorded.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, args) -> null);
		L2DAvatarUtil.setPartsTexture(gl, Live2DModelAndroid.loadModel(new ByteArrayInputStream(new byte[0])), parts);
		// Texture number 0 went to model slot 1 and number 1 to slot 0.
		assertEquals(Arrays.asList(1, 0), Arrays.asList(parts.textures[0].modelTextureNo, parts.textures[1].modelTextureNo));
		// Each draw data now carries the model slot its texture info received.
		assertEquals(Arrays.asList(0, 1), Arrays.asList(tex1.getTextureNo(), tex0.getTextureNo()));
	}
}
