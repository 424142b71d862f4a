package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.ScaleMode;

import javax.microedition.khronos.opengles.GL10;

/** A sprite of which only the left fraction (the progress) is drawn. */
public class ProgressSprite extends Sprite {

	private float progress;

	public ProgressSprite(TextureRegistry reg, int index, ScaleMode mode) {
		super(reg, index, mode);
	}

	/** @param progress 0..1 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	@Override
	public void draw(GL10 gl) {
		if (!visible || width == 0) {
			return;
		}
		float u = texture.u0 + (texture.u1 - texture.u0) * progress;
		texture.drawQuad(gl, width * progress, height, texture.u0, texture.v0, u, texture.v1);
	}
}
