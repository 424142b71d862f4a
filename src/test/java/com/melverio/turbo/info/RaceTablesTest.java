package com.melverio.turbo.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTablesTest {

	/** Every row keeps TrackGenerator's loops finite: weights sum to 100, gaps and platforms in range. */
	@Test
	public void spawnRowsKeepTheTrackGeneratorFinite() {
		SpawnTable.load();
		for (int mode = 0; mode <= 5; mode++) {
			for (int level = 0; level < (mode == 0 ? 60 : 1); level++) {
				int[] p = SpawnTable.get(mode, level);
				assertTrue(p.length >= 9);
				assertTrue(p[0] > 0);
				assertTrue("gapRange", p[1] > 0);
				assertTrue("platform", p[2] >= 0 && p[2] < 400);
				int sum = 0;
				for (int i = 3; i <= 7; i++) {
					assertTrue(p[i] >= 0);
					sum += p[i];
				}
				assertEquals(100, sum);
			}
		}
	}

	/** modeGoalsReached[mode] / 2 keeps growing; the goal stays the last row. */
	@Test
	public void modeGoalIndexIsClampedToTheLastRow() {
		LockTable.load();
		for (int mode = 1; mode <= 5; mode++) {
			assertArrayEquals(LockTable.getModeGoal(mode, 9), LockTable.getModeGoal(mode, 500));
		}
	}

	/** values, extra and third cover levels 0..maxLevel, prices 0..maxLevel-1. */
	@Test
	public void levelDataCoversEveryOwnedLevel() {
		LevelData.load();
		for (int slot = 0; slot < 21; slot++) {
			LevelData d = LevelData.get(slot);
			assertEquals(d.maxLevel + 1, d.values.length);
			assertEquals(d.maxLevel + 1, d.extra.length);
			assertEquals(d.maxLevel + 1, d.third.length);
			assertEquals(d.maxLevel, d.prices.length);
		}
	}

	/** A threshold that did not grow would raise the relay stage on every tick. */
	@Test
	public void checkpointThresholdsStrictlyIncrease() {
		for (int n = 1; n < 100; n++) {
			assertTrue(DifficultyTable.getThreshold(n) > DifficultyTable.getThreshold(n - 1));
		}
	}
}
