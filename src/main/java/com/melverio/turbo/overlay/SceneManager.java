package com.melverio.turbo.overlay;

import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.menu.MainMenu;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the scenes: 0 main menu, 1 race, 3 stage select, 4 tab screen (slot 2 is unused). Switches
 * asked for by touch or key handlers are applied in the next update, on the GL thread.
 */
public final class SceneManager {

	private static GameScene[] scenes;
	private static GameScene current;
	private static LevelSelectScene tabs;
	private static int pendingScene = -1;
	private static int pendingTab = -1;

	/**
	 * The race is built first: it loads the assets and tables that the other scenes read.
	 */
	public SceneManager(com.melverio.turbo.GameScene host, TurboTextureManifest manifest) {
		GameScene race = new GameLogic(manifest);
		HelpOverlay.load(manifest);
		GameScene menu = new MainMenu(manifest);
		GameScene stageSelect = new StageSelectScene(manifest);
		tabs = new LevelSelectScene(manifest);
		scenes = new GameScene[] { menu, race, null, stageSelect, tabs };
		GameActivity.keyNavigator.board = this;
		current = scenes[0];
		pendingScene = 0;
		pendingTab = -1;
	}

	public static void switchTo(int scene) {
		pendingScene = scene;
	}

	/**
	 * Opens a tab of scene 4 once that scene is shown.
	 */
	public static void selectTab(int tab) {
		pendingTab = tab;
	}

	public static void restore() {
		current.onResume();
	}

	public static void highlight(int row, int col) {
		current.onScrolled(row, col);
	}

	public final boolean onBack() {
		return current.onBackPressed();
	}

	public final void dispatch(TouchEvent event) {
		current.onTouch(event);
	}

	public final void draw(GL10 gl) {
		current.draw(gl);
	}

	public final void pause() {
		current.onPause();
	}

	public final void update() {
		if (pendingScene >= 0) {
			int scene = pendingScene;
			pendingScene = -1;
			current = scenes[scene];
			// Every scene but the race plays the cover music.
			if (scene != 1 && GameState.currentSound != Sounds.coverMusic) {
				if (GameState.currentSound != null) {
					com.melverio.turbo.GameScene.audio.stop(GameState.currentSound);
				}
				GameState.currentSound = Sounds.coverMusic;
				com.melverio.turbo.GameScene.audio.playLoop(Sounds.coverMusic);
			}
			current.onShow();
		}
		if (pendingTab >= 0 && current == tabs) {
			int tab = pendingTab;
			pendingTab = -1;
			tabs.openPanel(tab);
		}
		current.tick();
		GameActivity.keyNavigator.update();
	}
}
