/*
 * Checks SubmitScoreActivity against the GamesClient and BaseGameActivity classes under stubs. It
 * covers the sign-in dialog shown at start, score submission and the toast it shows, achievement
 * bands, the leaderboard and achievement screens, and reset. It also checks that a button pressed
 * while signed out brings the dialog back and starts nothing. The client's private scores and
 * unlocked collections are read by reflection.
 */
package com.dramevex.namolion;

import static com.dramevex.namolion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SubmitScoreActivityTest {

	/**
	 * The best score is set equal to the score, so both text views show the same number.
	 */
	private static SubmitScoreActivity submitScreen(int score) {
		Intent intent = new Intent().putExtra("score", score).putExtra("highscore", score);
		return Robolectric.buildActivity(SubmitScoreActivity.class, intent).setup().get();
	}

	/**
	 * Clicking the dialog's sign-in button leaves the screen signed in, as
	 * theSignInDialogSignsInOrCloses checks.
	 */
	private static SubmitScoreActivity signedIn(int score) {
		SubmitScoreActivity submit = submitScreen(score);
		ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_button).performClick();
		return submit;
	}

	/**
	 * Returns what the button started for a result, or null if it started nothing that way.
	 */
	private static IntentForResult shown(SubmitScoreActivity submit, int button) {
		submit.findViewById(button).performClick();
		return shadowOf(submit).getNextStartedActivityForResult();
	}

	@Test
	public void submitScreenShowsTheScoresItWasGivenAndBackReturns() {
		// ScoreActivity takes the score as text and passes it on as ints; 40 becomes the best
		// here, so both views read 40.
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, new Intent().putExtra("score", "40")).setup().get();
		score.findViewById(R.id.btn_submit_score).performClick();
		SubmitScoreActivity submit = Screens.next(score, SubmitScoreActivity.class).get();
		assertEquals("40", text(submit, R.id.txt_currentscore));
		assertEquals("40", text(submit, R.id.txt_highscore));

		submit.findViewById(R.id.btn_back).performClick();
		assertTrue(submit.isFinishing());
	}

	@Test
	public void theSignInDialogSignsInOrCloses() {
		SubmitScoreActivity closed = submitScreen(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Closing the dialog hides it and leaves the player signed out.
		dialog.findViewById(R.id.signin_dialog_close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(closed.isSignedIn());

		SubmitScoreActivity submit = submitScreen(0);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sign_in_button).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(submit.isSignedIn());
	}

	@Test
	public void submitSendsTheScoreToTheLeaderboard() {
		SubmitScoreActivity submit = signedIn(40);
		submit.findViewById(R.id.btn_submit).performClick();
		// GamesClient keeps submitted scores in a private map keyed by leaderboard id. Its status
		// 0 answer is expected to bring the success toast.
		Map<String, Long> scores = ReflectionHelpers.getField(submit.getGamesClient(), "scores");
		assertEquals(Long.valueOf(40), scores.get(submit.getString(R.string.leaderboard_id)));
		assertEquals("Score submitted successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void achievementBandsAreCumulativeWithExclusiveUpperBounds() {
		List<String> tiers = Arrays.asList("achievement_silver_placeholder", "achievement_gold_placeholder",
				"achievement_diamond_placeholder", "achievement_platinum_placeholder", "achievement_universe_placeholder");
		// Score i unlocks the first i tiers. 4999 unlocks none, 5000 unlocks silver, and so on up
		// to 25000, which unlocks all five, so each threshold counts from its own value. Each pass
		// builds a new screen and client, so the set holds only that submission's tiers.
		int[] scores = { 4999, 5000, 10000, 15000, 20000, 25000 };
		for (int band = 0; band < scores.length; band++) {
			SubmitScoreActivity submit = signedIn(scores[band]);
			submit.findViewById(R.id.btn_submit).performClick();
			Set<String> unlocked = ReflectionHelpers.getField(submit.getGamesClient(), "unlocked");
			assertEquals("score " + scores[band], new HashSet<String>(tiers.subList(0, band)), unlocked);
		}
	}

	@Test
	public void showsTheLeaderboard() {
		IntentForResult leaderboard = shown(signedIn(0), R.id.btn_showleader);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.intent.getAction());
		// The intent comes from GamesClient.getLeaderboardIntent, so only its action and the id
		// passed in can be checked.
		assertEquals("leaderboard_placeholder", leaderboard.intent.getStringExtra("leaderboard_id"));
	}

	@Test
	public void showsTheAchievements() {
		IntentForResult achievements = shown(signedIn(0), R.id.btn_achievement);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
	}

	@Test
	public void resetEndsOnTheAchievementsScreen() {
		SubmitScoreActivity submit = signedIn(0);
		// Runs AsyncTask background work inline on the calling thread; the looper idle that
		// follows runs the main-thread work queued after it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		submit.findViewById(R.id.btn_reset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		IntentForResult achievements = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
		// After reset, the latest dialog must be closed and the achievements screen started with
		// request code 4000.
		assertEquals(4000, achievements.requestCode);
	}

	@Test
	public void aButtonPressedWhileNotConnectedOnlyConnects() {
		// A score of 25000 would unlock every tier if a submit got through, so the empty unlocked
		// set at the end shows that none did.
		SubmitScoreActivity submit = submitScreen(25000);
		for (int button : new int[] { R.id.btn_submit, R.id.btn_showleader, R.id.btn_achievement, R.id.btn_reset }) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Each pass dismisses the dialog first, so seeing that same dialog showing again
			// proves the button brought it back.
			dialog.dismiss();
			submit.findViewById(button).performClick();
			assertTrue(dialog.isShowing());
			assertNull(shadowOf(submit).getNextStartedActivity());
		}
		assertNull(ShadowToast.getLatestToast());
		assertTrue(((Set<?>) ReflectionHelpers.getField(submit.getGamesClient(), "unlocked")).isEmpty());
	}
}
