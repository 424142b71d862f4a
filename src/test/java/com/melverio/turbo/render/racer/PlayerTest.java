package com.melverio.turbo.render.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;

import com.melverio.game.audio.AudioFactory;
import com.melverio.game.layout.GameLayout;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.GLScene;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.Sounds;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.graphics.assets.CommonAssets;
import com.melverio.turbo.graphics.assets.EffectAssets;
import com.melverio.turbo.graphics.assets.MenuAssets;
import com.melverio.turbo.info.LevelData;
import com.melverio.turbo.info.SpawnTable;
import com.melverio.turbo.render.ParticleSystem;
import com.melverio.turbo.render.TrackRenderer;
import com.melverio.turbo.track.Cluster;
import com.melverio.turbo.track.Effects;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private final GLScene clock = new GLScene();
	private TrackRenderer track;
	private Player player;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		new GameLayout(app);
		// an earlier test may have left the shared clock paused with its activity
		new GL2DView(app).onResume();
		PrefsStore.init(app);
		GameScene.audio = AudioFactory.create(app, Sounds.allSounds);
		TurboTextureManifest manifest = new TurboTextureManifest();
		MenuAssets.load(manifest);
		CommonAssets.load(manifest);
		EffectAssets.load(manifest);
		Effects.init();
		LevelData.load();
		SpawnTable.load();
		GameState.saveSlot = 0;
		GameState.stageIndex = 0;
		GameState.currentLevel = 0;
		GameState.speed = 0;
		GameState.achievementCounts = new int[12];

		track = new TrackRenderer(manifest);
		track.clear();
		player = new Player(track, new ParticleSystem(), true);
		player.setup(0, 4, new int[21]);
		// the sandbox clock restarts for each test: the first frame only sets the clock's start
		clock.update();
	}

	/** One 16 ms frame of the race as GameLogic runs it. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			SystemClock.sleep(16);
			clock.update();
			track.setScroll(player.getX());
			player.update();
		}
	}

	/** Walking off an edge: the runner falls, and a second later stands on the next piece. */
	@Test
	public void aFallRespawnsOnTheNextPiece() {
		int edge = 1000;
		while (track.groundAt(edge) >= 0) {
			edge++;
		}
		Rect next = track.nextGround(edge);
		player.setup(edge - 5, 4, new int[21]);
		for (int i = 0; i < 100 && !player.fallen; i++) {
			frames(1);
		}
		assertTrue(player.fallen);
		for (int i = 0; i < 100 && player.fallen; i++) {
			frames(1);
		}
		assertTrue(player.getX() >= next.left);
		assertTrue(player.onGround);
		assertEquals(track.groundAt(player.getX()), (int) player.getY());
	}

	/** The speed item lifts the top speed by the boost skill's 130 %. */
	@Test
	public void theSpeedItemBoosts() {
		frames(60);
		assertEquals(300, player.getSpeed());
		player.item = 3;
		assertTrue(player.canUseItem());
		player.useItem();
		frames(20);
		assertEquals(390, player.getSpeed());
		assertEquals(-1, player.getItem());
	}

	/** The swap item exchanges places with the nearest racer ahead. */
	@Test
	public void theSwapItemExchangesPositions() {
		Enemy enemy = new Enemy(track, new ParticleSystem()).configure(500, 0, new int[] { 300, 100 });
		player.item = 4;
		player.useItem();
		assertEquals(500, player.getX(), 0);
		assertEquals(0, enemy.getPosition(), 0);
	}

	/**
	 * The widest gap any track can have (80 + gapRange - 1), ending in a 50 step up, is cleared by
	 * one jump of an unupgraded runner taken where the jump hint comes up.
	 */
	@Test
	public void aJumpClearsTheWidestGap() throws Exception {
		int range = 0;
		for (int mode = 0; mode <= 5; mode++) {
			for (int level = 0; level < (mode == 0 ? 60 : 1); level++) {
				range = Math.max(range, SpawnTable.get(mode, level)[1]);
			}
		}
		Field f = TrackRenderer.class.getDeclaredField("ground");
		f.setAccessible(true);
		ArrayList ground = (ArrayList) f.get(track);
		ground.clear();
		ground.add(piece(0, 1000, 125));
		ground.add(piece(1000 + 80 + range - 1, 3000, 175));
		player.setup(0, 4, new int[21]);

		for (int i = 0; i < 1000 && player.getX() + player.getSpeed() * 0.1f + 20 < 1000; i++) {
			frames(1);
		}
		player.tapLeft();
		frames(90);
		assertFalse(player.fallen);
		assertTrue(player.onGround);
		assertEquals(175, player.getY(), 0);
	}

	private static Cluster piece(int left, int right, int surface) {
		Cluster c = new Cluster(0);
		c.setLayout(new Rect(left, 0, right, surface), 0, 1);
		return c;
	}
}
