package com.melverio.game.audio;

/**
 * Sound switches: enabled is the master switch; musicEnabled is the music's (the menu's b_yinyue
 * button) and effectsEnabled the effects'.
 */
public final class Sound {

	public static boolean enabled = true;
	public static boolean active;
	public static boolean effectsEnabled = true;
	public static boolean musicEnabled = true;
}
