package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.CommonAssets;
import com.melverio.turbo.render.racer.Player;

import javax.microedition.khronos.opengles.GL10;

/**
 * The item slot at the bottom left: a frame with the item the player holds. A tap on it uses
 * the item, and so does the remote's Left key, which taps the slot's centre.
 */
public final class Toolbar {

	private static final float X = 20;
	private static final float Y = 20;

	private Sprite frame;
	private Sprite label;
	private Player player;

	private long flash;

	public Toolbar(TurboTextureManifest manifest, Player player) {
		this.player = player;
		frame = new Sprite(manifest, 309, ScaleMode.KeepRatio);
		label = new Sprite(manifest, 264, ScaleMode.KeepRatio);

		GameActivity.keyNavigator.liftX = ScreenScale.scaleX(X) + frame.getWidth() / 2f;
		GameActivity.keyNavigator.liftY = ScreenScale.scaleY(Y) + frame.getHeight() / 2f;
	}

	public final boolean contains(float x, float y) {
		float left = ScreenScale.scaleX(X);
		float bottom = ScreenScale.scaleY(Y);
		return x >= left && x <= left + frame.getWidth() && y >= bottom && y <= bottom + frame.getHeight();
	}

	/**
	 * A short flash of the slot after the item was used.
	 */
	public final void onUsed() {
		flash = 300;
	}

	public final void reset() {
		flash = 0;
	}

	public final void update() {
		if (flash > 0) {
			flash -= GameScene.getDeltaTime();
		}
	}

	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(X), ScreenScale.scaleY(Y), 0);
		gl.glPushMatrix();
		gl.glTranslatef((frame.getWidth() - label.getWidth()) / 2f, frame.getHeight(), 0);
		label.draw(gl);
		gl.glPopMatrix();

		if (flash > 0) {
			// starts at 1.3 and shrinks back to 1 over the flash
			float s = 1 + 0.3f * flash / 300f;
			gl.glTranslatef(frame.getWidth() / 2f, frame.getHeight() / 2f, 0);
			gl.glScalef(s, s, 1);
			gl.glTranslatef(-frame.getWidth() / 2f, -frame.getHeight() / 2f, 0);
		}
		frame.draw(gl);
		int item = player.getItem();
		if (item >= 0) {
			Sprite icon = CommonAssets.getProp(item);
			gl.glTranslatef((frame.getWidth() - icon.getWidth()) / 2f, (frame.getHeight() - icon.getHeight()) / 2f, 0);
			icon.draw(gl);
		}
		gl.glPopMatrix();
	}
}
