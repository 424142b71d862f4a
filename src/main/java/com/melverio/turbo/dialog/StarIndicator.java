package com.melverio.turbo.dialog;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * The season weather drawn over a world cover: flowers (kind 0), rain (1), leaves (2) or snow (3).
 * Each particle falls in its own column, columnGap apart, across fallWidth, and fades in and out
 * over fadeTicks ms. A new one starts every spawnInterval ms in a free column.
 */
public final class StarIndicator {

	public static Sprite rain;
	public static Sprite snow;
	public static Sprite flower;
	public static Sprite leaf;
	public static int columnGap;
	public static int fallWidth;
	public static int spawnInterval;
	public static int fadeTicks;

	// height the particles fall from, in the cover's local units
	private static final float TOP = 400.0F;

	private Sprite sprite;
	// fall speed in units per ms, and sideways sway in units
	private float speed;
	private float sway;
	// age in ms per column; below 0 the column is free
	private float[] ages;
	private int spawnTimer;

	public StarIndicator(int kind) {
		switch (kind) {
		case 0:
			sprite = flower;
			speed = 0.06F;
			sway = 20.0F;
			break;
		case 1:
			sprite = rain;
			speed = 0.4F;
			sway = 0.0F;
			break;
		case 2:
			sprite = leaf;
			speed = 0.08F;
			sway = 30.0F;
			break;
		default:
			sprite = snow;
			speed = 0.04F;
			sway = 10.0F;
		}
	}

	/**
	 * Fills every column with a particle at a random point of its fall, so the cover starts busy.
	 */
	public void init() {
		ages = new float[fallWidth / columnGap];
		for (int i = 0; i < ages.length; i++) {
			ages[i] = GameScene.getRandom().nextFloat() * TOP / speed;
		}
		spawnTimer = spawnInterval;
	}

	public void update() {
		long delta = GameScene.getDeltaTime();
		for (int i = 0; i < ages.length; i++) {
			if (ages[i] >= 0.0F) {
				ages[i] += delta;
				if (ages[i] * speed > TOP) {
					ages[i] = -1.0F;
				}
			}
		}
		spawnTimer -= delta;
		if (spawnTimer <= 0) {
			spawnTimer = spawnInterval;
			int column = GameScene.getRandom().nextInt(ages.length);
			if (ages[column] < 0.0F) {
				ages[column] = 0.0F;
			}
		}
	}

	public void draw(GL10 gl) {
		float life = TOP / speed;
		for (int i = 0; i < ages.length; i++) {
			float age = ages[i];
			if (age < 0.0F) {
				continue;
			}
			float alpha = Math.min(1.0F, Math.min(age, life - age) / fadeTicks);
			gl.glColor4f(alpha, alpha, alpha, alpha);
			gl.glPushMatrix();
			gl.glTranslatef(ScreenScale.scale(i * columnGap + sway * (float) Math.sin(age / 500.0F)),
					ScreenScale.scale(TOP - age * speed), 0.0F);
			sprite.draw(gl);
			gl.glPopMatrix();
		}
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
