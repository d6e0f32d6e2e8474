/*
 * Reads the two wanko model settings from assets and checks them against what the game code relies
 * on: the hit-area names, a minimum motion count per group, every listed motion file loading, and
 * every motion sound naming a raw resource found in SoundManager.sound. A second test parses an
 * empty JSON object and checks the null, false and zero answers. It then checks that a missing
 * motion asset loads as null and that undecodable image bytes throw IOException.
 */
package jp.evvetix.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.telvifen.wankosoba.SoundManager;

import host.NoOpGL10;

@RunWith(RobolectricTestRunner.class)
public class ModelSettingJsonTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bothModelFilesHoldTheAreasAndEveryMotionTheCodeStartsWithFilesAndSoundsThatLoad() throws Exception {
		FileManager.init(app);
		// Each group:count pair gives the number of motions the code starts by index in that
		// group.
		check("wanko_touch.json", "bowl head", "idle:1 tap:1 tap_bowl:1 gei:13 shake:1 flick_head:1 pinch_in:1 pinch_out:1");
		String game = "game_idle:2 wanko:4 wanko_in:2 wanko_out:2 bg:3 enemy_01:5 enemy_01_idle:1 enemy_01_idle_easy:1";
		// This adds an in group and an out group, two motions each, for each of soba 1 through 6.
		for (int k = 1; k <= 6; k++) game += " soba_in_0" + k + ":2 soba_out_0" + k + ":2";
		check("wanko_game.json", "soba enemy_01", game);
	}

	/** areas: hit areas the code tests; started: group:count of the motions the code starts by number */
	private void check(String file, String areas, String started) throws IOException {
		ModelSetting s = new ModelSettingJson(FileManager.open("live2d/wanko/" + file));
		ArrayList<String> names = new ArrayList<String>();
		// Hit areas with a null ID are left out of the names that are checked.
		for (int i = 0; i < s.getHitAreasNum(); i++) if (s.getHitAreaID(i) != null) names.add(s.getHitAreaName(i));
		assertTrue(file, names.containsAll(Arrays.asList(areas.split(" "))));
		for (String g : started.split(" ")) {
			String[] n = g.split(":");
			// The group must hold at least count motions, because the code starts indexes up to
			// count minus one.
			assertTrue(file + " " + g, s.getMotionNum(n[0]) >= Integer.parseInt(n[1]));
		}
		for (String g : s.getMotionGroupNames()) {
			for (int i = 0; i < s.getMotionNum(g); i++) {
				assertNotNull(g, LoadUtil.loadAssetsMotion("live2d/wanko/" + s.getMotionFile(g, i)));
				String sound = s.getMotionSound(g, i);
				if (sound == null) continue;
				// The text between "sounds/" and ".ogg" is used as the raw resource name, and
				// getIdentifier gives 0 when no such resource exists.
				int id = app.getResources().getIdentifier(sound.split(".ogg")[0].split("sounds/")[1], "raw", app.getPackageName());
				assertTrue(sound, id != 0 && Arrays.stream(SoundManager.sound).anyMatch(r -> r == id));
			}
		}
	}

	@Test
	public void missingEntriesGiveWhatLAppModelChecksForAndUnreadableFilesFail() throws Exception {
		ModelSetting s = new ModelSettingJson(new ByteArrayInputStream("{}".getBytes()));
		assertNull(s.getModelName());
		assertNull(s.getModelFile());
		assertNull(s.getTextureFiles());
		assertNull(s.getExpressionFiles());
		assertNull(s.getPhysicsFile());
		assertNull(s.getPoseFile());
		assertFalse(s.getLayout(new HashMap<String, Float>()));
		assertEquals(0, s.getInitParamNum() + s.getInitPartsVisibleNum() + s.getHitAreasNum() + s.getMotionGroupNames().length);
		assertNull(s.getMotionFile("shake", 0));	// startMotion then refuses (-1)

		FileManager.init(app);
		assertNull(LoadUtil.loadAssetsMotion("live2d/wanko/none.mtn"));
		// By default Robolectric decodes any bytes as an image, so this setting makes bad image
		// data fail to decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);	// decode as a device does
		try {
			LoadUtil.loadTexture(NoOpGL10.create(), new ByteArrayInputStream("not an image".getBytes()), true);
			fail();
		} catch (IOException expected) {	// loadModelData then gives up the load
		}
	}
}
