/*
 * Checks Preference_6 and MyPreferencesActivity through the values they store in PrefClass_6 and
 * the static flags they raise. Toggles are judged by the drawable resource their background came
 * from, the rotation bar by the totacc and fromtacc conversions between a speed from 0.02 to 0.13
 * and a step from 0 to 50, and the light colour by the sliders in the dialog. Tests lower
 * newSettings_6 and globeUpdate before acting, so a raised flag proves the action set it.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen Preference_6 and MyPreferencesActivity. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

	private PrefClass_6 prefs;

	@Before
	public void setUp() {
		prefs = BeginiTest.startedPrefs();
	}

	private Preference_6 open() {
		return Robolectric.buildActivity(Preference_6.class).setup().get();
	}

	private static int checkDrawable(Preference_6 screen, int id) {
		// The resource the background was inflated from tells checkyes_6 from checkno_6.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void assertToggles(int id, BooleanSupplier stored) {
		Preference_6 screen = open();
		boolean before = stored.getAsBoolean();
		assertEquals(before ? R.drawable.checkyes_6 : R.drawable.checkno_6, checkDrawable(screen, id));
		// Lowered here so the assertion below proves this press raised it.
		Preference_6.newSettings_6 = false;
		BeginiTest.press(screen.findViewById(id));
		assertEquals(!before, stored.getAsBoolean());
		assertEquals(before ? R.drawable.checkno_6 : R.drawable.checkyes_6, checkDrawable(screen, id));
		assertTrue(Preference_6.newSettings_6);
	}

	@Test
	public void eachToggleFlipsItsStoredValueAndCheck() {
		assertToggles(R.id.atmoscheck_6, prefs::getShowAtmosphere);
		assertToggles(R.id.touchcheck_6, prefs::getTouch);
		assertToggles(R.id.showtimecheck_6, prefs::getShowClock);
		prefs.setShow24h(false);
		assertToggles(R.id.format24hcheck_6, prefs::getShow24h);
	}

	@Test
	public void rotationBarStartsAtTheStoredSpeedAndStoresTheThumbsStep() {
		prefs.setEarthRotation(0.075f);
		Preference_6 screen = open();
		SeekBar bar = screen.findViewById(R.id.seekBarRot_6);
		// 0.075 sits halfway between 0.02 and 0.13, (0.075 - 0.02) / 0.11 = 0.5, and half of 50
		// steps is 25.
		assertEquals(25, bar.getProgress());
		Preference_6.newSettings_6 = false;
		bar.setProgress(48);
		// Setting the progress from code still reaches the bar's listener, which is expected to
		// store exactly fromtacc of step 48.
		float stored = screen.fromtacc(48, 0.02f, 0.13f);
		assertEquals(stored, prefs.getEarthRotation(), 0f);
		assertTrue(Preference_6.newSettings_6);

		// Opening the screen again shows the same step and leaves the speed as it was.
		assertEquals(48, ((SeekBar) open().findViewById(R.id.seekBarRot_6)).getProgress());
		assertEquals(stored, prefs.getEarthRotation(), 0f);
	}

	@Test
	public void speedConversionsMeetAtTheEndsOfTheRange() {
		Preference_6 screen = open();
		// The two conversions agree at both ends: 0.02 is step 0 and 0.13 is step 50.
		assertEquals(0, screen.totacc(0.02f, 0.02f, 0.13f));
		assertEquals(50, screen.totacc(0.13f, 0.02f, 0.13f));
		assertEquals(0.02f, screen.fromtacc(0, 0.02f, 0.13f), 1e-6f);
		assertEquals(0.13f, screen.fromtacc(50, 0.02f, 0.13f), 1e-6f);
	}

	private AlertDialog openLight(Preference_6 screen) {
		Preference_6.newSettings_6 = false;
		Preference_6.globeUpdate = false;
		BeginiTest.press(screen.findViewById(R.id.chooseLightbutt_6));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static SeekBar channel(AlertDialog dialog, int index) {
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.custom);
		ViewGroup sliders = (ViewGroup) content.getChildAt(0);
		// Child 0 of the slider group is not a slider; children 1 to 3 hold red, green and blue,
		// as the stored 10 and 30 show.
		return (SeekBar) sliders.getChildAt(1 + index);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The button's handler is posted to the main looper, so idling runs it before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lightDialogStoresThePickedColourOrWhiteOnResetAndNothingOnCancel() {
		prefs.setLightColor(Color.rgb(10, 20, 30));
		Preference_6 screen = open();

		AlertDialog dialog = openLight(screen);
		assertEquals(10, channel(dialog, 0).getProgress());
		assertEquals(30, channel(dialog, 2).getProgress());
		channel(dialog, 0).setProgress(200);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.rgb(200, 20, 30), prefs.getLightColor());
		assertTrue(Preference_6.newSettings_6 && Preference_6.globeUpdate);

		dialog = openLight(screen);
		// The reopened dialog starts from the colour just stored.
		assertEquals(200, channel(dialog, 0).getProgress());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Color.WHITE, prefs.getLightColor());
		assertTrue(Preference_6.newSettings_6 && Preference_6.globeUpdate);

		dialog = openLight(screen);
		channel(dialog, 1).setProgress(0);
		// Cancel discards the moved green slider, keeps white and raises neither flag.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Color.WHITE, prefs.getLightColor());
		assertFalse(Preference_6.newSettings_6 || Preference_6.globeUpdate);
	}

	@Test
	public void positionsAndBackgroundOpenTheirScreens() {
		Preference_6 screen = open();
		BeginiTest.press(screen.findViewById(R.id.pos_and_sizebutt_6));
		assertEquals(Pos_and_size_6.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		BeginiTest.press(screen.findViewById(R.id.chooseBackgroundbutt_6));
		assertEquals(Choosbacku_6.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wallpaperSettingsEntryForwardsToPreference() {
		MyPreferencesActivity entry = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// Setting up the entry starts Preference_6 and finishes it at once.
		assertEquals(Preference_6.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theAdViewsFallBackAsOnTheLauncher() {
		Preference_6 screen = open();
		assertTrue(((com.google.android.gms.ads.NativeExpressAdView) screen.findViewById(R.id.googleAdView_prefs_6)).isLoading());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.container_prefs_6).getVisibility());
	}
}
