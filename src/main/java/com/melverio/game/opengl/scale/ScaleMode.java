package com.melverio.game.opengl.scale;

/** How a sprite's design size maps to the screen; a constructor without a mode stretches. */
public enum ScaleMode {
	KeepRatio
}
