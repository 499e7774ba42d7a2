/*
 * Runs NetCheck directly against a StatusServer page and checks what it stores: records whose
 * numbers don't parse are skipped, store names keep nine words, an ignored stato holds until a new
 * control number, and a failed or empty fetch clears the site state.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StatusServer;

/** NetCheck's parsing rules for the status page. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckTest {

	private PrefClass_6 prefs;

	@Before
	public void setUp() {
		prefs = BeginiTest.startedPrefs();
	}

	private void check(String page) throws Exception {
		// The picture path is answered with no bytes, since only the page parse matters here.
		try (StatusServer server = new StatusServer(page, "/none", new byte[0])) {
			new NetCheck(RuntimeEnvironment.getApplication()).execute("http://status-page.example/");
			BeginiTest.finishStatusCheck();
		}
	}

	@Test
	public void recordsWithBadNumbersAreSkippedAndNamesStopAtNineWords() throws Exception {
		// The ert06 record's control number x doesn't parse, so the UNIF record's values stand;
		// "ten" is dropped and each kept word is followed by a space.
		check("UNIF 4 a.png com.a 10 20 one two three four five six seven eight nine ten "
				+ "ert06 x b.png com.b 30 40 Other fine");
		assertEquals(4, prefs.getControlNr());
		assertEquals("com.a", prefs.getAdPackage());
		assertEquals(10, prefs.getWidth());
		assertEquals("one two three four five six seven eight nine ", prefs.getStoreName());
	}

	@Test
	public void ignoredStatoHoldsUntilANewControlNumberComes() throws Exception {
		prefs.setControlNr(4);
		prefs.setStato(3);
		prefs.setIgnore(true);
		check("ert06 4 a.png com.a 1 1 Name fine");
		assertEquals(3, prefs.getStato());
		assertTrue(prefs.getIgnore());

		// A control number of 0 also leaves stato at 3.
		check("ert06 0 a.png com.a 1 1 Name fine");
		assertEquals(3, prefs.getStato());

		// Only a new number, 5, clears ignore and becomes the stato.
		check("ert06 5 a.png com.a 1 1 Name fine");
		assertFalse(prefs.getIgnore());
		assertEquals(5, prefs.getStato());
	}

	@Test
	public void aFailedOrEmptyFetchLeavesTheSiteStateFalse() throws Exception {
		prefs.setSiteState(true);
		// Nothing listens on port 1 of the loopback address, so this fetch fails outright.
		new NetCheck(RuntimeEnvironment.getApplication()).execute("http://127.0.0.1:1/");
		BeginiTest.finishStatusCheck();
		assertFalse(prefs.getSiteState());

		prefs.setSiteState(true);
		check("");
		assertFalse(prefs.getSiteState());
	}
}
