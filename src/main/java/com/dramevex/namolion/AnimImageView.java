package com.dramevex.namolion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Image view for one hole. Its background switches between animation and result drawables, and the
 * tag holds the last result drawable id.
 */
public class AnimImageView extends ImageView {

	private static final String TAG = AnimImageView.class.getSimpleName();

	AnimationDrawable animationDrawable;
	int currentAnimation;

	public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public AnimImageView(Context context) {
		super(context);
		initData();
	}

	private void initData() {
		animationDrawable = (AnimationDrawable) getBackground();
	}

	/**
	 * Returns 0 and shows the cross if the current animation is the lion one, otherwise returns 1
	 * and shows the bang. The tag is set so AnimationHandler can tell this view was hit. Returns -1
	 * and changes nothing before the first animation or when this animation was already hit.
	 */
	public int onTapEvent() {
		Log.v(TAG, animationDrawable.getLevel() + "");
		if (getCurrentAnimation() == 0 || !getTag().equals(0)) {
			return -1;
		}
		if (getCurrentAnimation() == R.drawable.lion_animation) {

			setBackgroundResource(R.drawable.cross);
			setTag(R.drawable.cross);
			return 0;

		} else {

			setBackgroundResource(R.drawable.bang);
			setTag(R.drawable.bang);
			return 1;
		}
	}

	public int getCurrentAnimation() {
		return currentAnimation;
	}

	public void setCurrentAnimation(int currentAnimation) {
		this.currentAnimation = currentAnimation;
	}
}
