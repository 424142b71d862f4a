/*
 * Checks how Sprite sizes a 100×50 image on a 1600×480 screen, which is twice as wide as the
 * 800×480 size restored after each test, and where the sprite draws.
 */
package com.melverio.game.opengl;

import static org.junit.Assert.assertEquals;

import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;

import host.FakeGL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

	private final TextureRegistry registry = new TextureRegistry();

	@Before
	public void wideScreen() {
		GLConfig.context = RuntimeEnvironment.getApplication();
		ScreenScale.setSize(1600, 480);
		registry.setTextures(new Texture[] {new ImageTexture(1, "1.png", 100, 50, 128, 64)}, new TextureAtlas[0]);
	}

	@After
	public void designScreen() {
		ScreenScale.setSize(800, 480);
	}

	@Test
	public void withoutModeTheSizeIsStretched() {
		Sprite s = new Sprite(registry, 0);
		// Without a mode each axis scales on its own: width 100 × 1600/800 = 200, height 50 ×
		// 480/480 = 50.
		assertEquals(200, s.getWidth(), 0.01);
		assertEquals(50, s.getHeight(), 0.01);
	}

	@Test
	public void keepRatioScalesByTheSmallerAxis() {
		Sprite s = new Sprite(registry, 0, ScaleMode.KeepRatio);
		// KeepRatio takes the smaller factor, min(2, 1) = 1, so the image stays 100×50.
		assertEquals(100, s.getWidth(), 0.01);
		assertEquals(50, s.getHeight(), 0.01);
	}

	@Test
	public void drawsInTheCurrentMatrixAndPulsesAboutItsCentre() {
		FakeGL fake = new FakeGL();
		Sprite s = new Sprite(registry, 0, ScaleMode.KeepRatio);
		s.setPosition(300, 200);
		fake.gl.glTranslatef(10, 20, 0);
		s.setScale(2);
		s.draw(fake.gl);
		FakeGL.Draw d = fake.draws.get(0);
		// The position is ignored here. The centre (50, 25) plus the translation (10, 20) gives
		// (60, 45); at scale 2, left = 60 − 100 = −40, bottom = 45 − 50 = −5, right = 60 + 100 =
		// 160.
		assertEquals(-40, d.left, 0.01);
		assertEquals(-5, d.bottom, 0.01);
		assertEquals(160, d.right, 0.01);

		s.translateOnDraw = true;
		s.setScale(1);
		s.draw(fake.gl);
		// With translateOnDraw set and scale 1, the position adds to the translation: 300 + 10 =
		// 310 and 200 + 20 = 220.
		assertEquals(310, fake.draws.get(1).left, 0.01);
		assertEquals(220, fake.draws.get(1).bottom, 0.01);
	}
}
