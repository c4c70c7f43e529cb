package com.google.android.gms.common.api;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the sign-in service's client. No player is signed in unless a test calls
 * setSignedIn: connect() then fails with a result whose resolution is the sign-in screen. With a
 * player signed in it connects and calls onConnected.
 */
public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
	private static boolean signedIn = false;

	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static void setSignedIn(boolean playerSignedIn) {
		signedIn = playerSignedIn;
	}

	/**
	 * Calls back synchronously inside connect(), unlike the library, which connects asynchronously
	 * and reports later.
	 */
	public void connect() {
		connected = signedIn;
		if (connected)
			callbacks.onConnected(null);
		else
			failedListener.onConnectionFailed(new ConnectionResult(new Intent(ACTION_SIGN_IN)));
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(android.content.Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * Ignored here; the library's build() fails when no API was added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
