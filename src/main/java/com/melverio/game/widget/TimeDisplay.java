/*
 * Draws a time given in milliseconds as digit sprites. setTime splits it into minutes, seconds and
 * hundredths, and records whether seconds or hundredths need a leading zero. draw lays the parts
 * out left to right with translations, after first shifting the whole row for Right or CENTER
 * alignment. setup must run before setTime or draw, because it creates every sprite.
 */
package com.melverio.game.widget;

import com.melverio.game.opengl.NumberSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.TextureRegistry;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.text.Align;

import javax.microedition.khronos.opengles.GL10;

/** A race time as minutes ' seconds " hundredths, drawn with the score digit strip. */
public class TimeDisplay {

	private static final int DIGITS = 305;      // score_numlist.png
	private static final int MINUTE_MARK = 442; // time_separate1.png
	private static final int SECOND_MARK = 443; // time_separate2.png

	private final TextureRegistry registry;
	private NumberSprite minutes, seconds, hundredths, zero;
	private Sprite minuteMark, secondMark;
	private Align align = Align.Left;
	private boolean padSeconds, padHundredths;

	public TimeDisplay(TextureRegistry registry) {
		this.registry = registry;
	}

	public void setup() {
		minutes = new NumberSprite(registry, DIGITS);
		seconds = new NumberSprite(registry, DIGITS);
		hundredths = new NumberSprite(registry, DIGITS);
		zero = new NumberSprite(registry, DIGITS);
		minuteMark = new Sprite(registry, MINUTE_MARK, ScaleMode.KeepRatio);
		secondMark = new Sprite(registry, SECOND_MARK, ScaleMode.KeepRatio);
	}

	public void setAlign(Align align) {
		this.align = align;
	}

	/**
	 * For 61050 ms: s = 61 % 60 = 1, h = 6105 % 100 = 5 and minutes = 1, so both pads are set and
	 * the row reads 1'01"05.
	 */
	public void setTime(long ms) {
		int s = (int) (ms / 1000 % 60);
		int h = (int) (ms / 10 % 100);
		minutes.setNumber((int) (ms / 60000));
		seconds.setNumber(s);
		hundredths.setNumber(h);
		padSeconds = s < 10;
		padHundredths = h < 10;
	}

	/**
	 * Adds one zero width per pad so the Right and CENTER offsets match the row that draw
	 * produces.
	 */
	private float getWidth() {
		return minutes.getWidth() + minuteMark.getWidth() + seconds.getWidth() + secondMark.getWidth()
				+ hundredths.getWidth() + ((padSeconds ? 1 : 0) + (padHundredths ? 1 : 0)) * zero.getWidth();
	}

	/** Left grows right from the origin, Right ends at it, CENTER centres on it. */
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		if (align == Align.Right) {
			gl.glTranslatef(-getWidth(), 0, 0);
		} else if (align == Align.CENTER) {
			gl.glTranslatef(-getWidth() / 2, 0, 0);
		}
		minutes.draw(gl);
		gl.glTranslatef(minutes.getWidth(), 0, 0);
		minuteMark.draw(gl);
		gl.glTranslatef(minuteMark.getWidth(), 0, 0);
		// The same zero sprite serves both pads; it is drawn and stepped past separately each
		// time.
		if (padSeconds) {
			zero.draw(gl);
			gl.glTranslatef(zero.getWidth(), 0, 0);
		}
		seconds.draw(gl);
		gl.glTranslatef(seconds.getWidth(), 0, 0);
		secondMark.draw(gl);
		gl.glTranslatef(secondMark.getWidth(), 0, 0);
		if (padHundredths) {
			zero.draw(gl);
			gl.glTranslatef(zero.getWidth(), 0, 0);
		}
		hundredths.draw(gl);
		gl.glPopMatrix();
	}
}
