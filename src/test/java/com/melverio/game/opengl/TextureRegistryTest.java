/*
 * Checks that TextureRegistry resolves an atlas frame by name through the atlases' plist data, and
 * that it reports by name a frame no atlas lists.
 */
package com.melverio.game.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.FakeGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureRegistryTest {

	private final TextureRegistry registry = new TextureRegistry();
	private final FakeGL fake = new FakeGL();

	@Before
	public void assets() {
		GLConfig.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void frameComesFromTheFirstAtlasListingIt() {
		// Both atlases load the same files and differ only in group, so group 7 shows that the
		// frame came from the first one.
		registry.setTextures(new Texture[] {new AtlasFrame("big_star.png")}, new TextureAtlas[] {
				new TextureAtlas(7, "always.png", "always.plist"), new TextureAtlas(0, "always.png", "always.plist")});
		Texture frame = registry.get(0);
		assertEquals(7, frame.group);
		assertTrue(frame.width > 0 && frame.height > 0);

		// Drawing uploads the atlas texture once, and nameOf maps the texture and uv coordinates
		// back to the frame's name.
		frame.draw(fake.gl, frame.width, frame.height);
		FakeGL.Draw d = fake.draws.get(0);
		assertEquals(1, fake.uploads.size());
		assertEquals("big_star.png", TextureRegistry.nameOf(d.texture, d.u, d.v));
	}

	@Test
	public void unknownFrameIsReportedByName() {
		try {
			registry.setTextures(new Texture[] {new AtlasFrame("no_such_frame.png")},
					new TextureAtlas[] {new TextureAtlas(0, "always.png", "always.plist")});
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("no_such_frame.png"));
			return;
		}
		// Reached only when setTextures did not throw.
		throw new AssertionError("no exception");
	}
}
