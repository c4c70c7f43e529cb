package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: told when the placeholder ad has loaded. */
public abstract class AdListener {
	/**
	 * Only onAdLoaded exists here; the library's listener also has onAdFailedToLoad.
	 */
	public void onAdLoaded() {
	}
}
