package com.melverio.game.text;

/** Horizontal alignment of text and number rows. */
public enum Align {
	Left, CENTER, Right
}
