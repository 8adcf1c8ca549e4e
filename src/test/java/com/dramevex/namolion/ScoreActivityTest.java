/*
 * Checks ScoreActivity: the current and best scores it shows, what its play-again and submit
 * buttons start or return, Back's result, and when the stored best score is raised.
 */
package com.dramevex.namolion;

import static com.dramevex.namolion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

	/**
	 * Builds the score screen directly with the score as a string, the form GameActivity passes it
	 * in; ScoreActivity parses it with parseInt.
	 */
	private static ScoreActivity scoreScreen(String score) {
		return Robolectric.buildActivity(ScoreActivity.class, new Intent().putExtra("score", score)).setup().get();
	}

	@Test
	public void scoreScreenPlaysAgainSubmitsAndGoesBack() {
		ScoreActivity score = Screens.roundOver(Screens.game().get());
		assertEquals("20", text(score, R.id.txt_currentscore));
		assertEquals("20", text(score, R.id.txt_highscore));

		score.findViewById(R.id.btn_submit_score).performClick();
		Intent submit = shadowOf(score).getNextStartedActivity();
		assertEquals(SubmitScoreActivity.class.getName(), submit.getComponent().getClassName());
		// The string score arrives at the submit screen as int extras, 20 for both score and best.
		assertEquals(20, submit.getIntExtra("score", -1));
		assertEquals(20, submit.getIntExtra("highscore", -1));

		score.findViewById(R.id.btn_play_again).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
		assertTrue(score.isFinishing());

		// Back is expected to leave RESULT_CANCELED, the code that GameActivity treats as closing
		// the game.
		ScoreActivity back = scoreScreen("0");
		back.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		assertTrue(back.isFinishing());
	}

	@Test
	public void theBestScoreIsRaisedOnlyWhenBeaten() {
		// Each screen reads the best score stored by the one before. 100 beats 0 and is stored; 60
		// and the equal 100 fail score > highScore and leave it; 150 raises it.
		assertEquals("100", text(scoreScreen("100"), R.id.txt_highscore));
		assertEquals("100", text(scoreScreen("60"), R.id.txt_highscore));
		assertEquals("100", text(scoreScreen("100"), R.id.txt_highscore));
		assertEquals("150", text(scoreScreen("150"), R.id.txt_highscore));
	}
}
