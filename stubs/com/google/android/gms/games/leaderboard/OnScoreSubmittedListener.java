package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play games services' listener, which is not served.
 */
public interface OnScoreSubmittedListener {

	void onScoreSubmitted(int statusCode, SubmitScoreResult result);
}
