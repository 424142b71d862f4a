/*
 * Builds one sky sprite and four rows of sprites for each of the four seasons, all kept in static
 * arrays indexed by season. load fills every array and must run before any getter, which otherwise
 * throws on the null array. The getters hand out the stored arrays themselves, so a caller that
 * writes into one changes it for every later caller.
 */
package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.widget.TextLabel;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Sky and parallax rows per season: 0 spring, 1 summer, 2 autumn, 3 winter.
 */
public final class Backdrops {

    private static final int[] SKY = { 364, 431, 35, 490 };
    /**
     * Row lengths differ by season: spring's top row has 5 sprites, summer's 4 and the rest 3.
     * Callers must use each array's length.
     */
    private static final int[][] TOP = { { 325, 326, 327, 328, 329 }, { 391, 392, 396, 397 }, { 0, 1, 2 }, { 456, 457, 458 } };
    private static final int[][] MID = { { 330, 331, 332 }, { 393, 394, 395 }, { 3, 4, 5 }, { 459, 460, 461 } };
    private static final int[][] BOTTOM = { { 339, 340, 341 }, { 400, 401, 402 }, { 6, 7, 8 }, { 467, 468, 469 } };
    // autumn has no foreground strip, so its reeds stand in
    private static final int[][] PULSE = { { 344, 345 }, { 403, 404 }, { 27, 28 }, { 473, 474 } };

    private static Sprite[] backgrounds;
    private static Sprite[][] topRows;
    private static Sprite[][] midRows;
    private static Sprite[][] bottomRows;
    private static Sprite[][] pulses;

    public static void load(TurboTextureManifest manifest) {
        backgrounds = new Sprite[4];
        topRows = new Sprite[4][];
        midRows = new Sprite[4][];
        bottomRows = new Sprite[4][];
        pulses = new Sprite[4][];
        // Each pass reads the same season column of all five tables.
        for (int i = 0; i < 4; i++) {
            // the sky is stretched over the whole screen
            backgrounds[i] = new Sprite(manifest, SKY[i]);
            topRows[i] = row(manifest, TOP[i]);
            midRows[i] = row(manifest, MID[i]);
            bottomRows[i] = row(manifest, BOTTOM[i]);
            pulses[i] = row(manifest, PULSE[i]);
        }
    }

    /**
     * Turns one index list into KeepRatio sprites in the same order; an empty list gives an empty
     * array.
     */
    private static Sprite[] row(TurboTextureManifest manifest, int[] indices) {
        Sprite[] sprites = new Sprite[indices.length];
        for (int i = 0; i < indices.length; i++) {
            sprites[i] = new Sprite(manifest, indices[i], ScaleMode.KeepRatio);
        }
        return sprites;
    }

    public static Sprite getBackground(int season) {
        // season must be 0..3; any other value throws ArrayIndexOutOfBoundsException.
        return backgrounds[season];
    }

    public static Sprite[] getTopRow(int season) {
        return topRows[season];
    }

    public static Sprite[] getMidRow(int season) {
        return midRows[season];
    }

    public static Sprite[] getBottomRow(int season) {
        return bottomRows[season];
    }

    public static Sprite[] getPulse(int season) {
        return pulses[season];
    }

    /**
     * A new filled 800x480 box on each call; callers tint it with glColor. Needs no load().
     */
    public static TextLabel getFullScreen() {
        return new TextLabel(800, 480).fillWhite();
    }
}
