package com.melverio.game.opengl.scale;

/** Maps the 800x480 design space (y up, origin bottom-left) to screen pixels. */
public final class ScreenScale {

	private static int width = 800;
	private static int height = 480;

	public static void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	/** Uniform design-to-screen factor, the smaller of the two axes. */
	public static float scale(float v) {
		return v * Math.min(width / 800.0F, height / 480.0F);
	}

	public static float scaleX(float x) {
		return x * width / 800.0F;
	}

	public static float scaleY(float y) {
		return y * height / 480.0F;
	}
}
