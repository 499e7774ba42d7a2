/*
 * Calls the Kotlin helpers from Java and pins their results: LazyValue keeps the first value it
 * builds whatever argument later calls pass, NativeRegex accepts only a match of the whole input,
 * and regionMatches compares a range with optional case folding.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import text.NativeRegex;
import text.RegionMatchesKt;

/** The public calls of the Kotlin files that stay in the build. */
public class KeptKotlinCallsTest {

	@Test
	public void lazyValueRunsItsCreatorOnce() {
		AtomicInteger runs = new AtomicInteger();
		LazyValue<String, Integer> value = new LazyValue<>(n -> "v" + n + "/" + runs.incrementAndGet());
		assertEquals("v1/1", value.get(1));
		assertEquals("v1/1", value.get(2));
		assertEquals(1, runs.get());
	}

	@Test
	public void nativeRegexMatchesTheWholeInputOnly() {
		NativeRegex regex = new NativeRegex("a+b");
		assertTrue(regex.matches("aab"));
		assertFalse(regex.matches("aabc"));
		assertFalse(regex.matches("xaab"));
	}

	@Test
	public void regionMatchesHonoursCaseAndRange() {
		// The last argument turns case folding on: "H" matches "h" only when it is true.
		assertTrue(RegionMatchesKt.regionMatches("xHello", 1, "hello", 0, 5, true));
		assertFalse(RegionMatchesKt.regionMatches("xHello", 1, "hello", 0, 5, false));
		assertTrue(RegionMatchesKt.regionMatches("xhello", 1, "hello", 0, 5, false));
		// A range running past the end, 2 plus 5 in a five-letter string, or a negative offset is
		// refused.
		assertFalse(RegionMatchesKt.regionMatches("hello", 2, "hello", 0, 5, true));
		assertFalse(RegionMatchesKt.regionMatches("hello", -1, "hello", 0, 2, false));
	}
}
