package com.melverio.turbo.info;

import com.melverio.turbo.GameState;

/**
 * Goals as {HudValues type, target}. Types 15 (place) and 17 (time in tenths of a second) are
 * reached at or below the target, the others (21 checkpoints, 22 score) at or above it.
 */
public final class LockTable {

    private static final int ROWS = 10;

    private static int[][][] modeGoals;

    public static void load() {
        modeGoals = new int[6][ROWS][];
        for (int i = 0; i < ROWS; i++) {
            // mode 0 is a career level and uses getLevelGoals(); its row only wants a win
            modeGoals[0][i] = new int[] { 15, 1 };
            // regular: top three, then top two, then first place
            modeGoals[1][i] = new int[] { 15, i < 2 ? 3 : (i < 4 ? 2 : 1) };
            // relay: checkpoints passed
            modeGoals[2][i] = new int[] { 21, 2 + i };
            // timing: score within 90 s
            modeGoals[3][i] = new int[] { 22, 300 + 50 * i };
            // chase: time to first place
            modeGoals[4][i] = new int[] { 17, 900 - 50 * i };
            // witch: score
            modeGoals[5][i] = new int[] { 22, 200 + 100 * i };
        }
    }

    /**
     * idx is modeGoalsReached[mode] / 2, which keeps growing, so it is clamped to the last row.
     */
    public static int[] getModeGoal(int mode, int idx) {
        return modeGoals[mode][Math.min(idx, ROWS - 1)];
    }

    /**
     * The three goals of career level GameState.currentLevel; bit i of levelGoalMasks[level] is goal i.
     */
    public static int[][] getLevelGoals() {
        int level = GameState.currentLevel;
        return new int[][] { { 15, 3 }, { 15, 1 }, { 17, (5000 + 250 * level) / 32 } };
    }
}
