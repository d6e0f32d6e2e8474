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
import jp.telvifen.model.PartsData;

/** J13: a parts file is loaded, its texture fitted to a power of two, uploaded and swapped into the model. */
@RunWith(RobolectricTestRunner.class)
public class L2DAvatarUtilTest {

	/** One texture draw data (parts texture 0, colour type 3, two UV points), parts number 7. */
	private static byte[] partsFile(int endMarker) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("bkp");
		out.writeByte(1);
		out.writeInt(0);
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(3);
		out.writeInt(2);
		for (float f : new float[] { 0.5f, 0.5f, 1, 1 }) out.writeFloat(f);
		out.writeInt(7);
		out.writeInt(endMarker);
		return bytes.toByteArray();
	}

	@Test
	public void partsAreLoadedFittedUploadedAndSwappedIn() throws Exception {
		int[] partsNo = new int[1];
		assertNull(L2DAvatarUtil.loadAvatarParts(new ByteArrayInputStream(partsFile(0)), partsNo));
		AvatarPartsItem item = L2DAvatarUtil.loadAvatarParts(new ByteArrayInputStream(partsFile(0x88888888)), partsNo);
		assertEquals(7, partsNo[0]);

		L2DAvatarParts parts = new L2DAvatarParts("PARTS_01_ITEM_02", partsNo[0]);
		parts.partsData = item;
		parts.textures = L2DAvatarUtil.createTexturesInfo(item, 1);
		assertEquals(3, parts.textures[0].colorType);

		// 600x300 goes into a 1024 square: the UVs (made for 512) are halved.
		parts.textures[0].src = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		L2DAvatarUtil.convertTextureSize(parts);
		assertEquals(1024, parts.textures[0].texture.getWidth());
		DDTexture tex = (DDTexture) item.getDrawDataList().get(0);
		assertArrayEquals(new float[] { 0.25f, 0.25f, 0.5f, 0.5f }, tex.getUvMap(), 0);

		// GL gives texture id 42; deleting the model's textures shows what it holds.
		ArrayList<Integer> deleted = new ArrayList<Integer>();
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, args) -> {
			if (m.getName().equals("glGenTextures")) ((int[]) args[1])[0] = 42;
			if (m.getName().equals("glDeleteTextures")) for (int id : (int[]) args[1]) deleted.add(id);
			return null;
		});
		Live2DModelAndroid model = Live2DModelAndroid.loadModel(new ByteArrayInputStream(new byte[0]));
		model.setTexture(0, 5);
		model.setPartsOpacity("PARTS_01_ITEM_02", 1);
		L2DAvatarUtil.setPartsTexture(gl, model, parts);
		assertEquals(1, tex.getTextureNo());
		assertEquals(1, parts.textures[0].modelTextureNo);
		model.setGL(gl);
		model.deleteTextures();
		assertEquals(Arrays.asList(5, 42), deleted);

		L2DAvatarUtil.setAvatarParts(model, "PARTS_01_ITEM_02", item);
		assertSame(tex, ((PartsData) model.getModelImpl().getPartsDataList().get(0)).getDrawDataList().get(0));
	}
}
