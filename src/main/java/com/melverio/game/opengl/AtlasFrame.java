package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/** A named frame of a TextureAtlas; resolved by TextureRegistry.setTextures. */
public class AtlasFrame extends Texture {

	private final String frameName;
	private TextureAtlas atlas;

	public AtlasFrame(String frameName) {
		this.frameName = frameName;
	}

	/** Takes size, group and UV rect from the first atlas whose frames contain this name. */
	void resolve(TextureAtlas[] atlases) {
		for (TextureAtlas a : atlases) {
			float[] r = a.frame(frameName);
			if (r != null) {
				atlas = a;
				group = a.group;
				width = r[2];
				height = r[3];
				u0 = r[0] / a.width;
				v0 = r[1] / a.height;
				u1 = (r[0] + r[2]) / a.width;
				v1 = (r[1] + r[3]) / a.height;
				return;
			}
		}
		throw new IllegalStateException("atlas frame not found: " + frameName);
	}

	@Override
	public String getName() {
		return frameName;
	}

	@Override
	public void bind(GL10 gl) {
		atlas.bind(gl);
	}
}
