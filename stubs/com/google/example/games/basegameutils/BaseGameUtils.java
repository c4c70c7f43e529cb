package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** Replacement for the games sample's helper, which no registry serves: dialogs and sign-in resolution. */
public class BaseGameUtils {

	public static Dialog makeSimpleDialog(Activity activity, String text) {
		return new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	/** Starts the result's resolution and returns true; without one, shows the message and returns false. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		// Always the fallback message; the library first tries the Play services error dialog.
		makeSimpleDialog(activity, fallbackErrorMessage).show();
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
		// actResp is ignored; the library chooses its message by it.
		makeSimpleDialog(activity, activity.getString(errorDescription)).show();
	}
}
