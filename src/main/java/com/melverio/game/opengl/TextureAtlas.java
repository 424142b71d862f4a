package com.melverio.game.opengl;

import android.graphics.Bitmap;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** One GL texture holding many frames, listed in a cocos2d (format 2) plist. */
public class TextureAtlas extends Texture {

	private final String image;
	private final String plist;
	/** frame name -> {x, y, w, h}, px from the image's top-left */
	private final Map<String, float[]> frames = new LinkedHashMap<String, float[]>();

	public TextureAtlas(int group, String image, String plist) {
		this.group = group;
		this.image = image;
		this.plist = plist;
	}

	/** Reads the frame list and the atlas size from the plist. */
	void parse() {
		try (InputStream in = GLConfig.context.getAssets().open(plist)) {
			NSDictionary root = (NSDictionary) PropertyListParser.parse(in);
			NSDictionary list = (NSDictionary) root.objectForKey("frames");
			for (String name : list.allKeys()) {
				NSDictionary f = (NSDictionary) list.objectForKey(name);
				frames.put(name, numbers(f.objectForKey("frame").toString()));
			}
			float[] size = numbers(((NSDictionary) root.objectForKey("metadata")).objectForKey("size").toString());
			width = size[0];
			height = size[1];
			texW = (int) size[0];
			texH = (int) size[1];
		} catch (Exception e) {
			throw new RuntimeException("atlas " + plist, e);
		}
	}

	float[] frame(String name) {
		return frames.get(name);
	}

	@Override
	public String getName() {
		return image;
	}

	/** The name of the frame whose rectangle holds (u, v), or the image name. */
	String nameAt(float u, float v) {
		float x = u * width;
		float y = v * height;
		for (Map.Entry<String, float[]> e : frames.entrySet()) {
			float[] r = e.getValue();
			if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3]) {
				return e.getKey();
			}
		}
		return image;
	}

	@Override
	protected Bitmap decode() {
		return ImageTexture.decodeAsset(image, this);
	}

	/** "{{x,y},{w,h}}" or "{w,h}" -> its numbers. */
	private static float[] numbers(String s) {
		String[] parts = s.replace("{", "").replace("}", "").split(",");
		float[] out = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Float.parseFloat(parts[i].trim());
		}
		return out;
	}
}
