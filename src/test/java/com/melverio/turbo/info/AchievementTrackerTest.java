/*
 * Checks that an achievement tier is granted exactly once. A count set to the tier's target and
 * tracked twice must pay the tier's reward once into fuel, save that fuel under "D", queue one
 * toast, and save 1 under "0T8".
 */
package com.melverio.turbo.info;

import static org.junit.Assert.assertEquals;

import com.melverio.game.opengl.GLConfig;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.TurboTextureManifest;
import com.melverio.turbo.overlay.EffectQueue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementTrackerTest {

	/** Reaching a tier pays its stars and queues one toast; tracking again grants nothing more. */
	@Test
	public void aTierIsGrantedOnceWithItsToast() throws Exception {
		PrefsStore.init(RuntimeEnvironment.getApplication());
		GLConfig.context = RuntimeEnvironment.getApplication();
		EffectQueue queue = new EffectQueue(new TurboTextureManifest());
		// GameScene.effects is static, so it is set with a null owner; the tier's toast then lands
		// in this queue, where pending can be counted.
		Field effects = GameScene.class.getDeclaredField("effects");
		effects.setAccessible(true);
		effects.set(null, queue);
		GameState.saveSlot = 0;
		GameState.fuel = 0;
		GameState.levelIndex = 0;
		GameState.achievementCounts = new int[12];
		GameState.levelGoalMasks = new int[60];
		GameState.bestPlaces = new int[60];
		GameState.stageCounts = new int[21];
		GameState.modeGoalsReached = new int[6];
		AchievementTracker.refresh();

		// A count equal to tier 0's target lets the first track call grant the tier; the second
		// call finds it already recorded.
		GameState.achievementCounts[8] = AchievementTracker.getTarget(8, 0);
		AchievementTracker.track(8);
		AchievementTracker.track(8);

		assertEquals(AchievementTracker.getReward(8, 0), GameState.fuel);
		assertEquals(GameState.fuel, PrefsStore.getInt("D"));
		assertEquals(1, queue.pending.size());
		assertEquals(1, PrefsStore.getInt("0T8"));
	}
}
