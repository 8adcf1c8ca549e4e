/*
 * Drives GameActivity under Robolectric, opening it from the start screen and advancing the main
 * looper's clock so the holes animate. It checks scoring, lives, sounds, pause and resume, the
 * Back dialog, and the result the score screen sends back. Lives are read as the life RatingBar's
 * star count, and sounds through the SoundPool held in the activity's sound field.
 */
package com.dramevex.namolion;

import static com.dramevex.namolion.Screens.hole;
import static com.dramevex.namolion.Screens.idle;
import static com.dramevex.namolion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Lives are the number of stars on the RatingBar, not its rating.
	 */
	private static int lives(Activity game) {
		return ((RatingBar) game.findViewById(R.id.life)).getNumStars();
	}

	private static boolean played(GameActivity game, int sound) {
		// Reads the private sound field, then its soundPool, and asks Robolectric's shadow whether
		// that raw resource was played.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "sound"), "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	@Test
	public void tappingADonkeyShowsTheBangPlaysRightAndScores() {
		GameActivity game = Screens.game().get();
		// Clicking the first hole right after start is expected to leave the score text at 0.
		game.findViewById(R.id.image1).performClick();
		assertEquals("0", text(game, R.id.txtScore));
		AnimImageView donkey = hole(game, R.drawable.donkey_animation);
		// One donkey is worth 20, as roundOver also shows, so the second click on the same donkey
		// is expected to add nothing.
		donkey.performClick();
		donkey.performClick();
		assertEquals(R.drawable.bang, donkey.getTag());
		assertEquals("20", text(game, R.id.txtScore));
		assertTrue(played(game, R.raw.right));
	}

	@Test
	public void aLionTapAndAnEscapedDonkeyCostLivesUntilTheScoreScreen() {
		GameActivity game = Screens.game().get();
		AnimImageView lion = hole(game, R.drawable.lion_animation);
		int lives = lives(game);
		// Two clicks on the lion are expected to cost exactly one life and to play the wrong
		// sound.
		lion.performClick();
		lion.performClick();
		assertEquals(R.drawable.cross, lion.getTag());
		assertEquals(lives - 1, lives(game));
		assertTrue(played(game, R.raw.wrong));

		hole(game, R.drawable.donkey_animation);
		lives = lives(game);
		// 1.5 s of looper time with no tap is expected to let a donkey escape and cost a life.
		idle(1500);
		assertTrue(lives(game) < lives);

		// A minute of untouched play loses every life; nothing was scored, so the score screen
		// gets the text 0.
		idle(60000);
		assertEquals("0", Screens.next(game, ScoreActivity.class).get().getIntent().getStringExtra("score"));
	}

	@Test
	public void theFifthLossNotTheFourthOpensTheScoreScreenWithTheScoreText() {
		GameActivity game = Screens.game().get();
		hole(game, R.drawable.donkey_animation).performClick();
		// Four losses after the 20-point donkey leave 1 of the 5 lives, and no screen is started
		// yet.
		for (int loss = 1; loss <= 4; loss++) {
			game.onAnimationNotInterrupted();
		}
		assertEquals(1, lives(game));
		assertNull(shadowOf(game).getNextStartedActivity());

		game.onAnimationNotInterrupted();
		// The score screen is started for a result, so its result code returns to GameActivity;
		// the score goes as text, 20 for one donkey.
		Intent score = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
		assertEquals("20", score.getStringExtra("score"));
	}

	@Test
	public void pauseStopsEveryHoleAndResumeStartsThemAgain() {
		ActivityController<GameActivity> controller = Screens.game();
		// While paused, a minute of looper time must cost no life, so no hole may be running.
		controller.pause();
		idle(60000);
		assertEquals(5, lives(controller.get()));

		controller.resume();
		idle(60000);
		assertTrue(lives(controller.get()) < 5);
	}

	@Test
	public void backAsksBeforeClosingTheGame() {
		GameActivity game = Screens.game().get();
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle(0) runs the work the button click posted, so isFinishing reflects the choice.
		idle(0);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void playAgainStartsANewRoundAndAnyOtherResultClosesTheGame() {
		GameActivity game = Screens.game().get();
		ScoreActivity score = Screens.roundOver(game);
		score.findViewById(R.id.btn_play_again).performClick();
		// Robolectric does not hand results back between activities, so the score screen's code is
		// delivered by hand. RESULT_OK must restore 5 lives and a score of 0.
		shadowOf(game).receiveResult(score.getIntent(), shadowOf(score).getResultCode(), null);
		assertEquals(5, lives(game));
		assertEquals("0", text(game, R.id.txtScore));
		assertFalse(game.isFinishing());

		// Any other code, here RESULT_CANCELED as Back leaves it, closes the game.
		shadowOf(game).receiveResult(score.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(game.isFinishing());
	}
}
