/*
 * Callback fired when an untapped donkey animation plays to its end.
 */
package com.dramevex.namolion;

public interface AnimationInterruptListener {

	public void onAnimationNotInterrupted();
}
