/*
 * Shows the race clock and the player's speed in the top-left corner. setSpeed only stores the
 * speed, and the number sprite changes only when update runs; update also refreshes the clock from
 * GameLogic's time left and writes it into HudValues. draw then lays out the panel, the clock and
 * the speed row with its unit.
 */
package com.melverio.turbo.render.result;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;
import com.melverio.game.widget.TimeDisplay;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.render.Camera;
import com.melverio.turbo.render.Hud;
import com.melverio.turbo.render.HudValues;

import javax.microedition.khronos.opengles.GL10;

/**
 * Top-left corner: the race clock on its panel, and the player's speed below it.
 */
public final class Header {

	private Sprite timePanel;
	private Sprite mph;
	private TimeDisplay time;
	private NumberSprite speedLabel;

	private Camera camera;
	private Hud hud;

	private int speed;

	public Header(TurboTextureManifest manifest, Camera camera, Hud hud) {
		this.camera = camera;
		this.hud = hud;
		timePanel = new Sprite(manifest, 112, ScaleMode.KeepRatio);
		mph = new Sprite(manifest, 265, ScaleMode.KeepRatio);
		time = new TimeDisplay(manifest);
		time.setup();
		time.setAlign(Align.Left);
		speedLabel = new NumberSprite(manifest, 305);
	}

	/**
	 * Speed in px/s; a tenth of it is shown.
	 */
	public final void setSpeed(int pxPerSecond) {
		speed = pxPerSecond;
	}

	public final void reset() {
		speed = 0;
		// Running update here makes the label show 0 and the clock current at once, before the
		// next tick.
		update();
	}

	public final void update() {
		time.setTime(GameLogic.getTimeLeft());
		// Kept as 17 (tenths of a second) during the race, for GameLogic's mode goal check.
		HudValues.values[17] = (int) GameLogic.getTimeLeft() / 100;
		// Integer division drops the remainder: 305 px/s shows as 30.
		speedLabel.setNumber(speed / 10);
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(10), ScreenScale.scaleY(420), 0);
		timePanel.draw(gl);
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scale(50), ScreenScale.scale(14), 0);
		gl.glScalef(0.8f, 0.8f, 1);
		time.draw(gl);
		gl.glPopMatrix();

		// Still relative to the panel's corner after the inner pop: the speed row sits 35 below it
		// and 10 to the right.
		gl.glTranslatef(ScreenScale.scale(10), -ScreenScale.scale(35), 0);
		speedLabel.draw(gl);
		gl.glTranslatef(speedLabel.getWidth() + ScreenScale.scale(5), 0, 0);
		mph.draw(gl);
		gl.glPopMatrix();
	}
}
