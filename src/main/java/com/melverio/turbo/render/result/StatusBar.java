package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the slow or freeze icon while the player suffers it, with a bar that shrinks to the end.
 */
public final class StatusBar {

	private Sprite[] icons;
	private Sprite bar;

	private int kind;
	private long remaining;
	private long total;

	public StatusBar(TurboTextureManifest manifest) {
		// kind 0 slow, 1 freeze
		icons = new Sprite[] { new Sprite(manifest, 390, ScaleMode.KeepRatio),
				new Sprite(manifest, 387, ScaleMode.KeepRatio) };
		bar = new Sprite(manifest, 441, ScaleMode.KeepRatio);
	}

	/**
	 * A new status, or a longer one, restarts the bar; the same status told again only updates
	 * the time left.
	 */
	public final void show(int kind, int ms) {
		if (kind != this.kind || ms > remaining) {
			total = ms;
		}
		this.kind = kind;
		remaining = ms;
	}

	public final void reset() {
		remaining = 0;
	}

	public final void update() {
		if (remaining > 0) {
			remaining -= GameScene.getDeltaTime();
		}
	}

	public final void draw(GL10 gl) {
		if (remaining <= 0) return;
		Sprite icon = icons[kind];
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(10), ScreenScale.scaleY(330), 0);
		icon.draw(gl);
		gl.glTranslatef(icon.getWidth() + ScreenScale.scale(5), (icon.getHeight() - bar.getHeight()) / 2f, 0);
		gl.glScalef(ScreenScale.scale(80) * remaining / total / bar.getWidth(), 1, 1);
		bar.draw(gl);
		gl.glPopMatrix();
	}
}
