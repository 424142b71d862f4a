package com.melverio.turbo.info;

/**
 * Checkpoints of the relay mode (2). Stage n's checkpoint lies at getThreshold(n) thousand px and
 * adds getBonus(n) ms; getBonus(0) is the starting time. n grows without bound.
 */
public final class DifficultyTable {

    private static final int[] THRESHOLDS = { 0, 2, 5, 9, 14, 20, 27, 35, 44, 54, 65 };
    private static final int[] BONUSES = { 30000, 8000, 10000, 12000, 14000, 16000, 18000, 20000, 22000, 24000, 26000 };

    /**
     * Strictly increasing: past the table each gap between checkpoints is 2 thousand longer than
     * the one before, so that the time bonus can't keep up and the round ends.
     */
    public static int getThreshold(int n) {
        if (n < THRESHOLDS.length) {
            return THRESHOLDS[n];
        }
        int m = n - (THRESHOLDS.length - 1);
        return THRESHOLDS[THRESHOLDS.length - 1] + m * (11 + m);
    }

    /**
     * Past the table each stage adds the last bonus.
     */
    public static int getBonus(int n) {
        if (n < BONUSES.length) {
            return BONUSES[n];
        }
        return BONUSES[BONUSES.length - 1];
    }
}
