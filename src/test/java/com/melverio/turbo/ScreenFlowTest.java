package com.melverio.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melverio.game.audio.Sound;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.level.ScrollScene;
import com.melverio.turbo.menu.MainMenu;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.HelpOverlay;
import com.melverio.turbo.overlay.LevelSelectScene;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.overlay.StageSelectScene;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Start-up and the screens: each test launches the game on a TV-sized screen and drives it by keys,
 * touches and the GL frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScreenFlowTest {

	private final TvGame game = new TvGame();

	private void launch(Object... saved) {
		game.launch(saved);
	}

	@After
	public void close() {
		game.close();
	}

	private static SharedPreferences prefs() {
		return TvGame.prefs();
	}

	private void frame() {
		game.frame();
	}

	private void key(int keyCode) {
		game.key(keyCode);
	}

	private void touch(int action, float x, float y) {
		game.touch(action, x, y);
	}

	private void tap(float x, float y) {
		game.tap(x, y);
	}

	private static Object sceneField(String name) throws Exception {
		Field field = SceneManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static Object scene() throws Exception {
		return sceneField("current");
	}

	private StageSelectScene openStageSelect() throws Exception {
		SceneManager.switchTo(3);
		frame();
		return (StageSelectScene) scene();
	}

	/** The purchase frame is open; its cancel button closes it. */
	private void cancelFrame() {
		assertTrue(FrameDialog.getInstance().isShown());
		tap(260, 95);
		assertFalse(FrameDialog.getInstance().isShown());
	}

	@Test
	public void launchShowsMenuWithSavedValues() throws Exception {
		launch("C", 1000, "D", 7, "F", 1, "1B5", 3, "1lock4", 1, "0lock2", 1, "1E", 9);

		assertTrue(scene() instanceof MainMenu);
		assertTrue(GameActivity.keyNavigator.active);
		assertSame(Sounds.coverMusic, GameState.currentSound);
		assertEquals(1000, GameState.levelIndex);
		// the saved balance reaches the first coin tier, granted while the save loads
		assertEquals(8, GameState.fuel);
		assertEquals(1, GameState.saveSlot);
		assertEquals(3, GameState.stageCounts[5]);
		assertEquals(9, GameState.sceneId);
		assertEquals(1, GameState.enemyPositions[4]);
		assertEquals(1, GameState.enemyPositions[0]);
		assertEquals(1, GameState.runFrames2[0]);
		assertEquals(0, GameState.runFrames2[1]);
		assertEquals(1, GameState.coinPositions[2]);
	}

	@Test
	public void menuButtonAndKeyOpenSceneAndTab() throws Exception {
		launch();
		// touch: the shop button opens scene 4 on tab 3, and back returns to the menu
		tap(30, 380);
		assertTrue(scene() instanceof LevelSelectScene);
		assertEquals(3, LevelSelectScene.selectedTab);
		assertTrue(game.drew("career_fake_up.png"));
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(scene() instanceof MainMenu);

		// keys: from the run button right to the skills button, then OK
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(scene() instanceof LevelSelectScene);
		assertEquals(1, LevelSelectScene.selectedTab);

		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(scene() instanceof StageSelectScene);

		// the achievement list, let go while moving, runs on
		SceneManager.switchTo(4);
		SceneManager.selectTab(2);
		for (int i = 0; i < 10; i++)
			frame();
		Field scroll = ScrollScene.class.getDeclaredField("scroll");
		scroll.setAccessible(true);
		ScrollScene list = ((LevelSelectScene) scene()).scrollPanel;
		touch(MotionEvent.ACTION_DOWN, 400, 220);
		for (int y = 240; y <= 300; y += 20) {
			Thread.sleep(30); // the list times the drag by the wall clock
			touch(MotionEvent.ACTION_MOVE, 400, y);
		}
		touch(MotionEvent.ACTION_UP, 400, 300);
		float released = scroll.getFloat(list);
		frame();
		assertTrue(scroll.getFloat(list) > released);
		// the list takes one key after each frame it draws: away from it, the open gate takes one
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_DPAD_UP);
	}

	@Test
	public void switchingCharacterSwapsStageSets() throws Exception {
		launch("0A0", 1, "1A0", 3, "1lock1", 1);
		assertEquals(1, GameState.levelGoalMasks[0]);
		openStageSelect();

		// OK on the character button, left to the girl, OK
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(game.drew("help_bg.png"));
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertEquals(1, GameState.saveSlot);
		assertEquals(1, prefs().getInt("F", 0));
		assertEquals(3, GameState.levelGoalMasks[0]);
		assertEquals(1, GameState.enemyPositions[1]);
		assertSame(GameState.slot1LevelGoalMasks, GameState.levelGoalMasks);
		assertEquals(1, GameState.slot0LevelGoalMasks[0]);
	}

	@Test
	public void lockedSeasonTileAndTournamentOpenPurchaseFrame() throws Exception {
		launch("C", 500, "0tournament0", 1);
		StageSelectScene stage = openStageSelect();

		// the witch stage by keys
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		cancelFrame();

		// season: swipe to world 2 (locked) and tap it
		stage.openShop();
		frame();
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		touch(MotionEvent.ACTION_MOVE, 250, 200);
		touch(MotionEvent.ACTION_UP, 250, 200);
		tap(400, 200);
		cancelFrame();
		assertEquals(0, GameState.runFrames2[1]);
		assertEquals(0, prefs().getInt("0stageLock1", 0));
		key(KeyEvent.KEYCODE_BACK);

		// level 2 of world 1
		stage.openLevel(1);
		frame();
		tap(440, 330);
		cancelFrame();
		assertEquals(0, GameState.enemyPositions[1]);
		assertEquals(500, GameState.levelIndex);

		// the third tournament by keys; after its frame closes, OK starts the focused first one
		stage.openLevel(0);
		frame();
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		cancelFrame();
		assertEquals(0, GameState.spriteFrames[2]);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(scene() instanceof GameLogic);
		assertEquals(1, GameState.stageIndex);
	}

	@Test
	public void playableTileStartsRace() throws Exception {
		launch("0lock3", 1);
		StageSelectScene stage = openStageSelect();
		stage.openLevel(1);
		frame();

		tap(640, 330);

		assertTrue(scene() instanceof GameLogic);
		assertEquals(0, GameState.stageIndex);
		assertEquals(3, GameState.currentLevel);
	}

	@Test
	public void equipmentIsBoughtAtItsOwnPriceAndRefusedWithout() throws Exception {
		// the shoe (3) owned once costs 600, the hat (0) 300
		launch("C", 900, "0B3", 1);
		SceneManager.switchTo(4);
		SceneManager.selectTab(0);
		for (int i = 0; i < 10; i++)
			frame(); // the tab slides in

		// OK on the focused shoe buys it, as a tap would
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, GameState.stageCounts[3]);
		assertEquals(2, prefs().getInt("0B3", 0));
		assertEquals(300, prefs().getInt("C", -1));

		// a tap on the hat buys it at its own price, not at the shoe's shown before
		tap(100, 312);
		assertEquals(1, GameState.stageCounts[0]);
		assertEquals(0, GameState.levelIndex);

		// the glove with no coins left: refused, and the shop tab opens
		tap(100, 95);
		frame();
		assertEquals(0, GameState.stageCounts[1]);
		assertEquals(3, LevelSelectScene.selectedTab);
	}

	@Test
	public void dpadStopsAtEdgesAndSkipsEmptyCells() throws Exception {
		launch();
		// menu grid: row 0 shop, achievement, music, sound; row 1 upgrade, run, skill, (empty)
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(Sound.effectsEnabled);
		key(KeyEvent.KEYCODE_DPAD_CENTER);

		assertFalse(Sound.effectsEnabled);
		assertTrue(scene() instanceof MainMenu);
		// a key the game does not use goes on to the system
		assertFalse(GameActivity.instance.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void hintShowsOnlyOnce() throws Exception {
		launch("M3", 0);
		assertTrue(HelpOverlay.triggerHint(3));
		assertTrue(HelpOverlay.isActive());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(HelpOverlay.isActive());
		assertFalse(HelpOverlay.triggerHint(3));

		// remembered across launches
		close();
		GameState.itemCounts[3] = 0;
		launch();
		assertFalse(HelpOverlay.triggerHint(3));
		assertEquals(1, prefs().getInt("M3", 0));
	}
}
