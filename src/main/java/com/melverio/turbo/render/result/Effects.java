package com.melverio.turbo.render.result;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.TurboTextureManifest;

import javax.microedition.khronos.opengles.GL10;

/**
 * A word banner in the middle of the screen (booster, double jump, turbo...). It pops in and
 * fades out over a second.
 */
public final class Effects {

	private static final int FIRST = 505;
	private static final int LIFE = 1000;

	private Sprite[] words;
	private Sprite word;
	private long age;

	public Effects(TurboTextureManifest manifest) {
		// word_booster 505 to word_turbo_mode 513
		words = new Sprite[9];
		for (int i = 0; i < words.length; i++) {
			words[i] = new Sprite(manifest, FIRST + i, ScaleMode.KeepRatio);
		}
	}

	/**
	 * word is the texture index of the banner, 505..513.
	 */
	public final void show(int word) {
		this.word = words[word - FIRST];
		age = 0;
	}

	public final void reset() {
		word = null;
	}

	public final void update() {
		if (word != null) {
			age += GameScene.getDeltaTime();
			if (age >= LIFE) {
				word = null;
			}
		}
	}

	public final void draw(GL10 gl) {
		if (word == null) return;
		// scale 0.5 to 1 in the first 150 ms, alpha 1 to 0 over the life
		float s = age < 150 ? 0.5f + age / 300f : 1;
		float a = 1 - (float) age / LIFE;
		gl.glPushMatrix();
		gl.glTranslatef(ScreenScale.scaleX(400), ScreenScale.scaleY(300), 0);
		gl.glScalef(s, s, 1);
		gl.glTranslatef(-word.getWidth() / 2f, -word.getHeight() / 2f, 0);
		gl.glColor4f(a, a, a, a);
		word.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
	}
}
