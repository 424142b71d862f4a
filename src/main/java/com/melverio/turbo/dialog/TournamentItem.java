package com.melverio.turbo.dialog;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * One tournament panel of the tournament list: regular (0), relay (1), time (2) or chase (3), with
 * a lock over it while enabled is set.
 */
public final class TournamentItem {

	private static TurboTextureManifest resources;
	private static Sprite lock;
	private static Sprite[] logos;
	private static Sprite[] words;

	private Sprite panel;
	private int kind;
	private float centerX;
	private float centerY;
	private float scale = 1.0F;
	private boolean enabled;

	public static void loadResources(TurboTextureManifest manifest) {
		resources = manifest;
		lock = new Sprite(manifest, 374, ScaleMode.KeepRatio);
		logos = new Sprite[] { new Sprite(manifest, 376, ScaleMode.KeepRatio), new Sprite(manifest, 378, ScaleMode.KeepRatio),
				new Sprite(manifest, 380, ScaleMode.KeepRatio), new Sprite(manifest, 372, ScaleMode.KeepRatio) };
		words = new Sprite[] { new Sprite(manifest, 377, ScaleMode.KeepRatio), new Sprite(manifest, 379, ScaleMode.KeepRatio),
				new Sprite(manifest, 381, ScaleMode.KeepRatio), new Sprite(manifest, 373, ScaleMode.KeepRatio) };
	}

	/**
	 * x is the design centre of the panel.
	 */
	public TournamentItem(int i, int x) {
		kind = i;
		panel = new Sprite(resources, 375, ScaleMode.KeepRatio);
		centerX = ScreenScale.scaleX(x);
		centerY = ScreenScale.scaleY(240.0F);
		panel.setPosition(centerX - panel.getWidth() / 2.0F, centerY - panel.getHeight() / 2.0F);
	}

	/**
	 * The panel sprite, for the key grid.
	 */
	public Sprite getSprite() {
		return panel;
	}

	/**
	 * The intro value of the list: the panel is drawn at this scale about its centre.
	 */
	public void setAlpha(float alpha) {
		scale = alpha;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(centerX, centerY, 0.0F);
		gl.glScalef(scale, scale, 0.0F);
		gl.glPushMatrix();
		gl.glTranslatef(-panel.getWidth() / 2.0F, -panel.getHeight() / 2.0F, 0.0F);
		panel.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(-logos[kind].getWidth() / 2.0F, ScreenScale.scale(40.0F) - logos[kind].getHeight() / 2.0F, 0.0F);
		logos[kind].draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(-words[kind].getWidth() / 2.0F, -ScreenScale.scale(100.0F) - words[kind].getHeight() / 2.0F, 0.0F);
		words[kind].draw(gl);
		gl.glPopMatrix();
		if (enabled) {
			gl.glTranslatef(-lock.getWidth() / 2.0F, -lock.getHeight() / 2.0F, 0.0F);
			lock.draw(gl);
		}
		gl.glPopMatrix();
	}

	/**
	 * true locks the tournament.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isUnlocked() {
		return !enabled;
	}

	public void unlock() {
		enabled = false;
	}

	/**
	 * Drops the key highlight's scale.
	 */
	public void reset() {
		panel.setScale(1.0F);
	}

	public void release() {
		panel.setScale(1.0F);
	}
}
