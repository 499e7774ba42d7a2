/*
 * Checks the position-and-size screen and the background chooser through what they store in
 * PrefClass_6. Native graphics mode gives bitmaps real pixels, which showsBackground needs to tell
 * backgrounds apart by a sampled colour. The expectations treat a stored position as a view's
 * centre, translation plus half its size, divided by the screen width or height, and the earth's
 * stored size as a scale against a base of 0.35. setUp lowers Preference_6's static flags so each
 * test can see whether saving raised them.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Positions and sizes (Pos_and_size_6) and the background chooser (Choosbacku_6). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PositionsAndBackgroundTest {

	private PrefClass_6 prefs;

	@Before
	public void setUp() {
		prefs = BeginiTest.startedPrefs();
		Preference_6.newSettings_6 = false;
		Preference_6.globeUpdate = false;
	}

	/** Whether the drawable shows background number index + 1, told by its corner colour. */
	private static boolean showsBackground(Drawable shown, int index) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
		// Asset names count from 1 and indices from 0, so index 4 opens bgn5_6.jpg.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("bgn" + (index + 1) + "_6.jpg")) {
			int want = BitmapFactory.decodeStream(in).getPixel(2, 2), got = bitmap.getPixel(2, 2);
			return Math.abs(Color.red(want) - Color.red(got)) < 12 && Math.abs(Color.green(want) - Color.green(got)) < 12
					&& Math.abs(Color.blue(want) - Color.blue(got)) < 12;
		}
	}

	private static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void pressTimes(Pos_and_size_6 screen, int id, int times) {
		for (int i = 0; i < times; i++)
			BeginiTest.press(screen.findViewById(id));
	}

	@Test
	public void dragAndZoomThenSetStoresCentresAndSizes() throws Exception {
		prefs.setBackInd(4);
		prefs.setEarthPositionX(0.4f);
		prefs.setEarthSize(0.5f);
		Pos_and_size_6 screen = Robolectric.buildActivity(Pos_and_size_6.class).setup().get();
		assertTrue(showsBackground(screen.findViewById(R.id.p_and_s_layout_6).getBackground(), 4));
		float width = screen.getResources().getDisplayMetrics().widthPixels;
		float height = screen.getResources().getDisplayMetrics().heightPixels;
		ImageView earth = screen.findViewById(R.id.pos_earth_6);
		// The stored X of 0.4 is a centre; the expected left edge subtracts 0.175 times the
		// height, half of an earth view 0.35 times the height across.
		assertEquals(0.4f * width - 0.175f * height, earth.getTranslationX(), 0.5f);
		// A stored size of 0.5 against the base of 0.35 gives a scale of about 1.43.
		assertEquals(0.5f / 0.35f, earth.getScaleX(), 0.001f);

		float startX = earth.getTranslationX(), startY = earth.getTranslationY();
		touch(earth, MotionEvent.ACTION_DOWN, 100, 100);
		touch(earth, MotionEvent.ACTION_MOVE, 130, 140);
		touch(earth, MotionEvent.ACTION_UP, 130, 140);
		// A drag of 30 by 40 pixels moves the translation by the same amounts.
		assertEquals(startX + 30, earth.getTranslationX(), 0.01f);
		assertEquals(startY + 40, earth.getTranslationY(), 0.01f);

		View clock = screen.findViewById(R.id.pos_clock_6);
		touch(clock, MotionEvent.ACTION_DOWN, 10, 10);
		touch(clock, MotionEvent.ACTION_MOVE, 0, 30);
		// Two steps in take the earth from 0.5 to 0.6, steps of 0.05; one step out is expected to
		// leave the clock at 0.38.
		pressTimes(screen, R.id.zin_earth_6, 2);
		pressTimes(screen, R.id.zout_clock_6, 1);

		BeginiTest.press(screen.findViewById(R.id.set_position_6));
		// The Y check uses the translation before zooming, startY plus the drag, so zooming is
		// expected to leave it unchanged.
		assertEquals((earth.getTranslationX() + earth.getWidth() * 0.5f) / width, prefs.getEarthPositionX(), 1e-5f);
		assertEquals((startY + 40 + earth.getHeight() * 0.5f) / height, prefs.getEarthPositionY(), 1e-5f);
		assertEquals((clock.getTranslationY() + clock.getHeight() * 0.5f) / height, prefs.getClockPositionY(), 1e-5f);
		assertEquals(0.6f, prefs.getEarthSize(), 1e-5f);
		assertEquals(0.38f, prefs.getClockSize(), 1e-5f);
		assertTrue(Preference_6.newSettings_6 && Preference_6.globeUpdate);
		assertTrue(screen.isFinishing());
	}

	/** Each size stops within one step of its bound (the float steps drift). */
	@Test
	public void zoomStopsAtItsBounds() {
		Pos_and_size_6 screen = Robolectric.buildActivity(Pos_and_size_6.class).setup().get();
		// Forty presses are far more than the steps to either bound, so each size must stop there;
		// the tolerances are one earth step of 0.05 and one clock step of 0.02.
		pressTimes(screen, R.id.zin_earth_6, 40);
		pressTimes(screen, R.id.zout_clock_6, 40);
		BeginiTest.press(screen.findViewById(R.id.set_position_6));
		assertEquals(1.2f, prefs.getEarthSize(), 0.0501f);
		assertEquals(0.1f, prefs.getClockSize(), 0.0201f);

		screen = Robolectric.buildActivity(Pos_and_size_6.class).setup().get();
		pressTimes(screen, R.id.zout_earth_6, 40);
		pressTimes(screen, R.id.zin_clock_6, 40);
		BeginiTest.press(screen.findViewById(R.id.set_position_6));
		assertEquals(0.2f, prefs.getEarthSize(), 0.0501f);
		assertEquals(0.5f, prefs.getClockSize(), 0.0201f);
	}

	@Test
	public void resetDefaultRestoresTheDefaults() {
		prefs.setEarthSize(0.9f);
		prefs.setClockPositionX(0.1f);
		Pos_and_size_6 screen = Robolectric.buildActivity(Pos_and_size_6.class).setup().get();
		BeginiTest.press(screen.findViewById(R.id.reset_default_6));
		// The defaults are compared exactly, with no tolerance.
		assertEquals(0.55f, prefs.getEarthSize(), 0f);
		assertEquals(0.5f, prefs.getClockPositionX(), 0f);
		assertTrue(Preference_6.newSettings_6 && Preference_6.globeUpdate);
		assertTrue(screen.isFinishing());
	}

	private Choosbacku_6 chooser() {
		// The chooser also gets window focus before its scene is checked.
		return Robolectric.buildActivity(Choosbacku_6.class).setup().windowFocusChanged(true).get();
	}

	@Test
	public void chooserStepsWithWrapAroundAndSetStoresTheIndex() throws Exception {
		prefs.setBackInd(12);
		Choosbacku_6 screen = chooser();
		ImageView scene = screen.findViewById(R.id.scene_6);
		assertTrue(showsBackground(scene.getDrawable(), 12));
		// Index 12 is the last background: stepping right from it wraps to 0, and a fresh chooser
		// started at 0 wraps left back to 12.
		BeginiTest.press(screen.findViewById(R.id.destra_6));
		assertTrue(showsBackground(scene.getDrawable(), 0));
		Bitmap shown = ((BitmapDrawable) scene.getDrawable()).getBitmap();
		assertTrue(shown.getWidth() > shown.getHeight());
		assertFalse(Preference_6.newSettings_6);
		BeginiTest.press(screen.findViewById(R.id.setBackground_6));
		assertEquals(0, prefs.getBackInd());
		assertTrue(Preference_6.newSettings_6);
		assertTrue(screen.isFinishing());

		screen = chooser();
		// The new chooser starts at the stored index 0 from the set above.
		BeginiTest.press(screen.findViewById(R.id.sinistra_6));
		assertTrue(showsBackground(((ImageView) screen.findViewById(R.id.scene_6)).getDrawable(), 12));
		BeginiTest.press(screen.findViewById(R.id.setBackground_6));
		assertEquals(12, prefs.getBackInd());
	}
}
