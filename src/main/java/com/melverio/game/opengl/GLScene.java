package com.melverio.game.opengl;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

/** A scene drawn by GL2DView each frame; owner of the one frame clock (milliseconds). */
public class GLScene {

	private static long last;
	private static long delta;
	private static long time;
	private static boolean started;
	private static boolean paused;

	/** Advances the clock; the first frame and frames while paused add nothing. */
	public void update() {
		long now = SystemClock.uptimeMillis();
		delta = paused || !started ? 0 : now - last;
		started = true;
		last = now;
		time += delta;
	}

	public void draw(GL10 gl) {
	}

	/** ms between the last two frames */
	public static long getDeltaTime() {
		return delta;
	}

	/** ms of running time, the sum of all deltas */
	public static long getTime() {
		return time;
	}

	/** True between GL2DView.onPause() and the next onResume(). */
	public static boolean isPaused() {
		return paused;
	}

	static void setPaused(boolean paused) {
		GLScene.paused = paused;
		if (!paused) {
			// the first frame after a resume adds nothing for the time spent away
			started = false;
		}
	}
}
