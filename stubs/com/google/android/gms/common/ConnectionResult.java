package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the sign-in service's failed connection: its resolution is a sign-in screen. */
public class ConnectionResult {
	private final Intent resolution;

	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/**
	 * Starts a plain Intent and never throws SendIntentException, unlike the library.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(resolution, requestCode);
	}
}
