/*
 * Drives the launcher Begini_6 under Robolectric and checks what its buttons, back key and status
 * check leave behind: started intents, toasts, stored settings and view visibility. A StatusServer
 * serves a status page and picture so the launcher's background check runs end to end, and
 * finishStatusCheck waits for that fetch before results are read. The static Begini_6.bit and the
 * served native ad are reset around every test, since both outlive any one activity.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.InputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.StatusServer;

/** The launcher Begini_6 and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class BeginiTest {

	private static final String STATUS_URL = "http://status-page.example/";
	/**
	 * Written into the served page as the ad picture's address; the test expects it stored
	 * unchanged as the ad photo, and the server answers its path /ad_6.png with picture().
	 */
	private static final String PICTURE_URL = "http://status-page.example/ad_6.png";

	private Application app;
	private PrefClass_6 prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = startedPrefs();
		// Begini_6.bit is static, so a picture fetched in one test would otherwise stay; Rate_us_6
		// takes the ad path only when it is non-null.
		Begini_6.bit = null;
	}

	@After
	public void noServedAd() {
		// Clears the ad served by the native-ad test, so later tests get none and the launcher
		// falls back to the NativeExpressAdView.
		NativeAd.serveForTest(null, null, null);
	}

	/** The app's settings store, started as the screens start it. */
	static PrefClass_6 startedPrefs() {
		// The tests rely on this instance reading and writing the same stored values as the
		// screens.
		PrefClass_6 prefs = new PrefClass_6(RuntimeEnvironment.getApplication());
		prefs.start();
		return prefs;
	}

	static void press(View v) {
		// Sends only ACTION_DOWN with no matching up event, so it reaches handlers that act on the
		// touch itself; a plain click listener would not fire, which is why Rate_us_6's buttons
		// get performClick instead.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private Begini_6 launch() {
		// setup() takes the activity through create, start and resume, so whatever its onCreate
		// begins, such as the status check, is already under way.
		return Robolectric.buildActivity(Begini_6.class).setup().get();
	}

	private void resolves(String action, String data) {
		// With checkActivities(true) Robolectric refuses to start an intent that nothing resolves,
		// so this registers a target in package other.app for exactly this action and data;
		// removeResolveInfosForIntent undoes it by that package name.
		Intent intent = new Intent(action);
		if (data != null)
			intent.setData(Uri.parse(data));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Waits for the status check's fetch, then runs its result on the main thread. */
	static void finishStatusCheck() throws Exception {
		// The serial executor runs tasks one at a time in submission order, so once this empty
		// marker has run every task queued before it, the fetch included, has finished; the
		// 20-second limit fails the test instead of hanging it.
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(20, TimeUnit.SECONDS);
		// The task's result step is posted to the main looper, so idling it applies what the fetch
		// found.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] picture() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fototoka_6.png")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void setOpensThisWallpapersPreviewElseTheChooserElseSaysNoPicker() {
		// From here on an intent starts only if something resolves it, which lets the test choose
		// which of the three set-wallpaper paths the launcher takes.
		shadowOf(app).checkActivities(true);
		resolves(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, null);
		Begini_6 launcher = launch();
		press(launcher.findViewById(R.id.set_6));
		IntentForResult preview = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.getAction());
		assertEquals(new ComponentName(app.getPackageName(), LW_android_6.class.getName()),
				preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// With the preview action removed and only the chooser resolving, the next press must fall
		// back to the chooser and show a hint.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), "other.app");
		resolves(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, null);
		press(launcher.findViewById(R.id.set_6));
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
		assertEquals("Choose 3D Earth from list", ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), "other.app");
		press(launcher.findViewById(R.id.set_6));
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
		assertEquals("No live wallpaper picker", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheStoreLinkOfThisApp() {
		Begini_6 launcher = launch();
		press(launcher.findViewById(R.id.share_6));
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorrolia.earth_3D_live_wallpaper",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsOpensPreference() {
		Begini_6 launcher = launch();
		press(launcher.findViewById(R.id.settings_6));
		assertEquals(Preference_6.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void statusCheckStoresTheRecordAndFetchesTheAdPicture() throws Exception {
		// Two records: the test expects the later ert06 one's fields rather than the UNIF one's,
		// with &amp; turned into & and a trailing space after the name, and stato set to the
		// control number 2.
		String page = "<html> UNIF 5 " + PICTURE_URL + " com.example.old 300 200 Old Name fine "
				+ "ert06 2 " + PICTURE_URL + " com.example.ad 320 240 Star &amp; Co fine </html>";
		try (StatusServer server = new StatusServer(page, "/ad_6.png", picture())) {
			launch();
			finishStatusCheck();
			assertTrue(prefs.getSiteState());
			assertEquals(2, prefs.getControlNr());
			assertEquals(PICTURE_URL, prefs.getAdPhoto());
			assertEquals("com.example.ad", prefs.getAdPackage());
			assertEquals(320, prefs.getWidth());
			assertEquals(240, prefs.getHeight());
			assertEquals("Star & Co ", prefs.getStoreName());
			assertEquals(2, prefs.getStato());
			// The picture arrives after the page is parsed, so this polls up to 200 times 50 ms,
			// about 10 seconds, idling the main looper each round so posted results land.
			for (int i = 0; i < 200 && !prefs.getPicState(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(prefs.picReady());
			assertEquals(64, Begini_6.bit.getWidth());
		}
	}

	@Test
	public void moreSaysNoInternetUntilAStoreNameIsKnownThenSearchesThePublisher() throws Exception {
		shadowOf(app).checkActivities(true);
		Begini_6 launcher = launch();
		press(launcher.findViewById(R.id.more_6));
		assertEquals("No internet,try again", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// Stores the publisher name Star; stored names end in a space, which is why both expected
		// addresses end in one.
		try (StatusServer server = new StatusServer("ert06 7 x.png com.example.ad 1 1 Star fine", "/none", new byte[0])) {
			launcher = launch();
			finishStatusCheck();
		}
		// Only the web page resolves here, so the launcher opens it.
		resolves(Intent.ACTION_VIEW, "https://play.google.com/store/apps/developer?id=Star ");
		press(launcher.findViewById(R.id.more_6));
		assertEquals("https://play.google.com/store/apps/developer?id=Star ", shadowOf(launcher).getNextStartedActivity().getDataString());

		// Once the store search resolves as well, it is chosen over the web page.
		resolves(Intent.ACTION_VIEW, "market://search?q=pub:Star ");
		press(launcher.findViewById(R.id.more_6));
		assertEquals("market://search?q=pub:Star ", shadowOf(launcher).getNextStartedActivity().getDataString());
	}

	@Test
	public void backOpensTheRatePromptOnEvenCountsAndItsExitClosesTheLauncher() {
		// The open count lives in settings and carries across launches; a first back press makes
		// it 1 and the launcher just finishes.
		Begini_6 launcher = launch();
		launcher.onBackPressed();
		assertEquals(1, prefs.getNrOpen());
		assertTrue(launcher.isFinishing());

		// The second makes it 2, and this even count opens Rate_us_6 for result with request code
		// 12 instead of finishing, hiding both ad views.
		launcher = launch();
		launcher.onBackPressed();
		assertEquals(2, prefs.getNrOpen());
		assertFalse(launcher.isFinishing());
		IntentForResult prompt = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(Rate_us_6.class.getName(), prompt.intent.getComponent().getClassName());
		assertEquals(12, prompt.requestCode);
		assertEquals(View.GONE, launcher.findViewById(R.id.container_hyrja_6).getVisibility());
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.googleAdView_hyrja_6).getVisibility());

		// Begini_6.bit is null, so the prompt asks for a rating; exit answers 123, and delivering
		// that result must close the launcher.
		Rate_us_6 rate = Robolectric.buildActivity(Rate_us_6.class, prompt.intent).setup().get();
		rate.findViewById(R.id.exit_6).performClick();
		assertTrue(rate.isFinishing());
		assertEquals(123, shadowOf(rate).getResultCode());
		shadowOf(launcher).receiveResult(prompt.intent, shadowOf(rate).getResultCode(), null);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void backCountStopsAtNineAndStato3NeverPrompts() {
		// At 9 the count is not raised further.
		prefs.setNrOpen(9);
		Begini_6 launcher = launch();
		launcher.onBackPressed();
		assertEquals(9, prefs.getNrOpen());
		assertTrue(launcher.isFinishing());

		// From 3 the count reaches an even 4, which would prompt, but stato 3 stops it.
		prefs.setNrOpen(3);
		prefs.setStato(3);
		launcher = launch();
		launcher.onBackPressed();
		assertEquals(4, prefs.getNrOpen());
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
	}

	@Test
	public void ratePromptShowsTheFetchedAdOrAsksForARatingOnce() {
		// Sets what Rate_us_6 checks for the ad path: a bitmap in Begini_6.bit, stato 1, and the
		// site and picture flags the test expects to make picReady() true.
		Begini_6.bit = Bitmap.createBitmap(32, 16, Bitmap.Config.RGB_565);
		prefs.setSiteState(true);
		prefs.setPicState(true);
		prefs.setStato(1);
		prefs.setAdPackage("com.example.ad");
		Rate_us_6 rate = Robolectric.buildActivity(Rate_us_6.class).setup().get();
		assertEquals(View.VISIBLE, rate.findViewById(R.id.rate_pic_6).getVisibility());
		rate.findViewById(R.id.rate_6).performClick();
		assertEquals("market://details?id=com.example.ad", shadowOf(rate).getNextStartedActivity().getDataString());
		assertEquals(1, prefs.getStato());

		// Clearing only the picture flag is expected to make picReady() false, giving the rating
		// path: this app's own store page, stato 3 and ignore set.
		prefs.setPicState(false);
		rate = Robolectric.buildActivity(Rate_us_6.class).setup().get();
		assertEquals(View.GONE, rate.findViewById(R.id.rate_pic_6).getVisibility());
		rate.findViewById(R.id.rate_6).performClick();
		assertEquals("market://details?id=com.dorrolia.earth_3D_live_wallpaper", shadowOf(rate).getNextStartedActivity().getDataString());
		assertEquals(3, prefs.getStato());
		assertTrue(prefs.getIgnore());
	}

	@Test
	public void noNativeAdFallsBackToTheGoogleView() {
		Begini_6 launcher = launch();
		assertTrue(((NativeExpressAdView) launcher.findViewById(R.id.googleAdView_hyrja_6)).isLoading());
		assertEquals(View.INVISIBLE, launcher.findViewById(R.id.container_hyrja_6).getVisibility());
	}

	@Test
	public void aLoadedNativeAdFillsTheContainerAndShowsItAfterTheThirdLayout() {
		Bitmap cover = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		NativeAd.serveForTest("Fine app", "Install", new NativeAd.Image(cover));
		// Only create() runs, so no layout pass has happened and the container is still hidden
		// below.
		Begini_6 launcher = Robolectric.buildActivity(Begini_6.class).create().get();
		assertFalse(((NativeExpressAdView) launcher.findViewById(R.id.googleAdView_hyrja_6)).isLoading());
		assertEquals("Fine app", ((TextView) launcher.findViewById(R.id.ad_text_hyrja_6)).getText().toString());
		assertEquals("  Install  ", ((TextView) launcher.findViewById(R.id.call_to_action_hyrja)).getText().toString());
		assertSame(cover, ((android.graphics.drawable.BitmapDrawable) ((ImageView) launcher.findViewById(R.id.ad_mediaview_hyrja_6)).getDrawable()).getBitmap());
		assertEquals(1, ((LinearLayout) launcher.findViewById(R.id.ad_choices_container_hyrja)).getChildCount());

		View text = launcher.findViewById(R.id.ad_text_hyrja_6);
		View container = launcher.findViewById(R.id.container_hyrja_6);
		// Each layout() gives the text view a new height, 20, 21 then 22, so every pass is a real
		// change; the container must stay invisible before each pass and show only after the
		// third.
		for (int layouts = 0; layouts < 3; layouts++) {
			assertEquals(View.INVISIBLE, container.getVisibility());
			text.layout(0, 0, 100, 20 + layouts);
		}
		assertEquals(View.VISIBLE, container.getVisibility());
	}
}
