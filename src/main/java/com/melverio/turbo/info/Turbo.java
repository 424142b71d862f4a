/*
 * Static tables of achievement texts and texture ids, indexed by group and tier. init builds one
 * Sprite per texture id and must run before getIcon. getTitle adds a tier suffix only for groups
 * with more than one icon. getDescription fills the group's format string with the target taken
 * from AchievementTracker.
 */
package com.melverio.turbo.info;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Achievement definitions: 12 groups, groups 0..9 with 3 tiers and groups 10 and 11 with one.
 */
public final class Turbo {

    // carrer_logo_* textures per group and tier
    private static final int[][] ICONS = {
        { 152, 153, 154 }, { 146, 147, 148 }, { 140, 141, 142 }, { 143, 144, 145 },
        { 149, 150, 151 }, { 137, 138, 139 }, { 126, 127, 128 }, { 155, 156, 157 },
        { 134, 135, 136 }, { 130, 131, 132 }, { 133 }, { 129 }
    };
    private static final String[] TITLES = {
        "Star Collector", "Champion", "Outfitter", "Sharpshooter", "Rusher", "Turbo Master",
        "Item Breaker", "Challenger", "Marathon", "Treasurer", "First Steps", "Saver"
    };
    /**
     * Each string takes one %d, which getDescription fills in; entries 10 and 11 repeat the texts
     * of 8 and 9.
     */
    private static final String[] DESCRIPTIONS = {
        "Earn %d stars", "Win %d levels", "Buy %d upgrades", "Hit rivals %d times", "Rush %d times",
        "Use turbo %d times", "Use %d items", "Reach %d mode goals", "Run %d steps", "Own %d coins",
        "Run %d steps", "Own %d coins"
    };
    private static final String[] TIERS = { " I", " II", " III" };

    /**
     * Null until init runs, so getIcon called before then throws a NullPointerException.
     */
    private static Sprite[][] icons;

    public static void init(TurboTextureManifest manifest) {
        icons = new Sprite[ICONS.length][];
        for (int g = 0; g < ICONS.length; g++) {
            icons[g] = new Sprite[ICONS[g].length];
            for (int i = 0; i < ICONS[g].length; i++) {
                icons[g][i] = new Sprite(manifest, ICONS[g][i], ScaleMode.KeepRatio);
            }
        }
    }

    public static Sprite getIcon(int group, int index) {
        return icons[group][index];
    }

    public static String getTitle(int group, int index) {
        // A group with a single icon has no tiers, so group 10 gives just "First Steps", while
        // group 2 at tier 1 gives "Outfitter II".
        if (ICONS[group].length == 1) {
            return TITLES[group];
        }
        return TITLES[group] + TIERS[index];
    }

    public static String getDescription(int group, int index) {
        return String.format(DESCRIPTIONS[group], AchievementTracker.getTarget(group, index));
    }
}
