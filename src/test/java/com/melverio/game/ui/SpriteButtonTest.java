/*
 * Checks SpriteButton's hit box and its auto-press mode on an 800×480 screen, where images keep
 * their pixel size.
 */
package com.melverio.game.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melverio.game.opengl.ImageTexture;
import com.melverio.game.opengl.Texture;
import com.melverio.game.opengl.TextureAtlas;
import com.melverio.game.opengl.TextureRegistry;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteButtonTest {

	private SpriteButton button;

	@Before
	public void button() {
		ScreenScale.setSize(800, 480);
		TextureRegistry reg = new TextureRegistry();
		reg.setTextures(new Texture[] {new ImageTexture(1, "up.png", 100, 40, 128, 64),
				new ImageTexture(1, "down.png", 100, 40, 128, 64)}, new TextureAtlas[0]);
		// The up and down images are 100×40 and the button sits at (200, 100), so the hit box
		// spans x 200–299 and y 100–139.
		button = new SpriteButton(reg, 0, 1, ScaleMode.KeepRatio, 200, 100);
	}

	@Test
	public void hitBoxStartsAtTheBottomLeftCorner() {
		assertTrue(button.contains(200, 100));
		assertTrue(button.contains(299, 139));
		// The right and top edges are exclusive, so x 300 and y 140 miss; x 199 misses on the
		// left.
		assertFalse(button.contains(300, 120));
		assertFalse(button.contains(250, 140));
		assertFalse(button.contains(199, 120));
	}

	@Test
	public void autoPressPressesOnAHit() {
		// Before enableAutoPress a hit does not press. After it, a miss leaves the button released
		// and a hit presses it.
		button.contains(250, 120);
		assertFalse(button.isPressed());
		button.enableAutoPress();
		button.contains(10, 10);
		assertFalse(button.isPressed());
		button.contains(250, 120);
		assertTrue(button.isPressed());
	}
}
