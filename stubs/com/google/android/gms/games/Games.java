package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the games service. Its leaderboards keep the best score submitted for each
 * leaderboard id, and a leaderboard's screen is an Intent that names the id and that score.
 */
public class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope("games");
	public static final LeaderboardScores Leaderboards = new LeaderboardScores();

	public static class LeaderboardScores {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		private final Map<String, Long> best = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long old = best.get(leaderboardId);
			// Keeps the higher score in memory; the library submits to the server, where a
			// leaderboard may rank lower scores better.
			if (old == null || score > old)
				best.put(leaderboardId, score);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Intent intent = new Intent(ACTION_SHOW).putExtra("leaderboard_id", leaderboardId);
			Long score = best.get(leaderboardId);
			return score == null ? intent : intent.putExtra("best_score", score.longValue());
		}
	}
}
