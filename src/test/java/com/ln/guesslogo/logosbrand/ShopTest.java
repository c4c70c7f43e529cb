/*
 * Drives the shop screen from the main menu and checks purchases through StoreBilling, whose
 * static paying flag decides each buy. The Money and ItemPurchased preferences and the latest
 * toast show the outcome.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.vending.billing.StoreBilling;
import com.ln.guesslogo.logosbrand.activities.InAppActivity;
import com.logobrand.guesslogo.logoquiz.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {

	/**
	 * Opens the shop through the menu's shop button, as a user would, rather than starting
	 * InAppActivity directly.
	 */
	private static InAppActivity shop() throws Exception {
		Activity menu = menu();
		touch(menu.findViewById(R.id.shop));
		return follow(menu, InAppActivity.class).get();
	}

	/**
	 * The flag is static and outlives each test, so it is reset here to keep a paid test from
	 * leaking into the next.
	 */
	@After
	public void unpaid() {
		StoreBilling.setPaying(false);
	}

	@Test
	public void unpaidPackStoresNothingAndSaysSo() throws Exception {
		InAppActivity shop = shop();
		shop.findViewById(R.id.pack_100).performClick();
		assertEquals(0, prefs().getInt("Money", 0));
		assertEquals(shop.getString(R.string.not_paid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidPackAddsItsCoins() throws Exception {
		StoreBilling.setPaying(true);
		shop().findViewById(R.id.pack_500).performClick();
		assertEquals(500, prefs().getInt("Money", 0));
	}

	@Test
	public void paidRemoveAdsStopsTheMenusAd() throws Exception {
		StoreBilling.setPaying(true);
		shop().findViewById(R.id.remove_ads).performClick();
		assertTrue(prefs().getBoolean("ItemPurchased", false));
		// menu() is called again after the purchase, so the check sees a newly started menu.
		assertEquals(View.GONE, menu().findViewById(R.id.adView).getVisibility());
	}
}
