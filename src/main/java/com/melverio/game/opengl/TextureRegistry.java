package com.melverio.game.opengl;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's texture list: position = the index every Sprite names. Cache groups (index into
 * CacheStrategy's names): 0 is loaded with the surface and kept; the season groups 3 to 6 push
 * each other out; every other texture loads on first use. Members of a texture group are shown one
 * at a time, so loading one releases the others.
 */
public class TextureRegistry {

	/** GL texture id -> the texture uploaded into it (for a host that asks what a draw shows). */
	static final Map<Integer, Texture> names = new HashMap<Integer, Texture>();

	private Texture[] textures;
	private TextureAtlas[] atlases;

	public void setTextures(Texture[] textures, TextureAtlas[] atlases) {
		this.textures = textures;
		this.atlases = atlases;
		for (TextureAtlas a : atlases) {
			a.registry = this;
			a.parse();
		}
		for (Texture t : textures) {
			t.registry = this;
			if (t instanceof AtlasFrame) {
				((AtlasFrame) t).resolve(atlases);
			}
		}
	}

	/** Must follow setTextures: the indices name entries of that list. */
	public void addTextureGroup(int[] indices) {
		Texture[] members = new Texture[indices.length];
		for (int i = 0; i < indices.length; i++) {
			members[i] = textures[indices[i]];
			members[i].textureGroup = members;
		}
	}

	public Texture get(int index) {
		return textures[index];
	}

	public int size() {
		return textures.length;
	}

	/** A new GL surface: every texture reloads on its next bind; group 0 loads now. */
	public void onSurfaceCreated(GL10 gl) {
		Texture.generation++;
		names.clear();
		for (Texture t : textures) {
			if (t.group == 0 && !(t instanceof AtlasFrame) && t != NullTexture.INSTANCE) {
				t.bind(gl);
			}
		}
		for (TextureAtlas a : atlases) {
			if (a.group == 0) {
				a.bind(gl);
			}
		}
	}

	/** Frees what t's loading displaces: the other members of its group, other seasons' textures. */
	void evict(GL10 gl, Texture t) {
		if (t.textureGroup != null) {
			for (Texture o : t.textureGroup) {
				if (o != t) {
					o.release(gl);
				}
			}
		}
		if (t.group >= 3 && t.group <= 6) {
			for (Texture o : textures) {
				if (o.group >= 3 && o.group <= 6 && o.group != t.group) {
					o.release(gl);
				}
			}
			for (TextureAtlas o : atlases) {
				if (o.group >= 3 && o.group <= 6 && o.group != t.group) {
					o.release(gl);
				}
			}
		}
	}

	/**
	 * What GL texture glId shows at (u, v): the asset name, the atlas frame there, or the text.
	 */
	public static String nameOf(int glId, float u, float v) {
		Texture t = names.get(glId);
		if (t == null) {
			return null;
		}
		return t instanceof TextureAtlas ? ((TextureAtlas) t).nameAt(u, v) : t.getName();
	}
}
