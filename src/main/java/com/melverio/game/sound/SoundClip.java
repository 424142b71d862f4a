package com.melverio.game.sound;

/** A raw audio resource: music (streamed by a MediaPlayer) or an effect (a SoundPool sample). */
public class SoundClip {

	public final int resId;
	public final boolean effect;
	public final float volume;
	private final byte priority;
	private int sample;

	public SoundClip(int resId, boolean effect, float volume, byte priority) {
		this.resId = resId;
		this.effect = effect;
		this.volume = volume;
		this.priority = priority;
	}

	/** Loads an effect's sample into the pool once; music loads nothing. */
	public void load() {
		if (effect && sample == 0) {
			sample = SoundSystem.pool.load(SoundSystem.context, resId, 1);
		}
	}

	/** Plays the effect's sample; returns the stream id, 0 when it is not loaded. */
	public int play(boolean loop) {
		if (sample == 0) {
			return 0;
		}
		return SoundSystem.pool.play(sample, volume, volume, priority, loop ? -1 : 0, 1.0F);
	}
}
