package com.melverio.turbo.overlay;

import com.melverio.game.ui.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * A screen that SceneManager shows: the menu, the race, the stage select and the tab screen.
 */
public abstract class GameScene {

	/**
	 * Returns false when back is not taken, so the activity handles it.
	 */
	public abstract boolean onBackPressed();

	public abstract void draw(GL10 gl);

	/**
	 * Called once per frame while the scene is current.
	 */
	public abstract void tick();

	/**
	 * Called each time the scene becomes current.
	 */
	public abstract void onShow();

	public abstract void onPause();

	/**
	 * Called after a dialog closes, to push the scene's key grid again.
	 */
	public abstract void onResume();

	public abstract void onTouch(TouchEvent event);

	public void onResize(int width, int height) {
	}

	/**
	 * Called after each move of the key cursor.
	 */
	public void onScrolled(int row, int col) {
	}
}
