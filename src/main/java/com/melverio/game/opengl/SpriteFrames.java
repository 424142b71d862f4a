package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.ScaleMode;

/** The frames of an animation: one Sprite per registry index. */
public class SpriteFrames {

	private final Sprite[] frames;

	public SpriteFrames(TextureRegistry reg, int[] indices, ScaleMode mode) {
		frames = new Sprite[indices.length];
		for (int i = 0; i < indices.length; i++) {
			frames[i] = new Sprite(reg, indices[i], mode);
		}
	}

	public int size() {
		return frames.length;
	}

	public Sprite get(int i) {
		return frames[i];
	}
}
