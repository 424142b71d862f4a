package com.melverio.turbo;

/**
 * Loads every saved value into GameState at start-up, for both save slots, then picks the current
 * slot's stage set.
 */
final class LaunchSetup
{
	static void init(GameActivity activity)
	{
		GameState.levelIndex = PrefsStore.getInt("C");
		GameState.fuel = PrefsStore.getInt("D");
		GameState.isPaused = PrefsStore.getInt("G") == 0;
		for (int i = 0; i < 15; i++)
		{
			GameState.itemCounts[i] = PrefsStore.getInt("M" + i);
		}

		GameState.slot0AchievementCounts = read(0, "L", 12);
		GameState.slot1AchievementCounts = read(1, "L", 12);
		GameState.slot0LevelGoalMasks = read(0, "A", 60);
		GameState.slot1LevelGoalMasks = read(1, "A", 60);
		GameState.savedStageCounts = read(0, "B", 21);
		GameState.stars = read(1, "B", 21);
		GameState.slot0BestTimes = read(0, "H", 60);
		GameState.slot1BestTimes = read(1, "H", 60);
		GameState.slot0BestPlaces = read(0, "I", 60);
		GameState.slot1BestPlaces = read(1, "I", 60);
		GameState.slot0ModeRecords = read(0, "J", 6);
		GameState.slot1ModeRecords = read(1, "J", 6);
		GameState.slot0ModeGoalsReached = read(0, "K", 6);
		GameState.slot1ModeGoalsReached = read(1, "K", 6);
		GameState.coinPositions = read(0, "lock", 60);
		GameState.runFrames1 = read(1, "lock", 60);
		GameState.runFrames3 = read(0, "stageLock", 4);
		GameState.runFrames4 = read(1, "stageLock", 4);
		GameState.frameDelays = read(0, "tournament", 4);
		GameState.imageIds = read(1, "tournament", 4);
		GameState.lives = PrefsStore.getInt("0E");
		GameState.remainingTime = PrefsStore.getInt("1E");
		GameState.bestScore = PrefsStore.getInt("0witch");
		GameState.coinCount = PrefsStore.getInt("1witch");

		// The first world and its first level are always open.
		GameState.coinPositions[0] = 1;
		GameState.runFrames1[0] = 1;
		GameState.runFrames3[0] = 1;
		GameState.runFrames4[0] = 1;

		GameState.saveSlot = PrefsStore.getInt("F");
		GameScene.loadStageSet();
	}

	/**
	 * Reads the keys slot + key + i for i below size, for example "1lock30".
	 */
	private static int[] read(int slot, String key, int size)
	{
		int[] values = new int[size];
		for (int i = 0; i < size; i++)
		{
			values[i] = PrefsStore.getInt(slot + key + i);
		}
		return values;
	}
}
