/*
 * Checks that a result board started twice for the same first place sets the level's goal bits and
 * pays its stars only on the first start. With the deadline at 0 the time goal stays unmet, so
 * only bits 0 and 1 can be set.
 */
package com.melverio.turbo.result;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melverio.game.layout.GameLayout;
import com.melverio.turbo.ActivityHolder;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.GameLogic;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelResultPanelTest {

	@Test
	public void aSecondStartGrantsNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new GameLayout(app);
		PrefsStore.init(app);
		ActivityHolder.init(null, new Handler(Looper.getMainLooper()));
		// no time left: the time goal stays unmet
		Field deadline = GameLogic.class.getDeclaredField("deadline");
		deadline.setAccessible(true);
		deadline.setLong(null, 0);
		GameState.stageIndex = 0;
		GameState.currentLevel = 0;
		GameState.saveSlot = 0;
		GameState.bestPlaces = new int[60];
		GameState.bestTimes = new int[60];
		GameState.levelGoalMasks = new int[60];
		GameState.enemyPositions = new int[60];
		GameState.runFrames2 = new int[4];
		GameState.spriteFrames = new int[4];
		// The counts array is zeroed in place rather than replaced.
		Arrays.fill(GameState.achievementCounts, 0);
		GameState.fuel = 0;
		GameState.levelIndex = 0;

		TurboTextureManifest manifest = new TurboTextureManifest();
		ScoreCounter counter = new ScoreCounter(manifest);
		LevelResultPanel board = new LevelResultPanel(manifest, new HudPanel(manifest), counter);
		// The place must be set before start, since start reads the result from the counter.
		counter.setPlace(1);

		// first place meets "top three" (bit 0) and "win" (bit 1); the same result again sets no
		// bit and gives no star
		board.start();
		board.start();
		assertEquals(3, GameState.levelGoalMasks[0]);
		// Both the fuel and its saved copy under "D" must show only the first start's 2 stars; a
		// second payout would make them 4.
		assertEquals(2, GameState.fuel);
		assertEquals(2, PrefsStore.getInt("D"));
	}
}
