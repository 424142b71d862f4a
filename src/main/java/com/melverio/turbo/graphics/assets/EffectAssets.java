/*
 * Builds particle frame lists and the spring and summer scenery as static fields, all filled by
 * one pass of load. Frame lists come from inclusive index ranges through range, and sprites turns
 * each index into its own KeepRatio sprite. The three animals are each an AnimatedSprite over
 * consecutive frames. Every field stays null until load has run.
 */
package com.melverio.turbo.graphics.assets;

import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.SpriteFrames;
import com.melverio.game.opengl.scale.ScaleMode;
import com.melverio.turbo.TurboTextureManifest;

/**
 * Particle frames, and the spring and summer scenery that track.Effects scatters along the road.
 */
public final class EffectAssets {

    public static Sprite[] born;
    public static Sprite[] land;
    public static Sprite[] shot;
    public static Sprite[] turboFire;

    // doghouse, guidepost, house1, house2, lamp, tree1..3
    public static Sprite[] springBehind;
    // cat1, cat2, dog, flower, railings
    public static Sprite[] springFront;
    public static Sprite springPlatform;
    public static AnimatedSprite cat;

    // chair, clothshelf, fishshelf, house1..3, lamp, pipe, sign1..3, tree1..3, umbrella
    public static Sprite[] summerBehind;
    // paperbox1, paperbox2, starfish1, starfish2, woodbox
    public static Sprite[] summerFront;
    public static AnimatedSprite octopus1;
    public static AnimatedSprite octopus2;

    public static void load(TurboTextureManifest manifest) {
        // range is inclusive at both ends, so born gets 8 frames (173..180), land 6, shot 4 and
        // turboFire 3.
        born = sprites(manifest, range(173, 180));
        land = sprites(manifest, range(181, 186));
        shot = sprites(manifest, range(187, 190));
        turboFire = sprites(manifest, range(449, 451));

        springBehind = sprites(manifest, new int[] { 343, 348, 349, 350, 351, 365, 366, 367 });
        springFront = sprites(manifest, new int[] { 333, 338, 342, 346, 352, 353, 354, 355, 356 });
        springPlatform = new Sprite(manifest, 357, ScaleMode.KeepRatio);
        // Four frames, 334 to 337; the two octopuses below take the next eight indices, four each.
        cat = new AnimatedSprite(new SpriteFrames(manifest, range(334, 337), ScaleMode.KeepRatio));

        summerBehind = sprites(manifest, new int[] { 398, 399, 405, 406, 407, 408, 409, 420, 428, 429, 430, 434, 435, 436, 437 });
        summerFront = sprites(manifest, new int[] { 418, 419, 432, 433, 438 });
        octopus1 = new AnimatedSprite(new SpriteFrames(manifest, range(410, 413), ScaleMode.KeepRatio));
        octopus2 = new AnimatedSprite(new SpriteFrames(manifest, range(414, 417), ScaleMode.KeepRatio));
    }

    /**
     * Size is last - first + 1: range(449, 451) gives {449, 450, 451}. A last one below first
     * gives an empty array, and anything lower throws NegativeArraySizeException.
     */
    private static int[] range(int first, int last) {
        int[] indices = new int[last - first + 1];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = first + i;
        }
        return indices;
    }

    /**
     * Each call builds new Sprite objects, even for an index already loaded.
     */
    private static Sprite[] sprites(TurboTextureManifest manifest, int[] indices) {
        Sprite[] result = new Sprite[indices.length];
        for (int i = 0; i < indices.length; i++) {
            result[i] = new Sprite(manifest, indices[i], ScaleMode.KeepRatio);
        }
        return result;
    }
}
