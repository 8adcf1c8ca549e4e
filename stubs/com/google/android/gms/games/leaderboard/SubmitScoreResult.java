package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play games services' submit result, which is not served.
 */
public class SubmitScoreResult {

	private final int statusCode;

	public SubmitScoreResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
