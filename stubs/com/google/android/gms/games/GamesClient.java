/*
 * Unlike the Play games client, which connects to the service asynchronously, connect here only
 * reads a saved flag and reports at once. The account name is fixed, and submit, unlock and load
 * call back at once with status 0 without contacting any server.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play games services' client, which is not served. The player counts as
 * signed in once BaseGameActivity.beginUserInitiatedSignIn has run; scores and unlocked
 * achievements are kept in memory instead of on Google's games server, which answers status 0.
 */
public class GamesClient {

	public static final String PREFS = "games";
	public static final String SIGNED_IN = "signed_in";

	private final BaseGameActivity activity;
	private boolean connected;
	private final Map<String, Long> scores = new HashMap<String, Long>();
	private final Set<String> unlocked = new HashSet<String>();

	public GamesClient(BaseGameActivity activity) {
		this.activity = activity;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, BaseGameActivity.MODE_PRIVATE);
		connected = prefs.getBoolean(SIGNED_IN, false);
		if (connected) {
			activity.onSignInSucceeded();
		} else {
			activity.onSignInFailed();
		}
	}

	public String getCurrentAccountName() {
		return "player@example.com";
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public void submitScoreImmediate(OnScoreSubmittedListener listener, String leaderboardId, long score) {
		scores.put(leaderboardId, score);
		listener.onScoreSubmitted(0, new SubmitScoreResult(0));
	}

	public void unlockAchievementImmediate(OnAchievementUpdatedListener listener, String achievementId) {
		unlocked.add(achievementId);
		listener.onAchievementUpdated(0, achievementId);
	}

	public void loadAchievements(OnAchievementsLoadedListener listener, boolean forceReload) {
		listener.onAchievementsLoaded(0, new AchievementBuffer());
	}
}
