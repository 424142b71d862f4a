package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * The rush button at the bottom right. Its circle fills with the readiness (0..100) and lights
 * up when full. A tap on it starts the rush, and so does the remote's Down key, which taps the
 * button's centre.
 */
public final class SkillBar {

	private static final float X = 560;
	private static final float Y = 10;

	private Sprite[] backgrounds;
	private Sprite circle;
	private Sprite light;
	private Sprite hint;

	private int value;

	public SkillBar(TurboTextureManifest manifest) {
		// boy, girl
		backgrounds = new Sprite[] { new Sprite(manifest, 300, ScaleMode.KeepRatio),
				new Sprite(manifest, 301, ScaleMode.KeepRatio) };
		circle = new Sprite(manifest, 302, ScaleMode.KeepRatio);
		hint = new Sprite(manifest, 303, ScaleMode.KeepRatio);
		light = new Sprite(manifest, 304, ScaleMode.KeepRatio);

		GameActivity.keyNavigator.downX = ScreenScale.scaleX(X) + backgrounds[0].getWidth() / 2f;
		GameActivity.keyNavigator.downY = ScreenScale.scaleY(Y) + backgrounds[0].getHeight() / 2f;
	}

	public final boolean contains(float x, float y) {
		float left = ScreenScale.scaleX(X);
		float bottom = ScreenScale.scaleY(Y);
		return x >= left && x <= left + backgrounds[0].getWidth() && y >= bottom
				&& y <= bottom + backgrounds[0].getHeight();
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final void reset() {
		value = 0;
	}

	public final void update() {
	}

	private void drawCentred(GL10 gl, Sprite bg, Sprite s, float scale) {
		gl.glPushMatrix();
		gl.glTranslatef(bg.getWidth() / 2f, bg.getHeight() / 2f, 0);
		gl.glScalef(scale, scale, 1);
		gl.glTranslatef(-s.getWidth() / 2f, -s.getHeight() / 2f, 0);
		s.draw(gl);
		gl.glPopMatrix();
	}

	public final void draw(GL10 gl) {
		Sprite bg = backgrounds[GameState.saveSlot == 1 ? 1 : 0];
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(X), ScreenScale.scaleY(Y), 0);
		bg.draw(gl);
		if (value > 0) {
			// the circle grows from the centre as the rush gets ready
			drawCentred(gl, bg, circle, value / 100f);
		}
		if (value >= 100) {
			drawCentred(gl, bg, light, 1);
			gl.glTranslatef(0, bg.getHeight(), 0);
			hint.draw(gl);
		}
		gl.glPopMatrix();
	}
}
