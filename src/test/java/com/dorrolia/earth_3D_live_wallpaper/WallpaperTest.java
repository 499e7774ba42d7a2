package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ShadowGLSurfaceView;

/** The wallpaper: LW_android_6 runs LW_Starter_6, which shows Earth_6. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLSurfaceView.class)
public class WallpaperTest {

	private PrefClass_6 prefs;

	@Before
	public void setUp() {
		prefs = BeginiTest.startedPrefs();
		// newSettings_6 is static and carries over between tests, so it is cleared before each
		// test.
		Preference_6.newSettings_6 = false;
	}

	private static Object field(String name) throws Exception {
		// Reads Gdx.app, so call this only after a host is built; field.get throws if the current
		// screen is not an Earth_6.
		Object earth = ((Game) Gdx.app.getApplicationListener()).getScreen();
		Field field = Earth_6.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(earth);
	}

	private static String file(Object textureOrSprite) {
		Texture texture = textureOrSprite instanceof Sprite ? ((Sprite) textureOrSprite).getTexture() : (Texture) textureOrSprite;
		// The cast holds only for textures loaded from a file; name() gives the last path part,
		// such as bgn3_6.jpg.
		return ((FileTextureData) texture.getTextureData()).getFileHandle().name();
	}

	private static int draws(List<Map<String, Integer>> frames) {
		// Only the last frame counts; a frame that made no glDrawElements call gives null and
		// throws on unboxing.
		return frames.get(frames.size() - 1).get("glDrawElements");
	}

	private static String clock(boolean format24h) {
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		// HOUR runs 0 to 11, so 0 gives (0+11)%12+1 = 12 and 3 gives 3. The hour is not padded,
		// but the minute is, as in 9:05.
		int hour = format24h ? now.get(Calendar.HOUR_OF_DAY) : (now.get(Calendar.HOUR) + 11) % 12 + 1;
		return hour + ":" + (minute < 10 ? "0" : "") + minute;
	}

	@Test
	public void firstFramesDrawTheStoredSceneAndTouchTurnsTheGlobe() throws Exception {
		prefs.setBackInd(2);
		prefs.setEarthSize(0.5f);
		LiveWallpaperHost wallpaper = new LiveWallpaperHost(600, 1000);
		assertEquals(7, draws(wallpaper.frames(2)));

		// Background index 2 gives bgn3_6.jpg, and index 12 below gives bgn13_6.jpg, so the file
		// number is one above the index.
		assertEquals("bgn3_6.jpg", file(field("back_6")));
		assertEquals("star_6.png", file(field("star_6")));
		assertEquals("newmap7_6.png", file(field("tex")));
		assertEquals("atmosphere_6.png", file(field("atmosphere_6")));
		assertEquals("sfond_ora_6.png", file(field("sfond_ora_6")));
		assertEquals("font_6.png", file(field("font_texture")));
		Vector3 globe = ((Model) field("model")).calculateBoundingBox(new BoundingBox()).getDimensions(new Vector3());
		// An earth size of 0.5 on a surface 1000 high gives a globe about 500 tall.
		assertEquals(500f, globe.y, 1f);
		assertTrue(Gdx.input.getInputProcessor() instanceof CameraInputController);
	}

	@Test
	public void clockShowsTheTimeIn24hOr12hAsStored() throws Exception {
		prefs.setShow24h(true);
		LiveWallpaperHost wallpaper = new LiveWallpaperHost(600, 1000);
		String before = clock(true);
		wallpaper.frames(1);
		String shown = (String) field("ora");
		// Either the time read before the frame or the time after it passes, so the check still
		// holds if the minute turns during the frame.
		assertTrue(shown, shown.equals(before) || shown.equals(clock(true)));

		prefs.setShow24h(false);
		// The host picks up the 12-hour setting only when this flag is raised.
		Preference_6.newSettings_6 = true;
		// The clock string is recomputed at most once a second.
		Thread.sleep(1100);
		before = clock(false);
		wallpaper.frames(1);
		shown = (String) field("ora");
		assertTrue(shown, shown.equals(before) || shown.equals(clock(false)));
	}

	@Test
	public void newSettingsOrANewSurfaceSizeRebuildTheSceneOnTheNextFrame() throws Exception {
		LiveWallpaperHost wallpaper = new LiveWallpaperHost(600, 1000);
		assertEquals(7, draws(wallpaper.frames(1)));
		Texture oldBackground = ((Sprite) field("back_6")).getTexture();

		prefs.setBackInd(12);
		prefs.setShowClock(false);
		prefs.setShowAtmosphere(false);
		prefs.setTouch(false);
		// Cleared by hand, so the null check below shows that the rebuild with touch off did not
		// set a processor again.
		Gdx.input.setInputProcessor(null);
		Preference_6.newSettings_6 = true;
		List<Map<String, Integer>> frames = wallpaper.frames(3);
		assertEquals(4, draws(frames));
		// The count has already fallen to four in the first frame after the flag, so the rebuild
		// happens before that frame draws.
		assertEquals(4, (int) frames.get(0).get("glDrawElements"));
		assertEquals("bgn13_6.jpg", file(field("back_6")));
		// A handle of 0 shows that the old background texture was disposed during the rebuild.
		assertEquals(0, oldBackground.getTextureObjectHandle());
		assertTrue(!Preference_6.newSettings_6);
		assertNull(Gdx.input.getInputProcessor());

		// A surface that changes in one dimension only gets a new scene, and the old one is released.
		oldBackground = ((Sprite) field("back_6")).getTexture();
		// Only the height changes, from 1000 to 900.
		wallpaper.engine.onSurfaceChanged(wallpaper.engine.getSurfaceHolder(), PixelFormat.RGB_565, 600, 900);
		wallpaper.frames(1);
		assertEquals(900f, ((Sprite) field("back_6")).getHeight(), 0f);
		assertEquals(0, oldBackground.getTextureObjectHandle());
	}
}
