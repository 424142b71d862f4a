package com.melverio.game.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image that can be drawn: its design size (px of the 800x480 space), its rectangle in a GL
 * texture (u, v from the image's top-left) and its cache group. A texture that owns a GL texture
 * uploads it on first bind and again after the GL surface is recreated.
 */
public abstract class Texture {

	/** Bumped each time the GL surface is created: textures of an older surface are gone. */
	static int generation;

	private static final FloatBuffer vertices = floats(8);
	private static final FloatBuffer texCoords = floats(8);

	protected int group;
	protected float width;
	protected float height;
	protected float u0, v0, u1 = 1.0F, v1 = 1.0F;
	/** Size of the GL texture (power of two) and the decoding sample (2 = half size). */
	protected int texW, texH;
	protected int sample = 1;

	TextureRegistry registry;
	Texture[] textureGroup;
	int glId;
	private int loaded = -1;
	private boolean dirty;

	/** The asset, frame or text this texture shows. */
	public String getName() {
		return null;
	}

	/** The image to upload; textures that own no GL texture never get here. */
	protected Bitmap decode() {
		return null;
	}

	/** Makes the next bind upload the image again into the same GL texture. */
	public void invalidate() {
		dirty = true;
	}

	/** Binds the GL texture, loading it first when it is not resident on the current surface. */
	public void bind(GL10 gl) {
		if (loaded != generation || dirty) {
			if (loaded != generation) {
				glId = 0;
				if (registry != null) {
					registry.evict(gl, this);
				}
			}
			glId = upload(gl, glId, decode(), texW / sample, texH / sample, this);
			loaded = generation;
			dirty = false;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
	}

	boolean isResident() {
		return glId != 0 && loaded == generation;
	}

	void release(GL10 gl) {
		if (isResident()) {
			gl.glDeleteTextures(1, new int[] {glId}, 0);
			TextureRegistry.names.remove(glId);
			glId = 0;
			loaded = -1;
		}
	}

	/** Draws the whole texture as a w x h quad (screen px) at the origin of the current matrix. */
	public void draw(GL10 gl, float w, float h) {
		drawQuad(gl, w, h, u0, v0, u1, v1);
	}

	void drawQuad(GL10 gl, float w, float h, float ua, float va, float ub, float vb) {
		bind(gl);
		// first vertex is the top-left corner, so the first texcoord lies inside the image
		vertices.put(0, 0).put(1, h).put(2, 0).put(3, 0).put(4, w).put(5, h).put(6, w).put(7, 0);
		texCoords.put(0, ua).put(1, va).put(2, ua).put(3, vb).put(4, ub).put(5, va).put(6, ub).put(7, vb);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Uploads bmp into GL texture id (0 = a new one) as a texW x texH RGBA texture, the image at
	 * its top-left, and returns the id.
	 */
	static int upload(GL10 gl, int id, Bitmap bmp, int texW, int texH, Texture owner) {
		if (bmp.getWidth() != texW || bmp.getHeight() != texH || bmp.getConfig() != Bitmap.Config.ARGB_8888) {
			Bitmap pot = Bitmap.createBitmap(texW, texH, Bitmap.Config.ARGB_8888);
			new Canvas(pot).drawBitmap(bmp, 0, 0, null);
			bmp = pot;
		}
		if (id == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			id = ids[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		ByteBuffer pixels = ByteBuffer.allocateDirect(texW * texH * 4).order(ByteOrder.nativeOrder());
		bmp.copyPixelsToBuffer(pixels);
		pixels.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texW, texH, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		TextureRegistry.names.put(id, owner);
		return id;
	}

	protected static int pow2(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	private static FloatBuffer floats(int n) {
		return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
