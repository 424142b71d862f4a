package com.melverio.turbo.info;

/**
 * Rivals of a race, one row {speed px/s, skill %} per enemy.
 */
public final class ObstacleLayouts {

    /**
     * level 0..59: 3 rivals, one more every 6 levels, at most 7 (8 racers).
     */
    public static int[][] getLevelLayout(int level) {
        int[][] rows = new int[Math.min(7, 3 + level / 6)][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new int[] { 250 + 2 * level + 6 * i, 60 + level / 2 };
        }
        return rows;
    }

    /**
     * mode 1..5; relay (2) and timing (3) have no rivals; the chase's (4) are slower than a plain
     * runner, so it can be won.
     */
    public static int[][] getStageLayout(int mode) {
        switch (mode) {
            case 1:
                return rows(7, 300, 360, 80);
            case 4:
                return rows(9, 250, 290, 85);
            case 5:
                return rows(5, 300, 340, 70);
            default:
                return new int[0][];
        }
    }

    private static int[][] rows(int count, int slowest, int fastest, int skill) {
        int[][] rows = new int[count][];
        for (int i = 0; i < count; i++) {
            rows[i] = new int[] { slowest + (fastest - slowest) * i / (count - 1), skill };
        }
        return rows;
    }
}
