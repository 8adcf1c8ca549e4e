package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * Stand-in for Google's BaseGameActivity helper, which is not served: it signs the player in
 * against the GamesClient stand-in and reports the outcome; no Google server is asked.
 */
public abstract class BaseGameActivity extends Activity {

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this);
	}

	/**
	 * The silent sign-in: it succeeds only if the player signed in before.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mGamesClient.connect();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		getSharedPreferences(GamesClient.PREFS, MODE_PRIVATE).edit()
				.putBoolean(GamesClient.SIGNED_IN, true).commit();
		mGamesClient.connect();
	}

	public String getScopes() {
		return "oauth2:https://www.googleapis.com/auth/games";
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
