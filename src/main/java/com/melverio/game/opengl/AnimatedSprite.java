package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loops through SpriteFrames, one frame per period of the shared clock, so one instance shows
 * the same frame wherever it is drawn.
 */
public class AnimatedSprite {

	private static final long FRAME_MS = 100;

	private final SpriteFrames frames;

	public AnimatedSprite(SpriteFrames frames) {
		this.frames = frames;
	}

	private Sprite current() {
		return frames.get((int) (GLScene.getTime() / FRAME_MS % frames.size()));
	}

	public void draw(GL10 gl) {
		current().draw(gl);
	}

	public float getWidth() {
		return current().getWidth();
	}

	public float getHeight() {
		return current().getHeight();
	}
}
