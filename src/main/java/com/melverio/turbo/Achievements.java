/*
 * Reports achievement and leaderboard progress by writing each call's name and its two int
 * arguments to the Android log. Nothing is stored or sent here.
 */
package com.melverio.turbo;

import android.util.Log;

/**
 * Stand-in for the online achievement and leaderboard service: each report is only logged. The
 * local bookkeeping is info.AchievementTracker's.
 */
public final class Achievements {

    /**
     * Every report uses this one tag, so all of them can be filtered together in the log.
     */
    private static final String TAG = "Achievements";

    public static void applyLevel(int slot, int level) {
        Log.i(TAG, "applyLevel " + slot + " " + level);
    }

    public static void applyItemLevel(int slot, int level) {
        Log.i(TAG, "applyItemLevel " + slot + " " + level);
    }

    public static void submitUpgrade(int slot, int level) {
        Log.i(TAG, "submitUpgrade " + slot + " " + level);
    }

    public static void submitItem(int slot, int level) {
        Log.i(TAG, "submitItem " + slot + " " + level);
    }

    public static void submitLevel(int level, int place) {
        Log.i(TAG, "submitLevel " + level + " " + place);
    }

    public static void submitMode(int mode, int value) {
        Log.i(TAG, "submitMode " + mode + " " + value);
    }
}
