/*
 * Checks that SoundPlayer honours the static Sound switches, using Robolectric's shadow SoundPool
 * to see which raw resources were played.
 */
package com.melverio.game.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.wap3.game.runkid_TV.R;

import com.melverio.game.sound.SoundClip;
import com.melverio.game.sound.SoundSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	private SoundPlayer player;
	private final SoundClip jump = new SoundClip(R.raw.jump, true, 1.0F, (byte) 0);

	/**
	 * Order matters: the sound system is initialised, the clip is loaded, and only then is the
	 * player built over that single clip.
	 */
	@Before
	public void pool() {
		Context app = RuntimeEnvironment.getApplication();
		SoundSystem.init(app);
		jump.load();
		player = AudioFactory.create(app, new SoundClip[] {jump});
	}

	/**
	 * The switches are static and outlive a test, so each one is turned back on to keep the tests
	 * independent.
	 */
	@After
	public void flagsOn() {
		Sound.enabled = true;
		Sound.musicEnabled = true;
		Sound.effectsEnabled = true;
	}

	@Test
	public void masterSwitchOffSilencesEffects() {
		Sound.enabled = false;
		player.play(jump);
		// Both the one-shot and the looping call are tried, and neither may reach the pool.
		player.playLoop(jump);
		assertFalse(shadowOf(SoundSystem.pool).wasResourcePlayed(R.raw.jump));
	}

	@Test
	public void effectsFlagOffSilencesEffects() {
		Sound.effectsEnabled = false;
		player.play(jump);
		assertFalse(shadowOf(SoundSystem.pool).wasResourcePlayed(R.raw.jump));
		// Turning effects back on makes the same clip play, which shows the earlier silence came
		// from the flag.
		Sound.effectsEnabled = true;
		player.play(jump);
		assertTrue(shadowOf(SoundSystem.pool).wasResourcePlayed(R.raw.jump));
	}

	@Test
	public void musicFlagOffStartsNoMusic() {
		Sound.musicEnabled = false;
		player.playLoop(new SoundClip(R.raw.cover, false, 0.7F, (byte) 0));
		// Reads the private musicClip field by reflection; null means no music was started.
		assertNull(ReflectionHelpers.getField(player, "musicClip"));
	}
}
