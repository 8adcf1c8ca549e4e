package com.google.android.gms.games.achievement;

/**
 * Stand-in for Google Play games services' listener, which is not served.
 */
public interface OnAchievementsLoadedListener {

	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
