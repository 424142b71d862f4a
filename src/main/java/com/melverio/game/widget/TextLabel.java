package com.melverio.game.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.melverio.game.opengl.GLConfig;
import com.melverio.game.opengl.Texture;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.game.text.Align;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A box drawn with a Canvas into its own texture: runs of text (each with the font, size, colour
 * and spacing set before it was added), a white fill, or a decoded picture. Sizes are design px;
 * the top line sits at the top of the box.
 */
public class TextLabel {

	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();
	private static Typeface defaultFont;

	private static final class Run {
		final String text;
		final Typeface font;
		final int size, color, spacing;

		Run(String text, Typeface font, int size, int color, int spacing) {
			this.text = text;
			this.font = font;
			this.size = size;
			this.color = color;
			this.spacing = spacing;
		}
	}

	private final float width;
	private final float height;
	private final int boxW;
	private final int boxH;
	private final List<Run> runs = new ArrayList<Run>();
	private Bitmap image;
	private boolean filled;
	private Typeface font;
	private int textSize = 20;
	private int color = Color.BLACK;
	private int spacing;
	private Align align = Align.Left;
	private boolean antiAlias;
	private boolean wrap;

	private final Texture texture = new Texture() {
		@Override
		protected Bitmap decode() {
			texW = pow2(boxW);
			texH = pow2(boxH);
			u1 = boxW / (float) texW;
			v1 = boxH / (float) texH;
			return render();
		}

		@Override
		public String getName() {
			StringBuilder s = new StringBuilder();
			for (Run r : runs) {
				s.append(r.text);
			}
			return s.toString();
		}
	};

	/** A w x h box stretched to the screen. */
	public TextLabel(int w, int h) {
		this(ScreenScale.scaleX(w), ScreenScale.scaleY(h));
	}

	/** A w x h box scaled uniformly. */
	public TextLabel(int w, int h, ScaleMode mode) {
		this(ScreenScale.scale(w), ScreenScale.scale(h));
	}

	/** A picture (encoded bytes); its pixel size is the box's design size. */
	public TextLabel(byte[] data) {
		this(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	private TextLabel(Bitmap picture) {
		this(ScreenScale.scaleX(picture.getWidth()), ScreenScale.scaleY(picture.getHeight()));
		image = picture;
	}

	private TextLabel(float w, float h) {
		width = w;
		height = h;
		boxW = Math.max(1, (int) Math.ceil(w));
		boxH = Math.max(1, (int) Math.ceil(h));
	}

	/** The asset font becomes the default of every label without setFont. */
	public static void loadFont(String asset) {
		defaultFont = typeface(asset);
	}

	public static void clearCache() {
		fonts.clear();
		defaultFont = null;
	}

	private static Typeface typeface(String asset) {
		Typeface t = fonts.get(asset);
		if (t == null) {
			t = Typeface.createFromAsset(GLConfig.context.getAssets(), asset);
			fonts.put(asset, t);
		}
		return t;
	}

	public TextLabel setFont(String asset) {
		font = typeface(asset);
		return this;
	}

	/** design px */
	public TextLabel setTextSize(int size) {
		textSize = size;
		return this;
	}

	public TextLabel setColor(int argb) {
		color = argb;
		return this;
	}

	/** Extra advance per character, design px (may be negative). */
	public TextLabel setSpacing(int px) {
		spacing = px;
		return this;
	}

	public TextLabel setAlign(Align align) {
		this.align = align;
		texture.invalidate();
		return this;
	}

	public TextLabel setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
		texture.invalidate();
		return this;
	}

	/** Breaks lines at the box width. */
	public TextLabel setWrap(boolean wrap) {
		this.wrap = wrap;
		texture.invalidate();
		return this;
	}

	/** Adds a run in the current style; "\n" starts a new line. */
	public TextLabel append(String text) {
		runs.add(new Run(text, font, textSize, color, spacing));
		texture.invalidate();
		return this;
	}

	public TextLabel setText(String text) {
		runs.clear();
		return append(text);
	}

	/** Fills the box opaque white (dimmers tint it with glColor). */
	public TextLabel fillWhite() {
		filled = true;
		texture.invalidate();
		return this;
	}

	/** Removes the text; the style stays. */
	public void clear() {
		runs.clear();
		texture.invalidate();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void draw(GL10 gl) {
		texture.draw(gl, boxW, boxH);
	}

	private void style(Paint paint, Run run) {
		paint.setTypeface(run.font != null ? run.font : defaultFont);
		paint.setTextSize(ScreenScale.scale(run.size));
		paint.setColor(run.color);
		paint.setAntiAlias(antiAlias);
	}

	private Bitmap render() {
		Bitmap bmp = Bitmap.createBitmap(boxW, boxH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		if (filled) {
			canvas.drawColor(Color.WHITE);
		}
		if (image != null) {
			canvas.drawBitmap(image, null, new Rect(0, 0, boxW, boxH), null);
		}
		// lay out: lines are {width, ascent, descent}, glyphs {run, char index, line} at xs
		Paint paint = new Paint();
		List<float[]> lines = new ArrayList<float[]>();
		List<int[]> glyphs = new ArrayList<int[]>();
		List<Float> xs = new ArrayList<Float>();
		float[] line = {0, 0, 0};
		lines.add(line);
		for (int r = 0; r < runs.size(); r++) {
			Run run = runs.get(r);
			style(paint, run);
			float extra = ScreenScale.scale(run.spacing);
			for (int i = 0; i < run.text.length(); i++) {
				char c = run.text.charAt(i);
				float w = c == '\n' ? 0 : paint.measureText(run.text, i, i + 1) + extra;
				if (c == '\n' || wrap && line[0] > 0 && line[0] + w > boxW) {
					line = new float[] {0, -paint.ascent(), paint.descent()};
					lines.add(line);
					if (c == '\n') {
						continue;
					}
				}
				glyphs.add(new int[] {r, i, lines.size() - 1});
				xs.add(line[0]);
				line[0] += w;
				line[1] = Math.max(line[1], -paint.ascent());
				line[2] = Math.max(line[2], paint.descent());
			}
		}
		float[] baselines = new float[lines.size()];
		float[] lefts = new float[lines.size()];
		float top = 0;
		for (int l = 0; l < lines.size(); l++) {
			float[] ln = lines.get(l);
			baselines[l] = top + ln[1];
			top = baselines[l] + ln[2];
			lefts[l] = align == Align.Left ? 0 : align == Align.Right ? boxW - ln[0] : (boxW - ln[0]) / 2;
		}
		for (int g = 0; g < glyphs.size(); g++) {
			int[] glyph = glyphs.get(g);
			Run run = runs.get(glyph[0]);
			style(paint, run);
			canvas.drawText(run.text, glyph[1], glyph[1] + 1, lefts[glyph[2]] + xs.get(g), baselines[glyph[2]], paint);
		}
		return bmp;
	}
}
