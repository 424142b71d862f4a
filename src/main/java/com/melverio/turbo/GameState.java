/*
 * Holds the game's shared progress and session state as public static fields with no methods, so
 * any class reads and writes them directly. Arrays given a size here start filled with zeros. The
 * others stay null until other code assigns them. PrefsStore.saveAchievementCounts reads
 * achievementCounts and saveSlot to persist progress.
 */
package com.melverio.turbo;

import com.melverio.game.sound.SoundClip;

public final class GameState {
	
	public static int[] stageCounts = new int[21];
	/**
	 * Twelve entries. PrefsStore.saveAchievementCounts persists exactly twelve, so resizing this array
	 * means changing that loop too.
	 */
	public static int[] achievementCounts = new int[12];
	public static int[] levelUnlocked = new int[12];
	public static int[] modeGoalsReached = new int[6];
	public static int[] modeRecords = new int[6];
	public static int[] slot0ModeRecords = new int[6];
	public static int[] slot1ModeRecords = new int[6];
	public static int[] slot0ModeGoalsReached = new int[6];
	public static int[] slot1ModeGoalsReached = new int[6];
	public static int[] itemCounts = new int[20];
	public static int score;
	public static int bestScore;
	public static int coinCount;

	/**
	 * Arrays from here on have no size given and are null until assigned elsewhere; indexing one
	 * before that throws NullPointerException.
	 */
	public static int[] spriteFrames;
	public static int[] frameDelays;

	public static int[] imageIds;
	public static int[] bestTimes;
	public static int[] bestPlaces;
	public static SoundClip currentSound;
	public static int[] slot0LevelGoalMasks;
	public static int[] slot1LevelGoalMasks;
	public static int[] slot0BestTimes;
	public static int[] slot1BestTimes;
	public static int[] slot0BestPlaces;
	public static int[] slot1BestPlaces;
	public static int lives;
	public static int remainingTime;
	public static int[] savedStageCounts;
	public static int[] stars;
	public static int[] slot0AchievementCounts;
	public static int[] slot1AchievementCounts;
	public static int victoryCount;
	public static int defeatCount;
	public static int totalPlayed;
	public static int levelIndex;
	public static int stageIndex;
	public static boolean isPaused;
	public static int speed;
	public static int currentLevel;
	public static int fuel;
	public static boolean isInitialized = false;
	/**
	 * Used as the key prefix when achievement counts are saved, so slot 0 writes keys 0L0 to 0L11.
	 */
	public static int saveSlot;
	public static int sceneId;
	public static int[] levelGoalMasks;
	public static int[] enemyPositions;
	public static int[] coinPositions;
	public static int[] runFrames1;
	public static int[] runFrames2;
	public static int[] runFrames3;
	public static int[] runFrames4;
	
}
