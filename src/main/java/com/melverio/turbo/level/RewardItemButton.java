/*
 * Wraps one reward button sprite with a count label and an amount label drawn at fixed offsets
 * from the sprite's position, and tracks a pressed flag. The sprite comes from
 * RewardScreen.createButton, which reads RewardScreen's static context, so a RewardScreen must
 * already be constructed, as its own constructor ensures before building items.
 * RewardScreen.onTouch drives press and release and passes getId to the purchase.
 */
package com.melverio.turbo.level;

import android.graphics.Color;

import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.ui.SpriteButton;
import com.melverio.game.widget.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class RewardItemButton {
	private SpriteButton sprite;
	private int index;
	private int x;
	private int y;
	private int id;
	private int count;
	private TextLabel titleLabel;
	private TextLabel valueLabel;
	private TextLabel amountLabel;
	private TextLabel pressedLabel;
	private boolean pressed;
	final RewardScreen screen;

	public RewardItemButton(RewardScreen screen, int index, int x, int y) {
		this.screen = screen;

		this.titleLabel = new TextLabel(110, 50, ScaleMode.KeepRatio)
				.setFont("spopa.ttf").setTextSize(20).setColor(-15057062)
				.setSpacing(-3);

		this.pressedLabel = new TextLabel(110, 50, ScaleMode.KeepRatio)
				.setFont("spopa.ttf").setTextSize(20).setColor(Color.rgb(160, 0, 0))
				.setSpacing(-2);

		this.valueLabel = new TextLabel(57, 38, ScaleMode.KeepRatio)
				.setFont("normal.ttf");

		this.amountLabel = new TextLabel(85, 25, ScaleMode.KeepRatio)
				.setFont("normal.ttf").setTextSize(15).setAlign(Align.Right);

		this.index = index;
		// index chooses the button's pair of textures in createButton.
		this.sprite = RewardScreen.createButton(index, x, y);
		this.x = x;
		this.y = y;
	}

	public SpriteButton getSprite() {
		return this.sprite;
	}

	public boolean contains(float x, float y) {
		return this.sprite.contains(x, y);
	}

	public void draw(GL10 gl) {
		this.sprite.draw(gl);

		gl.glPushMatrix();
		// The count label is drawn after the sprite so it sits on top, offset by a scaled (25,
		// -15) from the sprite's position.
		gl.glTranslatef(this.sprite.getX() + ScreenScale.scaleX(25.0f),
				this.sprite.getY() + ScreenScale.scaleY(-15.0f), 0.0f);

		this.titleLabel.draw(gl);

		gl.glPopMatrix();

		gl.glPushMatrix();
		// The x offset uses scaleX, but the y offset of -30 uses the uniform scale and not scaleY.
		gl.glTranslatef(this.sprite.getX() - ScreenScale.scaleX(80.0f),
				this.sprite.getY() - ScreenScale.scale(30.0f), 0.0f);

		this.amountLabel.draw(gl);

		gl.glPopMatrix();
	}

	public int getId() {
		return this.id;
	}

	/**
	 * Set by press and cleared by release; RewardScreen buys an item only while this is true.
	 */
	public boolean isPressed() {
		return this.pressed;
	}

	public void press() {
		this.pressed = true;
	}

	public void release() {
		this.pressed = false;
	}

	/**
	 * Appends a fixed suffix character, so "10" is shown as "10" followed by that character.
	 */
	public RewardItemButton setAmountText(String text) {
		this.amountLabel.clear();
		this.amountLabel.setText(text + "元");
		return this;
	}

	/**
	 * Clears only id; the pressed flag and both labels keep their values.
	 */
	public void reset() {
		this.id = 0;
	}

	/**
	 * The count is written to the title label in decimal, for example 6666 as "6666".
	 */
	public RewardItemButton setCount(int count) {
		this.count = count;
		this.titleLabel.clear();
		this.titleLabel.setText(count+"");
		return this;
	}

}
