/*
 * Tests the letter pool and asset reading: fillerOf strips the answer's characters from a
 * 16-character pool, and the tests check which kind of filler is left.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ln.guesslogo.logosbrand.assets.AssetReader;
import com.ln.guesslogo.logosbrand.pool.LetterPool;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTest {

	/** The pool's letters, less one of each of the answer's; fails when one is missing. */
	private static String fillerOf(String answer) {
		String[] pool = LetterPool.buildPool(answer);
		assertEquals(16, pool.length);
		StringBuilder rest = new StringBuilder(String.join("", Arrays.asList(pool)));
		for (char c : answer.toCharArray()) {
			// Takes the first match, so a repeated character, such as the two Es and two Ts of
			// BLUEOTTER, must occur in the pool as often.
			int at = rest.indexOf(String.valueOf(c));
			assertTrue(answer + " lacks " + c, at >= 0);
			rest.deleteCharAt(at);
		}
		return rest.toString();
	}

	@Test
	public void poolHoldsTheAnswerWithDigitOrCapitalFiller() {
		// 16 minus the 4 digits of 7042 leaves 12 filler characters; 16 minus the 9 letters of
		// BLUEOTTER leaves 7.
		assertTrue(fillerOf("7042").matches("[0-9]{12}"));
		assertTrue(fillerOf("BLUEOTTER").matches("[A-Z]{7}"));
	}

	@Test
	public void missingAssetReadsAsNull() {
		assertNull(AssetReader.readAsset(RuntimeEnvironment.getApplication(), "no-such.json"));
	}
}
