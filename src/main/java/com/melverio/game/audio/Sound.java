package com.melverio.game.audio;

/**
 * Sound switches: enabled is the master switch; soundEnabled is the music's (the menu's b_yinyue
 * button) and musicEnabled the effects'.
 */
public final class Sound {

	public static boolean enabled = true;
	public static boolean active;
	public static boolean musicEnabled = true;
	public static boolean soundEnabled = true;
}
