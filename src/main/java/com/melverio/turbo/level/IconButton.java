/*
 * Draws one framed icon: a frame sprite chosen by type and size, the icon centred on the frame's
 * scaled point, and a numeric badge when the count is positive. The constructor picks every sprite
 * and fixes the hit box once, from the frame's size around the ScreenScale-converted x and y, and
 * nothing later moves it. setSelected switches between the two frame variants, draws the icon with
 * the GL colour set to opaque black, and hides the badge. resetScale stops icon scaling and makes
 * getCurrentSprite return the icon instead of a frame.
 */
package com.melverio.turbo.level;

import android.graphics.RectF;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.CounterAssets;
import com.melverio.turbo.info.Turbo;

import javax.microedition.khronos.opengles.GL10;

/**
 * A framed icon: a frame sprite (light, or gray when selected) with the type icon centred on it,
 * and an optional count badge.
 */
public final class IconButton {
	private Sprite lightFrame;
	private Sprite grayFrame;
	private Sprite normalSprite;
	private Sprite background;
	private Sprite overlaySprite;
	private Sprite badgeSprite;
	private RectF bounds;
	private TextLabel badgeLabel;
	private boolean selected;
	private int type;
	private float x;
	private float y;
	private boolean large;
	/**
	 * Icon scale applied by draw while normal is true: 0.6 for small buttons, 0.9 for large ones.
	 */
	private float scale;
	private int badge;
	private boolean active;
	private boolean disabled;
	/**
	 * True until resetScale runs, and it is never set back; it chooses between the scaled icon
	 * with a frame from getCurrentSprite, and the unscaled icon returned as the current sprite.
	 */
	private boolean normal = true;

	public IconButton(int type, float x, float y, TurboTextureManifest context) {
		// Builds a small button with index 0, so the icon comes from spriteBank and not from
		// Turbo.getIcon.
		this(type, 0, x, y, false, context);
	}

	/**
	 * The byte argument is not read; the result is the same as the three-argument constructor.
	 */
	public IconButton(int type, float x, float y, TurboTextureManifest context,
			byte ignored) {
		this(type, x, y, context);
	}

	public IconButton(int type, int index, float x, float y, boolean large,
			TurboTextureManifest context) {
		this.large = large;
		this.disabled = false;

		this.scale = 0.6f;

		if (this.large) {
			this.scale = 0.9f;
		}

		this.x = x;
		this.y = y;
		this.type = type;

		// Large icons are looked up by type and index together; small ones use only type, so index
		// has no effect for them.
		if (large) {
			this.normalSprite = Turbo.getIcon(type, index);
		} else {
			// type must be a valid spriteBank index, and for types 14 to 20 so must type + 7 (type
			// 14 reads slot 21, type 20 reads slot 27).
			this.normalSprite = CounterAssets.spriteBank[type];

			// these types have an alternate icon seven slots further on
			switch (type) {
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				this.overlaySprite = CounterAssets.spriteBank[type + 7];
			}
		}

		if (this.disabled) {
			this.lightFrame = new Sprite(context, 260, ScaleMode.KeepRatio);
			this.grayFrame = new Sprite(context, 259, ScaleMode.KeepRatio);
			this.background = CounterAssets.skillPanelSelect;
		} else if (this.large) {
			this.lightFrame = new Sprite(context, 257, ScaleMode.KeepRatio);
			this.grayFrame = new Sprite(context, 256, ScaleMode.KeepRatio);
		} else {
			// Small frames come in four pairs by type group: 14 alone, then 15 to 20, then 8 to
			// 10, then every other type.
			if (type == 14) {
				this.lightFrame = new Sprite(context, 660, ScaleMode.KeepRatio);
				this.grayFrame = new Sprite(context, 661, ScaleMode.KeepRatio);
			} else if ((type == 15) || (type == 16) || (type == 17)
					|| (type == 18) || (type == 19) || (type == 20)) {
				this.lightFrame = new Sprite(context, 658, ScaleMode.KeepRatio);
				this.grayFrame = new Sprite(context, 659, ScaleMode.KeepRatio);
			} else if ((type == 8) || (type == 9) || (type == 10)) {
				this.lightFrame = new Sprite(context, 656, ScaleMode.KeepRatio);
				this.grayFrame = new Sprite(context, 657, ScaleMode.KeepRatio);
			} else {
				this.lightFrame = new Sprite(context, 654, ScaleMode.KeepRatio);
				this.grayFrame = new Sprite(context, 655, ScaleMode.KeepRatio);
			}
			this.background = CounterAssets.achievePanelSelect;
		}

		this.badgeSprite = CounterAssets.levelIconBackground;

		// The hit box is centred on the scaled (x, y) and sized from lightFrame. The gray
		// sprite is given the same top-left corner.
		this.bounds = new RectF();
		// Example: if scaleX(x) is 100 and the frame is 80 wide, the box spans 60 to 140; top and
		// bottom come from y and the height the same way.
		this.bounds.left = (ScreenScale.scaleX(this.x) - this.lightFrame
				.getWidth() / 2.0f);
		this.bounds.right = (ScreenScale.scaleX(this.x) + this.lightFrame
				.getWidth() / 2.0f);
		this.bounds.top = (ScreenScale.scaleY(this.y) - this.lightFrame
				.getHeight() / 2.0f);
		this.bounds.bottom = (ScreenScale.scaleY(this.y) + this.lightFrame
				.getHeight() / 2.0f);

		this.badgeLabel = new TextLabel(30, 25, ScaleMode.KeepRatio)
				.setFont("spopa.ttf").setTextSize(18).setAlign(Align.CENTER);

		selected = false;
		// Both frames take the box's corner, so the sprite from getCurrentSprite lines up with the
		// area that contains tests.
		this.grayFrame.setPosition(this.bounds.left, this.bounds.top);
		this.lightFrame.setPosition(this.bounds.left, this.bounds.top);
	}

