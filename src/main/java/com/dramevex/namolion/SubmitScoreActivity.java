/*
 * Shows the score passed in by the launching intent and lets a signed-in player open the
 * leaderboard or achievements screens, submit the score, or reset their leaderboard score and
 * achievements through the games management web API. Each games button first checks the client
 * connection and, when it is disconnected, only starts connecting. A submission that comes back
 * with status 0 unlocks a cumulative set of tier achievements chosen from the score. Sign-in
 * failure shows a full-screen dialog built in initComp, and a successful sign-in dismisses it. The
 * reset runs in a background task that fetches an OAuth token, posts two reset requests, then
 * reloads achievements and opens their screen.
 */
package com.dramevex.namolion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SubmitScoreActivity extends BaseGameActivity implements
		View.OnClickListener {

	private static final String TAG = SubmitScoreActivity.class.getSimpleName();
	private GamesClient mGamesClient;
	private TextView txtCurrentScore;
	private TextView txtHighScore;
	private ViewFlipper viewFlipperForAds;
	private Context mContext;
	private Dialog dialog;

	/**
	 * Score to submit; stays 0 when the intent carries no extras, and a submission then unlocks
	 * nothing.
	 */
	private int currentScore = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_score);
		mContext = this;

		initComp();
		// Without extras both text views keep their layout text; with extras, a missing key reads
		// as 0.
		if (getIntent().getExtras() != null) {
			currentScore = getIntent().getIntExtra("score", 0);
			txtCurrentScore.setText(getIntent().getIntExtra("score", 0) + "");
			txtHighScore.setText(getIntent().getIntExtra("highscore", 0) + "");
		}
		// Every games branch of onClick dereferences this client, so it has to be set before any
		// click is handled.
		mGamesClient = getGamesClient();
	}

	private void initComp() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_showleader).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_achievement).setOnClickListener(this);
		txtCurrentScore = (TextView) findViewById(R.id.txt_currentscore);
		txtHighScore = (TextView) findViewById(R.id.txt_highscore);
		this.viewFlipperForAds = (ViewFlipper) findViewById(R.id.viewFlipperForAds);
		this.viewFlipperForAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://shop.example"));
				startActivity(i);

			}
		});
		// Built once here and reused by both sign-in callbacks; onSignInFailed calls methods on it
		// directly, so initComp must have run first.
		this.dialog = new Dialog(mContext, R.style.CustomTheme);
		dialog.setContentView(R.layout.signin_dialog);
		dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		// Cancelable, so the back key closes it as well as the close button.
		dialog.setCancelable(true);

	}

	@Override
	public void onClick(View v) {
		// Each games case only connects when the client is down; the requested action is not
		// queued, so the player must tap again once connected.
		switch (v.getId()) {
		case R.id.btn_showleader:
			if (mGamesClient.isConnected()) {
				startActivityForResult(
						mGamesClient.getLeaderboardIntent(getString(R.string.leaderboard_id)),
						1000);
			} else {
				mGamesClient.connect();
			}
			break;
		case R.id.btn_achievement:
			if (mGamesClient.isConnected()) {
				startActivityForResult(mGamesClient.getAchievementsIntent(), 0);
			} else {
				mGamesClient.connect();
			}
			break;
		case R.id.btn_submit:
			if (mGamesClient.isConnected()) {
				mGamesClient.submitScoreImmediate(new OnScoreSubmittedListener() {

					@Override
					public void onScoreSubmitted(int statusCode,
							SubmitScoreResult result) {
						Log.v(TAG, "Submit Status Code : " + statusCode);
						// Unlocks and the toast depend on the result's own status code being 0,
						// not on the callback's statusCode. Tiers are cumulative: a score of 12000
						// falls in the 10000 to 14999 band and unlocks silver and gold, while 4999
						// unlocks nothing but still shows the toast.
						if (result.getStatusCode() == 0) {
							if (currentScore >= 5000 && currentScore < 10000) {
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_silver));
							} else if (currentScore >= 10000
									&& currentScore < 15000) {
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_silver));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_gold));
							} else if (currentScore >= 15000
									&& currentScore < 20000) {
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_silver));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_gold));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_diamond));
							} else if (currentScore >= 20000
									&& currentScore < 25000) {
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_silver));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_gold));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_diamond));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_platinum));
							} else if (currentScore >= 25000) {
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_silver));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_gold));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_diamond));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_platinum));
								mGamesClient.unlockAchievementImmediate(
										new AchievementEventListner(),
										getString(R.string.achievement_id_universe));
							}
							Toast.makeText(mContext,
									"Score submitted successfully",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, getString(R.string.leaderboard_id), currentScore);
			} else {
				mGamesClient.connect();
			}
			break;
		case R.id.btn_reset:
			if (mGamesClient.isConnected()) {
				resetAchievements();
			} else {
				mGamesClient.connect();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Completion callback for each unlock; it ignores both the status code and the achievement id.
	 */
	private class AchievementEventListner implements
			OnAchievementUpdatedListener {

		@Override
		public void onAchievementUpdated(int statusCode, String achievementId) {

		}
	}

	@Override
	public void onSignInFailed() {
		Log.v(TAG, "onSignInFailed");
		// The guard avoids showing an already open dialog; the two button listeners below are set
		// again on every failure, each replacing the previous one.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		SignInButton btnSignIn = (SignInButton) dialog.findViewById(R.id.sign_in_button);
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// beginUserInitiatedSignIn comes from BaseGameActivity, and its outcome arrives
				// through onSignInSucceeded or onSignInFailed.
				beginUserInitiatedSignIn();
			}
		});
		ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.signin_dialog_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onSignInSucceeded() {
		// Dismisses only when the dialog is open.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void resetAchievements() {
		// When not signed in this is a silent no-op; no connection attempt or dialog is started
		// here.
		if (isSignedIn()) {
			String accountName = mGamesClient.getCurrentAccountName();

			// getScopes from BaseGameActivity supplies the scope string that
			// GoogleAuthUtil.getToken needs in the task.
			String scopes = getScopes();
			Log.v(TAG, "Account Name : " + accountName + "\t\t" + scopes);
			new ResetterTask(this, accountName, scopes).execute();
		}
	}

	private class ResetterTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Shadows the activity's sign-in dialog and context, so inside this class both names refer
		 * to the task's own fields.
		 */
		private ProgressDialog dialog;
		private Context mContext;
		private String mScope, mAccountName;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		private boolean failed;

		public ResetterTask(Context con, String name, String sc) {
			this.mContext = con;
			this.mAccountName = name;
			this.mScope = sc;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			dialog = ProgressDialog.show(mContext, "Please Wait",
					"Resetting your achievements and score", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Blocking network call, which is why it runs in doInBackground; any exception
				// from here or either post lands in the catch and skips the remaining steps.
				String accesstoken = GoogleAuthUtil.getToken(mContext, mAccountName, mScope);
				Log.v(TAG, "AccessToken obtained");

				HttpClient client = new DefaultHttpClient();
				String leaderboardid = mContext.getString(R.string.leaderboard_id);

				// The leaderboard id goes into the path and the token into the query string.
				HttpPost postLeaderBoard = new HttpPost(
						"https://www.googleapis.com/games/v1management/leaderboards/"
								+ leaderboardid + "/scores/reset"
								+ "?access_token=" + accesstoken);
				Log.v(TAG, "Response : " + client.execute(postLeaderBoard));
				// Frees the client's only connection, which the next post needs.
				postLeaderBoard.releaseConnection();
				// This second request runs only after the leaderboard reset returned without
				// throwing.
				HttpPost post = new HttpPost(
						"https://www.googleapis.com/games/v1management/achievements/reset"
								+ "?access_token=" + accesstoken);
				client.execute(post);
				client.getConnectionManager().shutdown();
				Log.v(TAG, "Reset achievements done.");
			} catch (Exception e) {
				Log.v(TAG, "Failed to reset: " + e.getMessage(), e);
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			dialog.dismiss();
			if (failed) {
				Toast.makeText(mContext, "Failed to reset", Toast.LENGTH_SHORT).show();
			}
			// Runs whether or not the reset failed; passing true forces a reload instead of cached
			// data, so the achievements screen opened on status 0 reflects the reset.
			mGamesClient.loadAchievements(
					new OnAchievementsLoadedListener() {

						@Override
						public void onAchievementsLoaded(int statusCode,
								AchievementBuffer buffer) {
							if (statusCode == 0) {
								startActivityForResult(
										mGamesClient.getAchievementsIntent(),
										4000);
							}
						}
					}, true);
		}
	}
}
