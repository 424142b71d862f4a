package com.melverio.turbo.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameState;
import com.melverio.turbo.TvGame;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.render.racer.Player;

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
		GameState.health = level;
		GameState.speed = 0;
		SceneManager.switchTo(1);
		game.frame();
		Object race = field(SceneManager.class, null, "current");
		player = (Player) field(GameLogic.class, race, "player");
		track = (TrackRenderer) field(GameLogic.class, race, "track");
		assertEquals(0, GameLogic.state);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameLogic.isCountingDown());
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
		// the board counts up the rewards and gives the keys back
		for (int i = 0; i < 400 && !GameActivity.payments.active; i++)
			game.frame();
		assertTrue(GameActivity.payments.active);

		int place = TvGame.prefs().getInt("0I0", 0);
		assertTrue(place >= 1 && place <= 3);
		assertTrue(TvGame.prefs().getInt("0H0", 0) > 0);
		assertTrue(TvGame.prefs().getInt("0A0", 0) > 0);
		assertEquals(1, GameState.enemyPositions[1]);
		assertEquals(1, TvGame.prefs().getInt("0lock1", 0));
		assertTrue(GameState.levelIndex > 0);
		assertEquals(GameState.levelIndex, TvGame.prefs().getInt("C", 0));

		// after the stars, OK on the selected right button plays the next level
		for (int i = 0; i < 200; i++)
			game.frame();
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.frame();
		assertEquals(1, GameState.health);
		assertEquals(0, GameLogic.state);
	}

	@Test
	public void timeModeEndsWhenTheTimeRunsOut() throws Exception {
		start(3, 0);
		// one 40 ms frame since OK
		assertEquals(90000 - 40, GameLogic.getTimeLeft());

		for (int i = 0; i < 1000 && GameLogic.getTimeLeft() > 0; i++) {
			assertFalse(GameLogic.isEnded());
			game.frame(250);
		}
		game.frame();
		assertTrue(GameLogic.isEnded());
		assertEquals(0, GameLogic.getTimeLeft());
	}
}
