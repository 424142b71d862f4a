package com.melverio.game.audio;

import android.content.Context;

import com.melverio.game.sound.SoundClip;

/** Builds the game's player around its clips (SoundClip.load loads the samples). */
public final class AudioFactory {

	public static SoundPlayer create(Context context, SoundClip[] clips) {
		return new SoundPlayer(context);
	}
}