	/**
	 * Permanently switches to plain mode: draw stops scaling the icon, and getCurrentSprite returns
	 * it. Its position is the frame's corner, inside the hit box, where the remote's OK taps.
	 */
	public void resetScale() {
		this.normal = false;
		if (this.normal != true) {
			this.normalSprite.setPosition(this.bounds.left, this.bounds.top);
		}
	}

	public Sprite getCurrentSprite() {
		Sprite currentSprite;
		if (!this.normal) {
			currentSprite = this.normalSprite;
		} else {

			if (this.selected)
				currentSprite = this.grayFrame;
			else {
				currentSprite = this.lightFrame;
			}
		}

		return currentSprite;
	}

	public boolean contains(float x, float y) {
		return this.bounds.contains(x, y);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();

		// Frames are drawn from the box's top-left corner, matching the position given to them in
		// the constructor.
		gl.glTranslatef(this.bounds.left, this.bounds.top, 0.0f);

		if (this.selected)
			this.grayFrame.draw(gl);
		else {
			this.lightFrame.draw(gl);
		}
		gl.glPopMatrix();

		gl.glPushMatrix();

		gl.glTranslatef(ScreenScale.scaleX(this.x), ScreenScale.scaleY(this.y), 0.0f);

		// The scale comes after the move to the point and before the half-size shift, so the shift
		// is scaled too and the icon's middle stays on the point at either scale.
		if (this.normal) {
			gl.glScalef(this.scale, this.scale, 0.0f);
		}
		gl.glTranslatef(-this.normalSprite.getWidth() / 2.0f,
				-this.normalSprite.getHeight() / 2.0f, 0.0f);

		if (this.selected) {
			gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
		}
		// The alternate icon replaces the normal one only when an overlay exists (small buttons of
		// types 14 to 20) and GameState.saveSlot is 1.
		if ((this.overlaySprite != null) && (GameState.saveSlot == 1))
			this.overlaySprite.draw(gl);
		else {
			this.normalSprite.draw(gl);
		}
		// Resets the colour to opaque white so draws after this one are not left tinted black.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
		if ((this.badge > 0) && (!this.selected)) {
			gl.glPushMatrix();

			// The badge centre sits at (x + 35, y - 35) before ScreenScale conversion.
			gl.glTranslatef(ScreenScale.scaleX(this.x + 35.0f),
					ScreenScale.scaleY(this.y - 35.0f), 0.0f);
			// The nested push limits the 0.9 scale to the badge background, so the label below is
			// drawn at full size.
			gl.glPushMatrix();
			gl.glScalef(0.9f, 0.9f, 0);
			gl.glTranslatef(-this.badgeSprite.getWidth() / 2.0f,
					-this.badgeSprite.getHeight() / 2.0f, 0.0f);
			this.badgeSprite.draw(gl);
			gl.glPopMatrix();

			// Shifts the label left by its width / 1.8, about 16.7 for a 30-wide label, and down
			// by a scaled 7.
			gl.glTranslatef(-this.badgeLabel.getWidth() / 1.8f,
					-ScreenScale.scale(7.0f), 0.0f);

			this.badgeLabel.draw(gl);
			gl.glPopMatrix();
		}
	}

	public int getBadge() {
		return this.badge;
	}

	public int getType() {
		return this.type;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void enable() {
		this.active = true;
	}

	public void disable() {
		this.active = false;
	}

	/**
	 * The text is the decimal count; a zero or negative badge is stored and written to the label,
	 * but draw skips the badge for it.
	 */
	public IconButton setBadge(int badge) {
		this.badge = badge;
		this.badgeLabel.clear();
		this.badgeLabel.setText(this.badge + "");
		return this;
	}

	public IconButton setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

}
