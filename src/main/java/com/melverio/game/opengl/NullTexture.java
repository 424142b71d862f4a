package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/** Placeholder that keeps a registry index: size 0, draws nothing. */
public final class NullTexture extends Texture {

	public static final NullTexture INSTANCE = new NullTexture();

	private NullTexture() {
	}

	@Override
	public void bind(GL10 gl) {
	}
}
