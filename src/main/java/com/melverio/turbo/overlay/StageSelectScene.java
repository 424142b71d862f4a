/*
 * Scene 3 shows one of three sub-screens, chosen by mode, and passes back, draw, tick, resume,
 * touch and scroll calls to that one. The sub-screens call back through SceneListener to change
 * mode: goBack returns to the map, openScreen and openShop go to the world pages, and openLevel
 * goes to the level screen. onShow always starts again on the map at GameState.stageIndex.
 */
package com.melverio.turbo.overlay;

import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.dialog.LevelSelectScreen;
import com.melverio.turbo.dialog.MapScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 3: the map, then the world pages, then the level screen (levels or tournaments). Back walks
 * back up the same way.
 */
public final class StageSelectScene extends GameScene implements SceneListener {

	private static final int MAP = 0;
	private static final int WORLDS = 1;
	private static final int LEVELS = 2;

	private MapScene mapScene;
	/**
	 * Fully qualified because this class has the same simple name as scene 4.
	 */
	private com.melverio.turbo.dialog.LevelSelectScene worldSelect;
	private LevelSelectScreen levelScreen;
	/**
	 * Holds MAP, WORLDS or LEVELS; the default branches treat any other value as MAP.
	 */
	private int mode;

	public StageSelectScene(TurboTextureManifest manifest) {
		mapScene = new MapScene(manifest, this);
		worldSelect = new com.melverio.turbo.dialog.LevelSelectScene(manifest, this);
		levelScreen = new LevelSelectScreen(manifest, this);
	}

	@Override
	public final void goBack() {
		mode = MAP;
		mapScene.resetItems();
	}

	@Override
	public final void openLevel(int screenMode) {
		mode = LEVELS;
		levelScreen.setScreen(screenMode);
	}

	@Override
	public final void openScreen(int page) {
		mode = WORLDS;
		worldSelect.selectPage(page);
	}

	@Override
	public final void openShop() {
		mode = WORLDS;
		worldSelect.selectLatestPage();
	}

	@Override
	public final boolean onBackPressed() {
		switch (mode) {
		case WORLDS:
			return worldSelect.onBackPressed();
		case LEVELS:
			return levelScreen.onBack();
		default:
			// On the map, the answer to a back press comes from mapScene.update(), and its result
			// decides whether the press is consumed.
			return mapScene.update();
		}
	}

	@Override
	public final void draw(GL10 gl) {
		switch (mode) {
		case WORLDS:
			worldSelect.draw(gl);
			break;
		case LEVELS:
			levelScreen.draw(gl);
			break;
		default:
			mapScene.draw(gl);
		}
	}

	@Override
	public final void tick() {
		// The map gets no tick here; only the world pages and the level screen are updated each
		// frame.
		if (mode == WORLDS)
			worldSelect.update();
		else if (mode == LEVELS)
			levelScreen.update();
	}

	@Override
	public final void onShow() {
		mode = MAP;
		mapScene.enter(GameState.stageIndex);
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
		switch (mode) {
		case WORLDS:
			com.melverio.turbo.dialog.LevelSelectScene.enableInput();
			break;
		case LEVELS:
			// The rebuilt grid has its focus on entry 0, so the chosen entry follows it.
			levelScreen.refresh();
			levelScreen.selectLevel(0);
			break;
		default:
			mapScene.submitHitGrid();
		}
	}

	@Override
	public final void onTouch(TouchEvent event) {
		switch (mode) {
		case WORLDS:
			worldSelect.onTouch(event);
			break;
		case LEVELS:
			levelScreen.onTouch(event);
			break;
		default:
			mapScene.handleTouch(event);
		}
	}

	@Override
	public final void onScrolled(int row, int col) {
		// Only the level screen follows key scrolling, by column; on the map and the world pages
		// the highlight is ignored.
		if (mode == LEVELS)
			levelScreen.selectLevel(col);
	}
}
