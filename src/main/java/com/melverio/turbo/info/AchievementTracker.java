package com.melverio.turbo.info;

import com.melverio.turbo.GameScene;
import com.melverio.turbo.GameState;
import com.melverio.turbo.PrefsStore;
import com.melverio.turbo.overlay.EffectQueue;

/**
 * Grants the achievement tiers. GameState.achievementCounts[g] is group g's counter; done[g] is how many
 * of its tiers are granted, saved per save slot under slot + "T" + g. Each tier pays its reward in
 * stars once and queues a toast.
 */
public final class AchievementTracker {

    private static final int[][] TARGETS = {
        { 10, 60, 180 }, { 5, 20, 60 }, { 5, 30, 90 }, { 10, 50, 200 }, { 10, 50, 200 }, { 5, 25, 100 },
        { 10, 50, 200 }, { 3, 10, 30 }, { 1000, 5000, 20000 }, { 5000, 20000, 50000 }, { 500 }, { 1000 }
    };
    private static final int[][] REWARDS = {
        { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 },
        { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 }, { 1, 2, 3 }, { 1 }, { 1 }
    };

    private static int[] done = new int[TARGETS.length];

    public static int getTarget(int group, int index) {
        return TARGETS[group][index];
    }

    public static int getReward(int group, int index) {
        return REWARDS[group][index];
    }

    public static void track(int group) {
        int[] targets = TARGETS[group];
        while (done[group] < targets.length && GameState.achievementCounts[group] >= targets[done[group]]) {
            GameState.fuel += REWARDS[group][done[group]];
            PrefsStore.putInt("D", GameState.fuel);
            // A tier granted while the save loads at launch, before the scene has made its toast
            // queue, has no toast.
            if (EffectQueue.background != null) {
                GameScene.addEffect(group, done[group]);
            }
            done[group]++;
            PrefsStore.putInt(GameState.saveSlot + "T" + group, done[group]);
        }
    }

    /**
     * Reloads the current slot's granted tiers, recounts the counters kept elsewhere in GameState
     * and grants whatever they now reach.
     */
    public static void refresh() {
        for (int g = 0; g < done.length; g++) {
            done[g] = PrefsStore.getInt(GameState.saveSlot + "T" + g);
        }
        int stars = 0;
        int wins = 0;
        for (int l = 0; l < GameState.levelGoalMasks.length; l++) {
            stars += Integer.bitCount(GameState.levelGoalMasks[l] & 7);
            if (GameState.bestPlaces[l] == 1) {
                wins++;
            }
        }
        GameState.achievementCounts[0] = stars;
        GameState.achievementCounts[1] = wins;
        GameState.achievementCounts[2] = sum(GameState.stageCounts);
        GameState.achievementCounts[7] = sum(GameState.modeGoalsReached);
        GameState.achievementCounts[9] = GameState.levelIndex;
        GameState.achievementCounts[11] = GameState.levelIndex;
        for (int g = 0; g < done.length; g++) {
            track(g);
        }
    }

    /**
     * After a purchase: the same recount.
     */
    public static void check() {
        refresh();
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int i = 0; i < values.length; i++) {
            total += values[i];
        }
        return total;
    }
}
