package com.melverio.game.opengl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** One image file from assets in its own GL texture. */
public class ImageTexture extends Texture {

	private final String asset;

	/**
	 * @param group cache group (index into CacheStrategy's names)
	 * @param w drawn width, design px
	 * @param h drawn height, design px
	 * @param texW GL texture width (power of two); the image sits at its top-left
	 * @param texH GL texture height
	 */
	public ImageTexture(int group, String asset, int w, int h, int texW, int texH) {
		this.group = group;
		this.asset = asset;
		this.width = w;
		this.height = h;
		this.texW = texW;
		this.texH = texH;
		this.u1 = w / (float) texW;
		this.v1 = h / (float) texH;
	}

	/** A half-size full-screen background: drawn over the whole 800x480 design space. */
	public ImageTexture asBackground() {
		width = 800;
		height = 480;
		return this;
	}

	@Override
	public String getName() {
		return asset;
	}

	@Override
	protected Bitmap decode() {
		return decodeAsset(asset, this);
	}

	static Bitmap decodeAsset(String name, Texture t) {
		t.sample = GLConfig.smallScreen ? 2 : 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = t.sample;
		try (InputStream in = GLConfig.context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			throw new RuntimeException("texture " + name, e);
		}
	}
}
