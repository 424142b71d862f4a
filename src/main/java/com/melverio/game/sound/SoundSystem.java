package com.melverio.game.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/** The one SoundPool that holds the effect samples. */
public final class SoundSystem {

	static Context context;
	public static SoundPool pool;

	public static void init(Context c) {
		context = c.getApplicationContext();
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}
}
