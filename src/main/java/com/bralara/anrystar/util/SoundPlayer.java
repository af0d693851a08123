/*
 * Holds one process-wide SoundPool with the twelve dialpad tones for callers to play by sound id.
 * loadDtmfSounds must run before soundPool is read; later calls reuse the same pool.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bralara.anrystar.R;

/**
 * 拨号键的按键音
 */
public class SoundPlayer {

	public static SoundPool soundPool;

	/** Loaded in this order, so the pool's ids are 1-9 for keys 1-9, 10 for 0, 11 for "*" and 12 for "#". */
	private static final int[] DTMF_SOUNDS = { R.raw.dtmf1, R.raw.dtmf2, R.raw.dtmf3, R.raw.dtmf4,
			R.raw.dtmf5, R.raw.dtmf6, R.raw.dtmf7, R.raw.dtmf8, R.raw.dtmf9, R.raw.dtmf0,
			R.raw.dtmf_star, R.raw.dtmf_pound };

	/**
	 * 加载按键音；一个进程只加载一次，加载完才交给 soundPool
	 */
	public static void loadDtmfSounds(Context context) {
		if (soundPool != null) {
			return;
		}
		// One stream per tone lets all twelve sound at once. STREAM_DTMF ties their volume to the
		// DTMF stream.
		SoundPool pool = new SoundPool(DTMF_SOUNDS.length, AudioManager.STREAM_DTMF, 0);
		for (int sound : DTMF_SOUNDS) {
			pool.load(context, sound, 1);
		}
		// Publishing only after every load call means a non-null soundPool has all twelve loads
		// requested. Loading is asynchronous, though, so a tone may not be ready on its first
		// play.
		soundPool = pool;
	}
}
