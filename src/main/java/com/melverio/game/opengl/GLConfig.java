package com.melverio.game.opengl;

import android.content.Context;

/** Settings of the GL layer, set once at start-up. */
public final class GLConfig {

	/** Screens of at most 480 px decode textures at half size. */
	public static boolean smallScreen;

	/** Application context whose assets hold the textures, atlases and fonts (set by GameLayout). */
	public static Context context;
}
