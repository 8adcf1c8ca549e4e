package com.google.android.gms.games.achievement;

/**
 * Stand-in for Google Play games services' achievement list, which is not served. The app reads
 * nothing from it.
 */
public class AchievementBuffer {
}
