package com.melverio.turbo.overlay;

import android.view.KeyEvent;

import com.melverio.turbo.GameState;
import com.melverio.turbo.TvGame;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.render.bonus.BonusManager;
import com.melverio.turbo.render.racer.Enemy;
import com.melverio.turbo.render.racer.Player;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ModesScratchTest {

	private final TvGame game = new TvGame();
	private Object race;
	private Player player;
	private TrackRenderer track;
	private ArrayList enemies;
	private BonusManager bonus;

	@After
	public void close() {
		game.close();
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private void start(int mode, Object... saved) throws Exception {
		game.launch(saved);
		GameState.stageIndex = mode;
		GameState.health = 0;
		GameState.speed = mode == 5 ? 2 : mode - 1;
		SceneManager.switchTo(1);
		game.frame();
		race = field(SceneManager.class, null, "current");
		player = (Player) field(GameLogic.class, race, "player");
		track = (TrackRenderer) field(GameLogic.class, race, "track");
		enemies = (ArrayList) field(GameLogic.class, race, "enemies");
		bonus = (BonusManager) field(GameLogic.class, race, "bonusManager");
		System.out.println("MODE " + mode + " state " + GameLogic.state + " time " + GameLogic.getTimeLeft() + " len " + track.getLength() + " enemies " + enemies.size());
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		System.out.println("after OK state " + GameLogic.state);
	}

	private int rank() {
		int r = 1;
		for (Object e : enemies)
			if (((Enemy) e).getPosition() > player.getDistance()) r++;
		return r;
	}

	private void report(int mode, int i) {
		System.out.println("MODE " + mode + " frames " + i + " ended " + GameLogic.isEnded() + " state " + GameLogic.state + " x " + player.getX()
				+ " time " + GameLogic.getTimeLeft() + " rank " + rank() + " stage " + GameLogic.getStage() + " score " + GameLogic.getScore()
				+ " witches " + bonus.getCount() + " gold " + GameState.levelIndex + " speed " + player.getSpeed());
	}

	private void play(int mode, int maxFrames) {
		int i;
		int shots = 0, items = 0, oks = 0;
		for (i = 0; i < maxFrames && !GameLogic.isEnded(); i++) {
			boolean onGround = track.groundAt(player.getX()) == (int) player.getY();
			if (onGround && track.groundAt(player.getX() + player.getSpeed() * 0.15f + 20) != (int) player.getY())
				game.key(KeyEvent.KEYCODE_DPAD_UP);
			else if (player.canUseItem() && mode == 4) {
				items++;
				game.key(KeyEvent.KEYCODE_DPAD_LEFT);
			} else if (mode == 4 && i % 10 == 0) {
				shots++;
				game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
			} else if (mode == 5 && bonus.getKind() == 0 && bonus.isVisible() && i % 5 == 0) {
				oks++;
				game.key(KeyEvent.KEYCODE_DPAD_CENTER);
			} else
				game.frame(50);
			if (i % 400 == 0) report(mode, i);
		}
		report(mode, i);
		System.out.println("items " + items + " shots " + shots + " oks " + oks);
		for (int j = 0; j < 300; j++) game.frame();
		System.out.println("after board: state " + GameLogic.state + " C " + TvGame.prefs().getInt("C", -1) + " J " + TvGame.prefs().getInt("0J" + mode, -1) + " K " + TvGame.prefs().getInt("0K" + mode, -1));
	}

	@Test public void mode1() throws Exception { start(1); play(1, 3000); }
	@Test public void mode2() throws Exception { start(2); play(2, 6000); }
	@Test public void mode3() throws Exception { start(3); play(3, 3000); }
	@Test public void mode4() throws Exception { start(4); play(4, 8000); }
	@Test public void mode5() throws Exception { start(5, "C", 1000); play(5, 6000); }
}
