package com.melverio.turbo.dialog;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame of width x height (screen px) around the level tile that can be bought next, shown after
 * a tap on a later locked tile.
 */
public final class PageSelector {

	public float width;
	public float height;

	private Sprite frame;
	private boolean shown;
	private float centerX;
	private float centerY;

	public PageSelector(TurboTextureManifest manifest) {
		frame = new Sprite(manifest, 308, ScaleMode.KeepRatio);
	}

	public void reset() {
		shown = false;
	}

	public void close() {
		shown = false;
	}

	/**
	 * Frames the tile with index i, centred at (cx, cy).
	 */
	public void open(float cx, float cy, int i) {
		centerX = cx;
		centerY = cy;
		shown = true;
	}

	public void draw(GL10 gl) {
		if (!shown)
			return;
		gl.glPushMatrix();
		gl.glTranslatef(centerX - width / 2.0F, centerY - height / 2.0F, 0.0F);
		gl.glScalef(width / frame.getWidth(), height / frame.getHeight(), 0.0F);
		frame.draw(gl);
		gl.glPopMatrix();
	}
}
