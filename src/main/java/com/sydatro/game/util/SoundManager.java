package com.sydatro.game.util;

import android.media.SoundPool;

import com.vellavel.jswdgfz.R;

import org.cocos2d.nodes.CCDirector;

/**
 * Sound effects by effect id.
 */
public class SoundManager {

	/** The tutorial's button. */
	public static final int EFFECT_TOUCH = 274;

	private static SoundPool soundPool;
	private static int touchSoundId;

	/**
	 * Plays the touch effect from one lazily built sound pool and ignores every other effect id.
	 */
	public static void playTriggerEffect(int effect) {
		if (effect != EFFECT_TOUCH) {
			return;
		}
		if (soundPool == null) {
			// Built and loaded on the first call only; touchSoundId keeps the id the load
			// returned, for later calls.
			soundPool = new SoundPool.Builder().build();
			// The first play waits until the sample is loaded.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					pool.play(sampleId, 1f, 1f, 0, 0, 1f);
				}
			});
			touchSoundId = soundPool.load(CCDirector.theApp, R.raw.touch, 1);
		} else {
			// Later calls play the stored sample id directly.
			soundPool.play(touchSoundId, 1f, 1f, 0, 0, 1f);
		}
	}
}
