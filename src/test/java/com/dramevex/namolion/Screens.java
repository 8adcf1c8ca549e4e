package com.dramevex.namolion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Test helpers that follow the app's own intents from one screen to the next.
 */
final class Screens {

	static final int[] HOLES = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6,
			R.id.image7, R.id.image8, R.id.image9 };

	/** Sets up the screen that the given one started last. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The game as Play on the start screen opens it. */
	static ActivityController<GameActivity> game() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		info.findViewById(R.id.play).performClick();
		return next(info, GameActivity.class);
	}

	/** Scores one donkey, then loses all five lives, and sets up the score screen. */
	static ScoreActivity roundOver(GameActivity game) {
		hole(game, R.drawable.donkey_animation).performClick();
		for (int loss = 1; loss <= 5; loss++) {
			game.onAnimationNotInterrupted();
		}
		return next(game, ScoreActivity.class).get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the game run until some hole plays the given animation. */
	static AnimImageView hole(GameActivity game, int animation) {
		for (int step = 0; step < 600; step++) {
			for (int id : HOLES) {
				AnimImageView hole = (AnimImageView) game.findViewById(id);
				if (hole.getCurrentAnimation() == animation) {
					return hole;
				}
			}
			idle(100);
		}
		throw new AssertionError("no hole played " + animation);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
