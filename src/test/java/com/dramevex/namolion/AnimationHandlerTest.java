/*
 * Checks AnimationHandler under Robolectric: getTotalDuration must add up the frame durations, and
 * onAnimationFinish must call the lost-life callback only for a donkey that was neither tapped nor
 * stopped.
 */
package com.dramevex.namolion;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationHandlerTest {

	/**
	 * A one-element array lets the lambda count lost lives; JUnit builds a new test instance per
	 * test method, so each test starts at 0.
	 */
	private final int[] lost = { 0 };

	private AnimationHandler handler(AnimImageView hole) {
		return new AnimationHandler(hole, () -> lost[0]++);
	}

	@Test
	public void totalDurationSumsTheFrames() {
		AnimationDrawable frames = new AnimationDrawable();
		frames.addFrame(new ColorDrawable(), 100);
		frames.addFrame(new ColorDrawable(), 200);
		frames.addFrame(new ColorDrawable(), 300);
		// Frames of 100, 200 and 300 ms give 100 + 200 + 300 = 600.
		assertEquals(600, handler(null).getTotalDuration(frames));
	}

	@Test
	public void onlyAnUntappedUninterruptedDonkeyCostsALife() {
		AnimImageView hole = (AnimImageView) Screens.game().get().findViewById(R.id.image1);
		AnimationHandler handler = handler(hole);
		handler.start();

		// The first three finishes are expected to cost nothing: a lion, a donkey whose hole was
		// tapped, and a donkey after stop(). The fourth, a donkey with neither, costs the single
		// life.
		handler.selectedAnimation = R.drawable.lion_animation;
		handler.onAnimationFinish();
		handler.selectedAnimation = R.drawable.donkey_animation;
		hole.setCurrentAnimation(R.drawable.donkey_animation);
		hole.onTapEvent();
		handler.onAnimationFinish();
		handler.selectedAnimation = R.drawable.donkey_animation;
		handler.stop();
		handler.onAnimationFinish();
		assertEquals(0, lost[0]);

		handler.selectedAnimation = R.drawable.donkey_animation;
		handler.onAnimationFinish();
		assertEquals(1, lost[0]);
	}
}
