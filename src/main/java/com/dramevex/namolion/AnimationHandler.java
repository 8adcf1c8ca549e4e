/*
 * Runs one AnimImageView through an endless loop. After a random 2 to 5 second delay, start picks
 * the lion or donkey animation, makes it the view's background, tags the view 0 and plays it. It
 * then schedules onAnimationFinish for when the last frame ends. onAnimationFinish tells the
 * listener when a donkey played out untapped, then calls start again. stopThread cancels whichever
 * of the two callbacks is pending.
 */
package com.dramevex.namolion;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;

import java.util.Random;

public class AnimationHandler extends AnimationDrawable {

	int[] animations = { R.drawable.lion_animation, R.drawable.donkey_animation };
	Handler mAnimationHandler;
	AnimImageView imageView;
	int selectedAnimation;
	Handler startHandler;
	Runnable startRunner;
	Runnable runner;
	boolean isIntruppted = false;
	AnimationDrawable currentAnimationDrwable;
	AnimationInterruptListener listner;

	public AnimationHandler(final AnimImageView imageView, AnimationInterruptListener listner) {
		this.imageView = imageView;
		this.listner = listner;
		startHandler = new Handler();
		startRunner = new Runnable() {
			@Override
			public void run() {
				start();
			}
		};
		// The delay is in milliseconds: randInt(2, 5) returning 3 gives 3000 ms before the first
		// cycle.
		startHandler.postDelayed(startRunner, randInt(2, 5) * 1000);

	}

	public boolean isIntruppted() {
		return isIntruppted;
	}

	public void setIntruppted(boolean isIntruppted) {
		this.isIntruppted = isIntruppted;
	}

	@Override
	public void start() {
		Log.v("", "Animation started");
		// Drops any pending first start and the previous finish callback, so a repeated start
		// leaves only one cycle scheduled.
		stopThread();
		selectedAnimation = animations[randInt(0, 1)];
		imageView.setBackgroundResource(selectedAnimation);
		// Tag 0 means "not tapped yet". AnimImageView.onTapEvent only reacts while the tag equals
		// the boxed Integer 0.
		imageView.setTag(0);
		imageView.setCurrentAnimation(selectedAnimation);

		// setBackgroundResource has just inflated the chosen resource, so getBackground returns
		// that animation-list drawable.
		currentAnimationDrwable = (AnimationDrawable) imageView.getBackground();
		runner = new Runnable() {
			@Override
			public void run() {
				onAnimationFinish();
			}
		};
		mAnimationHandler = new Handler();
		currentAnimationDrwable.start();

		setIntruppted(false);
		// Fires onAnimationFinish exactly when the last frame ends.
		mAnimationHandler.postDelayed(runner, getTotalDuration(currentAnimationDrwable));

	}

	@Override
	public void stop() {
		setIntruppted(true);
		super.stop();
	}

	/**
	 * Adds up the per-frame durations: three frames of 100 ms give 300. A drawable with no frames
	 * gives 0, so the finish callback runs at once.
	 */
	public int getTotalDuration(AnimationDrawable anim) {
		int iDuration = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			iDuration += anim.getDuration(i);
		}
		Log.v("", "Duration is " + iDuration);
		return iDuration;
	}

	public void onAnimationFinish() {
		// Only a donkey that ran to its end, was never tapped into the bang and was not stopped
		// costs the player.
		if (!isIntruppted() && selectedAnimation == R.drawable.donkey_animation && !imageView.getTag().equals(R.drawable.bang)) {
			listner.onAnimationNotInterrupted();
		}

		Log.v("", imageView.getId() + " Animation finished");
		start();
	}

	/**
	 * Both bounds are inclusive: randInt(0, 1) returns 0 or 1, matching the two indexes of
	 * animations.
	 */
	private int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * The null checks let this run before start has ever created runner.
	 */
	public void stopThread() {
		if (mAnimationHandler != null && runner != null) {
			mAnimationHandler.removeCallbacks(runner);
		}
		if (startHandler != null && startRunner != null) {
			startHandler.removeCallbacks(startRunner);
		}

	}
}
