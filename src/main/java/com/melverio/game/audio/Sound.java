package com.melverio.game.audio;

/** Sound switches: enabled is the master switch, musicEnabled and soundEnabled the two kinds. */
public final class Sound {

	public static boolean enabled = true;
	public static boolean active;
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
}
