/*
 * Keeps one MediaPlayer for the current music clip and a map from each effect clip to its latest
 * pool stream id, so stop(clip) and stopAll can end both kinds. A new MediaPlayer is created
 * whenever a different music clip starts, and it is released on stop. pause and resume act on the
 * music and the shared SoundSystem pool together.
 */
package com.melverio.game.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.melverio.game.sound.SoundClip;
import com.melverio.game.sound.SoundSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays clips: one looping background music at a time (MediaPlayer) and effects from the pool.
 * Nothing starts while Sound.enabled is off, music only with musicEnabled (the menu's music
 * button), effects only with effectsEnabled (its sound button).
 */
public class SoundPlayer {

	private final Context context;
	private MediaPlayer music;
	private SoundClip musicClip;
	/**
	 * Holds one stream per clip, so replaying an effect overwrites the earlier id and stop(clip)
	 * reaches only the most recent play.
	 */
	private final Map<SoundClip, Integer> streams = new HashMap<SoundClip, Integer>();

	SoundPlayer(Context context) {
		this.context = context;
	}

	public void play(SoundClip clip) {
		start(clip, false);
	}

	public void playLoop(SoundClip clip) {
		start(clip, true);
	}

	private void start(SoundClip clip, boolean loop) {
		if (!Sound.enabled) {
			return;
		}
		if (clip.effect) {
			if (Sound.effectsEnabled) {
				int stream = clip.play(loop);
				// A stream id of 0 is not stored.
				if (stream != 0) {
					streams.put(clip, stream);
				}
			}
			return;
		}
		if (!Sound.musicEnabled) {
			return;
		}
		// Requesting the clip that is already loaded only restarts it if it is not playing,
		// without reloading it.
		if (clip == musicClip && music != null) {
			if (!music.isPlaying()) {
				music.start();
			}
			return;
		}
		stop();
		musicClip = clip;
		// musicClip is set even if create returns null, and a later request for the same clip then
		// reloads it because music is null.
		music = MediaPlayer.create(context, clip.resId);
		if (music != null) {
			music.setLooping(true);
			music.setVolume(clip.volume, clip.volume);
			music.start();
		}
	}

	/** Stops the current music. */
	public void stop() {
		if (music != null) {
			music.stop();
			music.release();
		}
		music = null;
		musicClip = null;
	}

	public void stop(SoundClip clip) {
		if (clip == musicClip) {
			stop();
			return;
		}
		Integer stream = streams.remove(clip);
		if (stream != null) {
			SoundSystem.pool.stop(stream);
		}
	}

	public void stopAll() {
		stop();
		for (Integer stream : streams.values()) {
			SoundSystem.pool.stop(stream);
		}
		streams.clear();
	}

	public void pause() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
		SoundSystem.pool.autoPause();
	}

	public void resume() {
		// Music restarts only if the switches still allow it, so turning music off while paused
		// keeps it silent.
		if (music != null && Sound.enabled && Sound.musicEnabled) {
			music.start();
		}
		SoundSystem.pool.autoResume();
	}
}
