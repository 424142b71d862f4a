package com.melverio.turbo.render;

import java.util.Arrays;

/**
 * Values of the round that the goals are checked against: 11 finished, 12 hits, 15 place or
 * result, 17 time in tenths of a second, 18 pick-up coins, 21 stage, 22 score.
 */
public final class HudValues {

    public static int[] values = new int[24];

    public static void reset(){
        Arrays.fill(values, 0);
    }

    /**
     * Place (15) and time (17) are better when lower, and 0 means none was set. Every other value
     * is reached from the target up.
     */
    public static boolean isReached(int type, int target){
        if (type == 15 || type == 17) {
            return values[type] > 0 && values[type] <= target;
        }
        return values[type] >= target;
    }
}
