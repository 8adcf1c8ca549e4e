package com.dramevex.namolion;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the short game sounds from res/raw through a SoundPool.
 */
public class SoundManager {

	public static final int RIGHT = 0;
	public static final int WRONG = 1;

	private SoundPool soundPool;
	private int[] soundIds = new int[2];

	public SoundManager(Context context) {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		soundIds[RIGHT] = soundPool.load(context, R.raw.right, 1);
		soundIds[WRONG] = soundPool.load(context, R.raw.wrong, 1);
	}

	/**
	 * Plays RIGHT or WRONG once at full volume.
	 */
	public void play(int sound) {
		soundPool.play(soundIds[sound], 1, 1, 1, 0, 1);
	}
}
