/*
 * Checks the leaderboard screen in both sign-in states, which are set through the static
 * GoogleApiClient.setSignedIn switch and reset after each test. The shown score is expected to be
 * 1000 per stored level, so "Level" 3 shows "3000" and the default level 1 shows "1000". Signed
 * in, the leaderboard button submits that score with the leaderboard intent; signed out, the
 * screen tries sign-in once and then reports that it cannot.
 */
package com.ln.guesslogo.logosbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ln.guesslogo.logosbrand.activities.Leaderboards;
import com.logobrand.guesslogo.logoquiz.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LeaderboardsTest extends AppTest {

	private static ActivityController<Leaderboards> open() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.leaderboard).performClick();
		return follow(menu, Leaderboards.class);
	}

	private static String dialogText() {
		// Null until some alert dialog has been shown.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@After
	public void signOut() {
		// The flag is static, so it would otherwise leak into the next test.
		GoogleApiClient.setSignedIn(false);
	}

	@Test
	public void signedInSubmitsTheBestScoreAndOpensTheLeaderboard() throws Exception {
		GoogleApiClient.setSignedIn(true);
		prefs().edit().putInt("Level", 3).commit();
		Leaderboards screen = open().get();
		assertEquals("3000", ((TextView) screen.findViewById(R.id.t2)).getText().toString());
		// Being signed in hides the sign-in button and shows the recommendation text.
		assertEquals(View.GONE, screen.findViewById(R.id.signin).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_text).getVisibility());
		screen.findViewById(R.id.leaderboard).performClick();
		Intent board = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Games.Leaderboards.ACTION_SHOW, board.getAction());
		assertEquals(screen.getString(R.string.leaderboard_best_score), board.getStringExtra("leaderboard_id"));
		assertEquals(3000, board.getLongExtra("best_score", 0));
	}

	@Test
	public void signedOutResolvesOnceThenSaysNotAvailable() throws Exception {
		ActivityController<Leaderboards> controller = open();
		Leaderboards screen = controller.get();
		assertEquals("1000", ((TextView) screen.findViewById(R.id.t2)).getText().toString());
		// Opening while signed out starts one sign-in for a result under request code 9001.
		IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(9001, signIn.requestCode);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.signin).getVisibility());

		shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertEquals(screen.getString(R.string.unable_sign_in), dialogText());
		// A full restart after the cancelled sign-in must not start another one.
		controller.pause().stop().start().resume();
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		screen.findViewById(R.id.leaderboard).performClick();
		// Signed out, the leaderboard button only shows the not-available dialog, while the
		// sign-in button starts the sign-in again.
		assertEquals(screen.getString(R.string.leaderboards_not_available), dialogText());
		screen.findViewById(R.id.signin).performClick();
		assertEquals(9001, shadowOf(screen).getNextStartedActivityForResult().requestCode);
	}
}
