package com.android.vending.billing;

/**
 * Stand-in for the store's billing service. Every purchase answers unpaid; only a test's own call
 * to setPaying makes it answer paid.
 */
public class StoreBilling {
	private static boolean paying = false;

	public static void setPaying(boolean pays) {
		paying = pays;
	}

	/** Returns whether the purchase of the item was paid. */
	public static boolean purchase(String item) {
		return paying;
	}
}
