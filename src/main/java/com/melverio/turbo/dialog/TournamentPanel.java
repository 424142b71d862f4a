/*
 * Draws a centred panel from four shared sprites and keeps its open and pressed flags.
 * loadResources must run before the first panel is built, because the constructor reads the
 * cover's size. Input code hit-tests with containsPoint and then calls press or release, which
 * only change the button's tint in draw. setAlpha stores the factor that draw scales by around the
 * centre.
 */
package com.melverio.turbo.dialog;

import android.graphics.RectF;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * The witch mode panel of the level screen (mode 5): one cover centred on the screen with the
 * witch, its title and a start button that darkens while pressed.
 */
public final class TournamentPanel {

	private static Sprite cover;
	private static Sprite witch;
	private static Sprite title;
	private static Sprite button;

	/**
	 * Fixed at construction from the cover at scale 1, so setAlpha never changes what
	 * containsPoint accepts.
	 */
	private RectF bounds;
	private float scale = 1.0F;
	private boolean opened;
	private boolean pressed;

	public static void loadResources(TurboTextureManifest manifest) {
		cover = new Sprite(manifest, 524, ScaleMode.KeepRatio);
		witch = new Sprite(manifest, 519, ScaleMode.KeepRatio);
		title = new Sprite(manifest, 533, ScaleMode.KeepRatio);
		button = new Sprite(manifest, 526, ScaleMode.KeepRatio);
	}

	public TournamentPanel() {
		float x = ScreenScale.scaleX(400.0F);
		float y = ScreenScale.scaleY(240.0F);
		bounds = new RectF(x - cover.getWidth() / 2.0F, y - cover.getHeight() / 2.0F, x + cover.getWidth() / 2.0F,
				y + cover.getHeight() / 2.0F);
	}

	public void setAlpha(float alpha) {
		scale = alpha;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(400.0F), ScreenScale.scaleY(240.0F), 0.0F);
		gl.glScalef(scale, scale, 0.0F);
		gl.glPushMatrix();
		gl.glTranslatef(-cover.getWidth() / 2.0F, -cover.getHeight() / 2.0F, 0.0F);
		cover.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(-witch.getWidth() / 2.0F, -witch.getHeight() / 2.0F, 0.0F);
		witch.draw(gl);
		gl.glPopMatrix();
		gl.glPushMatrix();
		gl.glTranslatef(-title.getWidth() / 2.0F, cover.getHeight() / 2.0F, 0.0F);
		title.draw(gl);
		gl.glPopMatrix();
		// This move has no push of its own, so the outer pop undoes it. Its x puts the button's
		// right edge on the cover's right edge.
		gl.glTranslatef(cover.getWidth() / 2.0F - button.getWidth(), -cover.getHeight() / 2.0F, 0.0F);
		if (pressed)
			gl.glColor4f(0.6F, 0.6F, 0.6F, 1.0F);
		button.draw(gl);
		// Back to white so whatever is drawn next is not grey.
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gl.glPopMatrix();
	}

	public void open() {
		opened = true;
		pressed = false;
	}

	public boolean isOpen() {
		return opened;
	}

	public boolean containsPoint(float x, float y) {
		return bounds.contains(x, y);
	}

	public void press() {
		pressed = true;
	}

	public void release() {
		pressed = false;
	}
}
