package com.melverio.turbo.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.melverio.game.audio.SoundPlayer;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.sound.SoundClip;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.KeyNavigator;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TvGame;
import com.melverio.turbo.dialog.FrameDialog;
import com.melverio.turbo.render.Hud;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.render.racer.Player;
import com.melverio.turbo.result.LevelResultPanel;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Races played on the TV by frames and remote keys, from the start popup to the result board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceTest {

	/** The seed the game's random source gets before each race, so that every run plays the same races. */
	private static final long SEED = 3;

	private final TvGame game = new TvGame();
	private Player player;
	private TrackRenderer track;

	@After
	public void close() {
		game.close();
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Opens the race of the given mode and level, as a tile does, and presses OK on its start popup. */
	private void start(int mode, int level, Object... saved) throws Exception {
		game.launch(saved);
		GameState.stageIndex = mode;
		GameState.currentLevel = level;
		GameState.speed = 0;
		seed();
		SceneManager.switchTo(1);
		game.frame();
		Object race = field(SceneManager.class, null, "current");
		player = (Player) field(GameLogic.class, race, "player");
		track = (TrackRenderer) field(GameLogic.class, race, "track");
		assertEquals(0, GameLogic.state);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameLogic.isRunning());
		assertSame(Sounds.bgMusic, GameState.currentSound);
		assertSame(Sounds.bgMusic, music());
	}

	private static void seed() {
		com.melverio.turbo.GameScene.getRandom().setSeed(SEED);
	}

	private static SoundClip music() throws Exception {
		return (SoundClip) field(SoundPlayer.class, com.melverio.turbo.GameScene.audio, "musicClip");
	}

	/** Runs until the round ends, pressing Up where a gap or a wall comes up ahead. */
	private void run(int maxFrames) {
		for (int i = 0; i < maxFrames && !GameLogic.isEnded(); i++) {
			boolean onGround = track.groundAt(player.getX()) == (int) player.getY();
			if (onGround && track.groundAt(player.getX() + player.getSpeed() * 0.15f + 20) != (int) player.getY())
				game.key(KeyEvent.KEYCODE_DPAD_UP);
			else
				game.frame();
		}
	}

	@Test
	public void careerLevelFinishesAndSavesItsResult() throws Exception {
		start(0, 0, "C", 0);

		run(2000);
		assertTrue(GameLogic.isEnded());
		assertTrue(player.getDistance() > track.getLength());
		assertSame(Sounds.turboCtnSound, music());
		awaitBoardKeys();

		int place = TvGame.prefs().getInt("0I0", 0);
		assertTrue(place >= 1 && place <= 3);
		assertTrue(TvGame.prefs().getInt("0H0", 0) > 0);
		assertTrue(TvGame.prefs().getInt("0A0", 0) > 0);
		assertEquals(1, GameState.enemyPositions[1]);
		assertEquals(1, TvGame.prefs().getInt("0lock1", 0));
		assertTrue(GameState.levelIndex > 0);
		assertEquals(GameState.levelIndex, TvGame.prefs().getInt("C", 0));

		// OK on the selected right button plays the next level
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.frame();
		assertEquals(1, GameState.currentLevel);
		assertEquals(0, GameLogic.state);
		assertNull(music());

		// its start plays the race's music again; pause, then the menu button, to the map's music
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertSame(Sounds.bgMusic, music());
		game.key(KeyEvent.KEYCODE_BACK);
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(field(SceneManager.class, null, "current") instanceof StageSelectScene);
		assertSame(Sounds.coverMusic, GameState.currentSound);
		assertSame(Sounds.coverMusic, music());
	}

	/**
	 * A chase round that takes first place in time meets its goal and goes straight to the board.
	 * Its retry as a time round, with the runner left standing at a wall, ends when the time runs
	 * out and misses its goal, so the gift is offered first; once that closes, the keys are on the
	 * failure menu that is drawn.
	 */
	@Test
	public void modeGoalDecidesBetweenTheBoardAndTheGift() throws Exception {
		start(4, 0);
		run(3000);
		assertTrue(GameLogic.isEnded());
		assertFalse(FrameDialog.getInstance().isShown());
		assertEquals(1, GameState.modeGoalsReached[4]);

		awaitBoardKeys();
		GameState.stageIndex = 3;
		seed();
		// from the focused next button to retry
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, GameLogic.state);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// one 40 ms frame since OK
		assertEquals(90000 - 40, GameLogic.getTimeLeft());
		for (int i = 0; i < 1000 && GameLogic.getTimeLeft() > 0; i++) {
			assertFalse(GameLogic.isEnded());
			game.frame(250);
		}
		game.frame();
		assertTrue(GameLogic.isEnded());
		assertEquals(0, GameLogic.getTimeLeft());

		// the gift popup: left to cancel, OK
		assertTrue(FrameDialog.getInstance().isShown());
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(FrameDialog.getInstance().isShown());
		Sprite[][] drawn = new Sprite[1][3];
		((LevelResultPanel) field(Hud.class, null, "boardLayer")).fillTouchRegions(drawn);
		assertSame(drawn[0][2], field(KeyNavigator.class, GameActivity.keyNavigator, "selected"));
		// OK on the failure menu's again button
		awaitBoardKeys();
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.frame();
		assertEquals(0, GameLogic.state);
	}

	/** The board counts up the rewards and gives the keys back. */
	private void awaitBoardKeys() {
		for (int i = 0; i < 400 && !GameActivity.keyNavigator.active; i++)
			game.frame();
		assertTrue(GameActivity.keyNavigator.active);
		for (int i = 0; i < 200; i++)
			game.frame();
	}
}
