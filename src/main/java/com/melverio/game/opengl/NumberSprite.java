/*
 * Renders an integer as a row of digit cells cut from one registry texture.
 */
package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.ScreenScale;

import javax.microedition.khronos.opengles.GL10;

/** Draws a number from a strip of ten equal digit cells '0'..'9', scaled uniformly. */
public class NumberSprite {

	private final Texture texture;
	private final float cellWidth;
	private final float height;
	private String digits = "0";

	public NumberSprite(TextureRegistry reg, int index) {
		texture = reg.get(index);
		// Each cell is a tenth of the texture width, scaled uniformly, so a 200x30 strip gives
		// 20x30 design-px cells.
		cellWidth = ScreenScale.scale(texture.width / 10);
		height = ScreenScale.scale(texture.height);
	}

	public void setNumber(int n) {
		digits = Integer.toString(n);
	}

	public float getWidth() {
		return digits.length() * cellWidth;
	}

	public float getHeight() {
		return height;
	}

	/** Digits left to right from the origin. */
	public void draw(GL10 gl) {
		float cell = (texture.u1 - texture.u0) / 10;
		gl.glPushMatrix();
		for (int i = 0; i < digits.length(); i++) {
			// Digit d takes the u range starting d tenths into the texture's own span: '7' on a
			// texture spanning u 0..0.5 uses 0.35..0.4.
			float u = texture.u0 + cell * (digits.charAt(i) - '0');
			texture.drawQuad(gl, cellWidth, height, u, texture.v0, u + cell, texture.v1);
			// Each digit moves the matrix one cell to the right; the push and pop around the loop
			// restore it afterwards.
			gl.glTranslatef(cellWidth, 0, 0);
		}
		gl.glPopMatrix();
	}
}
