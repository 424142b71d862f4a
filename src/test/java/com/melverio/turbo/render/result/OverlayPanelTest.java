/*
 * Drives the pause panel's 2×3 button grid through touch events and checks what each button sets.
 * The static GameLogic and SceneManager fields it reads are reset before each test, and the grid
 * cells stand for the buttons that fillSprites placed.
 */
package com.melverio.turbo.render.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melverio.game.audio.AudioFactory;
import com.melverio.game.audio.Sound;
import com.melverio.game.audio.SoundPlayer;
import com.melverio.game.layout.GameLayout;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.ui.TouchEvent;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameActivity;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.KeyNavigator;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;
import com.melverio.turbo.overlay.SceneManager;
import com.melverio.turbo.result.HudPanel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayPanelTest {

	private OverlayPanel pause;
	private Sprite[][] grid = new Sprite[2][3];

	private static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new GameLayout(app);
		ActivityHolder.init(null, new Handler(Looper.getMainLooper()));
		// KeyNavigator's constructor is private, so reflection builds a fresh navigator for each
		// test instead of one left over from an earlier test.
		Constructor<KeyNavigator> keys = KeyNavigator.class.getDeclaredConstructor();
		keys.setAccessible(true);
		GameActivity.keyNavigator = keys.newInstance();
		// reloadRequested and pendingScene are static and outlive a test, so they are reset to the
		// values the retry and menu assertions start from.
		field(GameLogic.class, "reloadRequested").setBoolean(null, false);
		field(SceneManager.class, "pendingScene").setInt(null, -1);

		TurboTextureManifest manifest = new TurboTextureManifest();
		pause = new OverlayPanel(manifest, new HudPanel(manifest));
		// The panel works with GameLogic.state at 2: resume must move it to 1, and menu must leave
		// it at 2.
		GameLogic.state = 2;
		pause.fillSprites(grid);
	}

	/** The remote's OK on a grid cell: down then up at the sprite's position. */
	private void tap(Sprite cell) {
		TouchEvent e = new TouchEvent();
		e.setPosition(cell.getX(), cell.getY());
		// Action 0 is the press and 1 the release; only the press is asserted as handled.
		e.action = 0;
		assertTrue(pause.onTouch(e));
		e.action = 1;
		pause.onTouch(e);
	}

	@Test
	public void resumeRunsTheRaceAgain() {
		tap(grid[1][2]);
		assertEquals(1, GameLogic.state);
	}

	@Test
	public void retryRestartsTheLevel() throws Exception {
		tap(grid[1][1]);
		assertTrue(field(GameLogic.class, "reloadRequested").getBoolean(null));
	}

	/** As the menu's music button: off stops the music, on plays the current music again. */
	@Test
	public void musicButtonStopsAndReplaysTheCurrentMusic() throws Exception {
		Field music = field(SoundPlayer.class, "musicClip");
		// A new audio player with a null sound list, so musicClip starts empty before the loop is
		// played.
		GameScene.audio = AudioFactory.create(RuntimeEnvironment.getApplication(), null);
		Sound.musicEnabled = true;
		GameState.currentSound = Sounds.bgMusic;
		GameScene.audio.playLoop(Sounds.bgMusic);
		// The navigator holds the same grid as the panel, as it does when the panel is on screen.
		GameActivity.keyNavigator.setGrid(grid);
		tap(grid[0][0]);
		assertFalse(Sound.musicEnabled);
		assertNull(music.get(GameScene.audio));
		tap(grid[0][0]);
		assertTrue(Sound.musicEnabled);
		assertSame(Sounds.bgMusic, music.get(GameScene.audio));
	}

	@Test
	public void menuGoesToTheStageSelect() throws Exception {
		tap(grid[1][0]);
		// The menu button only requests scene 3, and the switch is left pending, so the race state
		// stays at 2.
		assertEquals(3, field(SceneManager.class, "pendingScene").getInt(null));
		assertEquals(2, GameLogic.state);
	}
}
