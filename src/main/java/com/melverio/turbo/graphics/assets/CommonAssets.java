package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Item pick-ups, runner frames, fall frames, item balls and the finish line.
 */
public final class CommonAssets {

    // item_jump, item_slow, item_snow_cannon, item_speed, item_swap
    private static final int[] PROPS = { 235, 236, 237, 238, 239 };
    // blue_boy1, blue_boy2, blue_girl, red_boy1, red_boy2, red_girl: first frame is jump, then run01..04
    private static final int[] RUNNERS = { 55, 60, 65, 277, 282, 287 };

    private static Sprite[] props;

    /**
     * [variant 0..5][0 jump, 1..4 run frames].
     */
    public static Sprite[][] runners;
    /**
     * 0 boy, 1 girl.
     */
    public static Sprite[] fall;
    public static Sprite snowBall;
    public static Sprite slowBall;
    public static Sprite swapBall;
    public static Sprite finishLine;

    public static void load(TurboTextureManifest manifest) {
        props = new Sprite[PROPS.length];
        for (int i = 0; i < PROPS.length; i++) {
            props[i] = new Sprite(manifest, PROPS[i], ScaleMode.KeepRatio);
        }
        runners = new Sprite[6][5];
        for (int v = 0; v < 6; v++) {
            for (int f = 0; f < 5; f++) {
                runners[v][f] = new Sprite(manifest, RUNNERS[v] + f, ScaleMode.KeepRatio);
            }
        }
        fall = new Sprite[] { new Sprite(manifest, 193, ScaleMode.KeepRatio), new Sprite(manifest, 194, ScaleMode.KeepRatio) };
        snowBall = new Sprite(manifest, 324, ScaleMode.KeepRatio);
        slowBall = new Sprite(manifest, 323, ScaleMode.KeepRatio);
        swapBall = new Sprite(manifest, 439, ScaleMode.KeepRatio);
        finishLine = new Sprite(manifest, 195, ScaleMode.KeepRatio);
    }

    /**
     * type 0 jump, 1 slow, 2 snow, 3 speed, 4 swap.
     */
    public static Sprite getProp(int type) {
        return props[type];
    }
}
