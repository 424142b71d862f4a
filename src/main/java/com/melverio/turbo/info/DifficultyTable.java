package com.melverio.turbo.info;

/**
 * Checkpoints of the relay mode (2). Stage n's checkpoint lies at getThreshold(n) thousand px and
 * adds getBonus(n) ms; getBonus(0) is the starting time. n grows without bound.
 */
public final class DifficultyTable {

    private static final int[] THRESHOLDS = { 0, 2, 5, 9, 14, 20, 27, 35, 44, 54, 65 };
    private static final int[] BONUSES = { 30000, 8000, 10000, 12000, 14000, 16000, 18000, 20000, 22000, 24000, 26000 };

    /**
     * Strictly increasing: past the table each checkpoint is 12 thousand further.
     */
    public static int getThreshold(int n) {
        if (n < THRESHOLDS.length) {
            return THRESHOLDS[n];
        }
        return THRESHOLDS[THRESHOLDS.length - 1] + (n - (THRESHOLDS.length - 1)) * 12;
    }

    /**
     * Past the table each stage adds 2000 ms more than the one before.
     */
    public static int getBonus(int n) {
        if (n < BONUSES.length) {
            return BONUSES[n];
        }
        return BONUSES[BONUSES.length - 1] + (n - (BONUSES.length - 1)) * 2000;
    }
}
