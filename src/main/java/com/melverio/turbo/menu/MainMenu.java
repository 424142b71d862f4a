package com.melverio.turbo.menu;

import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameScene;
import com.melverio.turbo.overlay.GiftPanel;
import com.melverio.turbo.overlay.Panel;
import com.melverio.turbo.overlay.SceneManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 0, the main menu. Back is not taken here unless it closes the gift dialog, so it leaves
 * the app.
 */
public final class MainMenu extends GameScene {

	private Panel panel;

	public MainMenu(TurboTextureManifest manifest) {
		panel = new GiftPanel(manifest);
	}

	/**
	 * Pushes the current scene's key grid again after a purchase.
	 */
	public static void refresh() {
		SceneManager.restore();
	}

	@Override
	public final boolean onBackPressed() {
		return panel.closeGiftDialog();
	}

	@Override
	public final void draw(GL10 gl) {
		panel.drawPanel(gl);
	}

	@Override
	public final void tick() {
	}

	@Override
	public final void onShow() {
		panel.onShow();
		panel.refreshToggles();
	}

	@Override
	public final void onPause() {
		panel.onHide();
	}

	@Override
	public final void onResume() {
		panel.pushKeyGrid();
	}

	@Override
	public final void onTouch(TouchEvent event) {
		panel.onTouch(event);
	}

	@Override
	public final void onScrolled(int row, int col) {
		panel.selectSlot(row, col);
	}
}
