/*
 * Shows the player's best score, derived from the saved level, and uses a Google Play Games
 * connection to submit that score and open the best-score leaderboard. onCreate sets up the ad,
 * fonts and buttons, then builds the GoogleApiClient. onStart connects the client and onStop
 * disconnects it. A successful connection hides the sign-in button and submits the score. A failed
 * connection starts at most one resolution flow at a time; its result returns through
 * onActivityResult, which reconnects on success. The flags resolvingError, autoSignIn and
 * signInClicked are shared by these callbacks to decide when a failure may prompt the user.
 */
package com.ln.guesslogo.logosbrand.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.logobrand.guesslogo.logoquiz.R;

/**
 * Registers itself as both the connection callbacks and the failure listener on the client built
 * at the end of onCreate.
 */
public class Leaderboards extends Activity implements GoogleApiClient.ConnectionCallbacks,
                                                       GoogleApiClient.OnConnectionFailedListener{
	
	Button signInButton;
	Button leaderboardButton;
	TextView headerText;
	TextView scoreText;
	
	/**
	 * True while a resolution flow started by onConnectionFailed is pending. It blocks further
	 * attempts until onActivityResult clears it.
	 */
	private boolean resolvingError = false;
	int bestScore;
	/**
	 * Request code handed to the resolution flow. onActivityResult only acts on results that carry
	 * this code.
	 */
	private static int signInRequestCode = 9001; 
	/**
	 * Lets the first failed connection, coming from onStart, prompt the user without a click. It
	 * is cleared on that first attempt, so later failures need the sign-in button.
	 */
	private boolean autoSignIn = true;
	/**
	 * Set by the sign-in button so that the next failure is resolved even after autoSignIn has
	 * been used up.
	 */
	private boolean signInClicked = false;
	private GoogleApiClient apiClient;
	

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard_layout);
		final TextView recommendText = (TextView) findViewById(R.id.recommend_text);
		final AdRequest adRequest = new AdRequest.Builder().build();
		final NativeExpressAdView adView = (NativeExpressAdView) this
				.findViewById(R.id.adView);

		// The ad view and the recommendation text keep their layout visibility until the listener
		// reports a loaded ad, and then both are made visible.
		adView.loadAd(adRequest);
		    adView.setAdListener(new AdListener() {
			
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				recommendText.setVisibility(View.VISIBLE);
			}
		});
		
		
		headerText = (TextView) this.findViewById(R.id.t1);
		scoreText = (TextView) this.findViewById(R.id.t2);
		
		Typeface type = Typeface.createFromAsset(this.getAssets(), "Font/Luck.ttf");
		//Get the best score.
		int level = this.getSharedPreferences("What'stheRestaurant?", MODE_PRIVATE).getInt("Level", 1);
		headerText.setTypeface(type);
		scoreText.setTypeface(type);
		recommendText.setTypeface(type);
		// The score is the saved level times 1000. With no saved level, the default of 1 gives
		// 1000; level 7 gives 7000.
		bestScore = level * 1000;
		scoreText.setText(bestScore + "");

		leaderboardButton = (Button) findViewById(R.id.leaderboard);
		signInButton = (Button) findViewById(R.id.signin);
		
		// Assign onClick listeners.
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signInClicked = true;
				// Clicks only arrive after onCreate returns, and by then apiClient has been built
				// further down.
				apiClient.connect();
			}
		});
		
		leaderboardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Is it still connected?
				if (isSignedIn()) {
					// Get the appropriate leaderboard Intent and start that
					// activity
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,
							getResources().getString(R.string.leaderboard_best_score)), 0);
				} else {
					// Shows a dialog saying the leaderboards are not available.
					BaseGameUtils.makeSimpleDialog(Leaderboards.this, getString(R.string.leaderboards_not_available)).show();
				}
			}
		});
		
		// Create the Google Api Client with access.
		apiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}
	
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}
	
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}
	
	public void onConnected(Bundle bundle) {
		// Hide the sign-in button.
		signInButton.setVisibility(View.GONE);

		// The score is submitted on every successful connection, so each visit reposts the current
		// value.
		Games.Leaderboards.submitScore(apiClient, 
									   getResources().getString(R.string.leaderboard_best_score),
									   bestScore);
	}
	
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Only one resolution runs at a time. A failure that arrives during one returns early,
		// which also leaves the sign-in button as it is.
		if (resolvingError) {
			// Already attempting to resolve an error.
			return;
		} else if (signInClicked||autoSignIn) {
			// Both flags are consumed here, so this failure prompts the user once and a later
			// failure needs another click.
			autoSignIn = false;
			signInClicked = false;
			resolvingError = true;
			// If no resolution could be started, resolvingError is reset so that the next failure
			// can try again.
			if (!BaseGameUtils.resolveConnectionFailure(this, apiClient, connectionResult, signInRequestCode, "Sign in error")) {
				resolvingError = false;
			}
		}
		// Put the sign in button on the screen.
		signInButton.setVisibility(View.VISIBLE);
	}
	
	protected void onActivityResult(int request, int response, Intent data) {
		if (request == signInRequestCode) {
			signInClicked = false;
			resolvingError = false;
			// Only a successful sign-in retries the connection; any other result shows the
			// unable-to-sign-in error dialog.
			if (response == RESULT_OK) {
				apiClient.connect();
			} else {
				// Bring up an error dialog to alert the user that sign-in
				// failed.
				BaseGameUtils.showActivityResultError(this, request, response, R.string.unable_sign_in);
			}
		}
	}
	
	/**
	 * Reconnects straight away after a suspension, whatever the cause.
	 */
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
	}
	
	/**
	 * Returns false when the client is missing or not currently connected. The leaderboard button
	 * then shows the not-available dialog instead of the leaderboard.
	 */
	private boolean isSignedIn() { 
		return (apiClient != null && apiClient.isConnected());
	}
	
}
