package com.melverio.game.ui;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.TextureRegistry;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button of a normal and a pressed image, placed by its design bottom-left. Pressed or
 * focused, it draws the pressed image.
 */
public class SpriteButton {

	private final Sprite normal;
	private final Sprite pressed;
	private float x;
	private float y;
	private boolean down;
	private boolean focused;
	private boolean autoPress;

	public SpriteButton(TextureRegistry reg, int normal, int pressed, ScaleMode mode, float x, float y) {
		this.normal = new Sprite(reg, normal, mode);
		this.pressed = pressed == normal ? this.normal : new Sprite(reg, pressed, mode);
		setPosition(x, y);
	}

	public SpriteButton(TextureRegistry reg, int image, ScaleMode mode, float x, float y) {
		this(reg, image, image, mode, x, y);
	}

	/** x, y in design px */
	public void setPosition(float x, float y) {
		this.x = ScreenScale.scaleX(x);
		this.y = ScreenScale.scaleY(y);
		normal.setPosition(this.x, this.y);
		pressed.setPosition(this.x, this.y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** The sprite drawn now, at the button's screen bottom-left. */
	public Sprite getSprite() {
		return down || focused ? pressed : normal;
	}

	/** Hit test in screen px (y up), bottom-left corner included; presses when auto-press is on. */
	public boolean contains(float px, float py) {
		boolean hit = px >= x && px < x + normal.getWidth() && py >= y && py < y + normal.getHeight();
		if (hit && autoPress) {
			down = true;
		}
		return hit;
	}

	public void enableAutoPress() {
		autoPress = true;
	}

	public void press() {
		down = true;
	}

	public void release() {
		down = false;
	}

	public boolean isPressed() {
		return down;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		getSprite().draw(gl);
		gl.glPopMatrix();
	}
}
