/*
 * Loads, per season, one head, three body variants, one tail and one slab sprite, and converts
 * their screen sizes back to world units for track layout. load must run first, and every getter
 * and metric indexes the arrays by season 0..3. groundBody draws one of the three bodies from the
 * scene's shared random source, so each call can differ and uses up a random number.
 */
package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.game.opengl.scale.ScreenScale;
import com.melverio.turbo.GameScene;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Road pieces per season (0 spring, 1 summer, 2 autumn, 3 winter) and their sizes in world units.
 */
public final class MenuAssets {

    private static final int[] HEAD = { 358, 422, 29, 483 };
    private static final int[][] BODY = { { 359, 360, 361 }, { 423, 424, 425 }, { 30, 31, 32 }, { 484, 485, 486 } };
    private static final int[] TAIL = { 362, 426, 33, 487 };
    private static final int[] SLAB = { 363, 427, 36, 488 };
    /**
     * Rows of the road images above the surface line, so the rim sits on the piece's baseY.
     */
    private static final int RIM = 8;

    private static Sprite[] heads;
    private static Sprite[][] bodies;
    private static Sprite[] tails;
    private static Sprite[] slabs;

    public static void load(TurboTextureManifest manifest) {
        heads = new Sprite[4];
        bodies = new Sprite[4][3];
        tails = new Sprite[4];
        slabs = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            heads[i] = new Sprite(manifest, HEAD[i], ScaleMode.KeepRatio);
            for (int j = 0; j < 3; j++) {
                bodies[i][j] = new Sprite(manifest, BODY[i][j], ScaleMode.KeepRatio);
            }
            tails[i] = new Sprite(manifest, TAIL[i], ScaleMode.KeepRatio);
            slabs[i] = new Sprite(manifest, SLAB[i], ScaleMode.KeepRatio);
        }
    }

    public static Sprite groundHead(int season) {
        return heads[season];
    }

    public static Sprite groundBody(int season) {
        // groundMetric's body width comes from variant 0, whichever variant this returns.
        return bodies[season][GameScene.getRandom().nextInt(3)];
    }

    public static Sprite groundTail(int season) {
        return tails[season];
    }

    public static Sprite platformPart(int season) {
        return slabs[season];
    }

    /**
     * k 0 head width, 1 offsetY, 2 tail width, 3 body width, all in world units.
     */
    public static int groundMetric(int season, int k) {
        // Any k other than 0, 1 and 2 falls through to the body width.
        switch (k) {
            case 0:
                return world(heads[season].getWidth());
            case 1:
                // Example at scale 1.5: a head 72 px tall is 48 units, and minus RIM gives 40.
                return world(heads[season].getHeight()) - RIM;
            case 2:
                return world(tails[season].getWidth());
            default:
                return world(bodies[season][0].getWidth());
        }
    }

    /**
     * k 0 and 2 are 0, 1 offsetY, 3 slab width, all in world units.
     */
    public static int platformMetric(int season, int k) {
        // Any k other than 1 and 3 returns 0, not only 0 and 2.
        switch (k) {
            case 1:
                return world(slabs[season].getHeight()) - RIM;
            case 3:
                return world(slabs[season].getWidth());
            default:
                return 0;
        }
    }

    /**
     * Divides by the pixel size of one world unit and truncates toward zero: at scale 1.5, 100 px
     * gives 66.
     */
    private static int world(float screenPx) {
        return (int) (screenPx / ScreenScale.scale(1F));
    }
}
