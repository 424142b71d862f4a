package com.melverio.game.opengl;

import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;

import javax.microedition.khronos.opengles.GL10;

/**
 * One registry texture drawn from (0,0) to (getWidth(), getHeight()) in the current matrix.
 * Without a ScaleMode the design size is stretched to the screen; KeepRatio scales it uniformly.
 */
public class Sprite {

	final Texture texture;
	final float width;
	final float height;
	private float x, y;
	private float scale = 1.0F;
	public boolean visible = true;
	public boolean translateOnDraw = false;

	public Sprite(TextureRegistry reg, int index) {
		texture = reg.get(index);
		width = ScreenScale.scaleX(texture.width);
		height = ScreenScale.scaleY(texture.height);
	}

	public Sprite(TextureRegistry reg, int index, ScaleMode mode) {
		texture = reg.get(index);
		width = ScreenScale.scale(texture.width);
		height = ScreenScale.scale(texture.height);
	}

	public void draw(GL10 gl) {
		if (!visible || width == 0) {
			return;
		}
		gl.glPushMatrix();
		if (translateOnDraw) {
			gl.glTranslatef(x, y, 0);
		}
		if (scale != 1.0F) {
			// the focus pulse grows the sprite about its centre
			gl.glTranslatef(width / 2, height / 2, 0);
			gl.glScalef(scale, scale, 1.0F);
			gl.glTranslatef(-width / 2, -height / 2, 0);
		}
		texture.draw(gl, width, height);
		gl.glPopMatrix();
	}

	/** Screen px, unaffected by setScale. */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
