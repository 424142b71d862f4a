package com.melverio.turbo.info;

/**
 * Track parameters for TrackGenerator.start: {length, gapRange, minimum platform length, weights
 * of the prop types jump, slow, snow, swap, speed (entries 3..7, summing to 100), prop chance %}.
 */
public final class SpawnTable {

    private static int[][] modes;

    public static void load() {
        modes = new int[][] {
            null,
            { 20000, 100, 200, 25, 20, 15, 20, 20, 30 },
            // relay, timing and chase end by time or place, so no run reaches their end
            { 200000, 120, 200, 25, 20, 15, 20, 20, 30 },
            { 80000, 100, 200, 25, 20, 15, 20, 20, 35 },
            { 100000, 120, 220, 25, 20, 15, 20, 20, 30 },
            // the witch run is extended as the player advances
            { 40000, 100, 200, 25, 20, 15, 20, 20, 30 }
        };
    }

    /**
     * mode 0 takes the career level 0..59: longer tracks, wider gaps and more props as it grows.
     */
    public static int[] get(int mode, int level) {
        if (mode == 0) {
            return new int[] { 5000 + 250 * level, 60 + 2 * level, 150 + 2 * level, 25, 20, 15, 20, 20, 25 + level / 3 };
        }
        return modes[mode];
    }
}
