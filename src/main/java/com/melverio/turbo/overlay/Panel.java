package com.melverio.turbo.overlay;

import com.melverio.game.ui.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Content of the main menu, driven by menu.MainMenu.
 */
public abstract class Panel {

	/**
	 * Returns true when this call closed the gift dialog.
	 */
	public abstract boolean closeGiftDialog();

	public abstract void drawPanel(GL10 gl);

	public abstract void onShow();

	public abstract void refreshToggles();

	/**
	 * Pushes the panel's key grid.
	 */
	public abstract void pushKeyGrid();

	public abstract void selectSlot(int row, int col);

	public abstract void onTouch(TouchEvent event);

	public abstract void onHide();
}
